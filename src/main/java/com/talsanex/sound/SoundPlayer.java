/*
 * Plays sound resources on the ring stream through one shared SoundPool. The first play of a
 * resource only starts an asynchronous load and records the pool id in resMap. onLoadComplete then
 * caches the resource-to-pool-id mapping in soundPoolMap and plays the sound.
 */
package com.talsanex.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.talsanex.lifecycle.MyApp;

import java.util.HashMap;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener {

	private SoundPool soundPool;
	private HashMap<Integer, Integer> resMap;
	private HashMap<Integer, Integer> soundPoolMap;

	private SoundPlayer() {
		initSounds();
	}

	private static class InstanceHolder {
		/**
		 * Created once by JVM class initialisation on the first getInstance call.
		 */
		private static final SoundPlayer instance = new SoundPlayer();
	}

	@SuppressLint("UseSparseArrays")
	private void initSounds() {
		// At most three sounds play at once, on the ring stream.
		soundPool = new SoundPool(3, AudioManager.STREAM_RING, 0);
		soundPool.setOnLoadCompleteListener(this);
		resMap = new HashMap<Integer, Integer>();
		soundPoolMap = new HashMap<Integer, Integer>();
	}

	public static SoundPlayer getInstance() {
		return InstanceHolder.instance;
	}

	public void play(int resId) {
		if (soundPoolMap.containsKey(resId)) {
			// The cached id is removed as it is played, so the next call for the same resource
			// loads it again and waits for onLoadComplete.
			Integer soundPoolId = soundPoolMap.remove(resId);
			playImpl(soundPoolId);
		} else {
			int soundPoolId = soundPool.load(MyApp.getContext(), resId, 1);
			resMap.put(soundPoolId, resId);
		}
	}

	@Override
	public void onLoadComplete(SoundPool soundPool, int soundPoolId, int status) {
		if (resMap.containsKey(soundPoolId)) {
			soundPoolMap.put(resMap.get(soundPoolId), soundPoolId);
		}
		playImpl(soundPoolId);
	}

	private void playImpl(int soundPoolId) {
		// 取得AudioManager
		AudioManager am = (AudioManager) MyApp.getContext().getSystemService(Context.AUDIO_SERVICE);
		// 使用当前铃声音量
		float volume = am.getStreamVolume(AudioManager.STREAM_RING);
		// 正常播放声音
		/**
		 * leftVolume: 左声道音量；
		 * 
		 * rightVolume: 右声道音量
		 * 
		 * –priority: 声音质量(优先级)
		 * 
		 * loop: 是否循环, 0 为不循环, -1 为一直循环
		 * 
		 * rate: 播放速度, 1为正常, 范围从0.5 到 2.0
		 */
		soundPool.play(soundPoolId, volume, volume, 1, 0, 1.0f);
	}
}
