/*
 * Stateless static helpers for the speech code covering identifiers, PCM byte handling,
 * byte-pattern search and the active network. Audio helpers pack 16-bit samples into bytes and
 * prepend a 44-byte WAV header describing 16 kHz mono 16-bit PCM. indexOf depends on
 * buildFailureTable for its prefix table.
 */
package com.baidu.speechsynthesizer.utility.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class SpeechUtils {
    /**
     * 产生随机id
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static byte[] shortsToBytes(short[] src) {
        int count = src.length;
        ByteBuffer buffer = ByteBuffer.allocate(2 * src.length);
        buffer.clear();
        // The device's native byte order is used; on a little-endian device the sample 0x0102
        // becomes bytes 02 01. The indexed putShort ignores the buffer position.
        buffer.order(ByteOrder.nativeOrder());
        for (int i = 0; i < count; i++) {
            buffer.putShort(i * 2,  src[i]);
        }
        return buffer.array();
    }
 
	/**
     * 计算字节串b在字节串src中的位置
	 * @param src 源串
	 * @param b 字节串
	 * @param fromIndex 在src串中开始查找的位置
	 * @return 如果 src包含b, 返回在src串中的位置. 否则，返回-1
	 */
	public static int indexOf(byte[] src, byte[] b, int fromIndex) {
        // Knuth-Morris-Pratt search: on a mismatch j falls back through the failure table instead
        // of restarting, so src is scanned only once from fromIndex.
        int[] next = buildFailureTable(b);
        if(src.length == 0){
            return -1;
        }
        if (fromIndex >= src.length) {
            return -1;
        }        
 
        int j = 0;
        for(int i=fromIndex; i < src.length; i++){
            while(j>0 && b[j] != src[i]){
                j = next[j-1];
            }
            if(b[j] == src[i]){
                j++;
            }
            if(j == b.length){
                // j reached the pattern length at position i, so the match began b.length - 1
                // bytes earlier.
                return i-b.length+1;
            }
        }
        return -1;
	}

    /**
     * next[i] is the length of the longest proper prefix of b that is also a suffix of b[0..i];
     * the pattern ABABC gives 0,0,1,2,0.
     */
    private static int[] buildFailureTable(byte[] b) {
        int[] next = new int[b.length];
        int j = 0;
        for(int i=1; i<b.length; i++){
            while(j>0 && b[j] != b[i]){
                j = next[j-1];
            }
            if(b[j] == b[i]){
                j++;
            }
            next[i] = j;
        }
        return next;
    }
	
	/**
	 * 获取当前活动的网络信息
	 */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

	/**
	 * 判断网络是否 wifi
	 */
    public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getNetworkInfo(context);
        // getActiveNetworkInfo returns null when there is no active network, hence the null check
        // before use.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
    
	public static byte[] copyRange(byte[] src, int start, int end) {
		byte[] dest = null;
		// The range is half-open [start, end): copyRange({1,2,3,4},1,3) gives {2,3}, start equal
		// to end gives an empty array, and invalid bounds give null.
		if (start > end || start < 0 || end < 0 || end > src.length) {
			return null;
		}
		dest = new byte[end - start];
		for (int i = start; i < end; i++) {
			dest[i - start] = src[i];
		}
		return dest;
	}
	
	/**
	 * 补wav文件头，44字节。
	 * @param pcmData pcm格式数据
	 * @return wav格式数据，如果不合法返回null
	 * */
	public static byte[] addWavHeader(byte[] pcmData) {
		byte[] headerData = null;
		if (pcmData == null || pcmData.length == 0) {
			return headerData;
		}
		int channels = 1;
		// The RIFF ChunkSize counts everything after its own 8 bytes, which is the remaining 36
		// header bytes plus the data.
		long totalLen = pcmData.length + 36L;
		int sampleRate = 16000;
        // 16 bits × 16000 Hz × 1 channel / 8 gives 32000 bytes per second.
        long byteRate = 16 * sampleRate * channels / 8;

        // Multi-byte fields are little-endian; 16,0,0,0 is the fmt chunk size and 1,0 marks
        // uncompressed PCM. For example, 32000 PCM bytes give ChunkSize 32036 = 0x7D24, written 24
        // 7D 00 00.
        headerData = new byte[] { 
                'R', 'I', 'F', 'F',         //ChunkID
                (byte) (totalLen & 0xff),   //ChunkSize
                (byte) ((totalLen >> 8) & 0xff),
                (byte) ((totalLen >> 16) & 0xff),
                (byte) ((totalLen >> 24) & 0xff), 
                'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 
                (byte) channels, 0,         //NumChannels
                (byte) (sampleRate & 0xff),   //SampleRate
                (byte) ((sampleRate >> 8) & 0xff), 
                (byte) ((sampleRate >> 16) & 0xff), 
                (byte) ((sampleRate >> 24) & 0xff), 
                (byte) (byteRate & 0xff),     //ByteRate
                (byte) ((byteRate >> 8) & 0xff), 
                (byte) ((byteRate >> 16) & 0xff), 
                (byte) ((byteRate >> 24) & 0xff), 
                (byte) (channels * 16 / 8), 0,       //BlockAlign=(NumChannels * BitsPerChannel / 8)
                16, 0,                        //BitsPerChannel
                'd', 'a', 't', 'a', 
                (byte) (pcmData.length & 0xff), //Data chunk length
                (byte) ((pcmData.length >> 8) & 0xff), 
                (byte) ((pcmData.length >> 16) & 0xff), 
                (byte) ((pcmData.length >> 24) & 0xff) 
                };
		byte[] wavData = new byte[headerData.length + pcmData.length];
		System.arraycopy(headerData, 0, wavData, 0, headerData.length);
		System.arraycopy(pcmData, 0, wavData, headerData.length, pcmData.length);
		return wavData;
	}
}
