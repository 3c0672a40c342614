/*
 * A shared base for both playback engines. It holds the data queue, params, listener, stream type
 * and the state flags that subclasses update, and routes the public pause() and stop() to their
 * abstract setPaused and stopPlayer.
 */
package com.baidu.speechsynthesizer.player;

import android.media.AudioManager;

import com.baidu.speechsynthesizer.data.DataQueue;
import com.baidu.speechsynthesizer.params.SynthParams;

public abstract class PlayerBase {

    protected DataQueue dataQueue;
    protected SynthParams params;
    protected PlayerListener listener;

    /**
     * Read when output is created: AudioTrack in initTrack and MediaPlayer on each packet. A
     * change after start only reaches later MediaPlayer packets.
     */
    protected int streamType = AudioManager.STREAM_MUSIC;
    protected boolean threadStarted = false;
    protected boolean playing = false, paused = false, waiting = false, stopped = false;
    /**
     * Marked volatile so that a write on one thread is seen by the others.
     */
    protected volatile boolean finished = false;


    /**
     * @return 播放缓冲池的长度
     */
    public int getBufferLength() {
        return dataQueue.getSize();
    }

    /**
     * 设置stream参数，取值为AudioManager.STREAM_XX.
     */
    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }


    /**
     * 首次调用时启动播放线程，之后调用时继续播放。
     */
    public abstract void start();

    /**
     * 设置暂停状态并暂停播放器。
     */
    protected abstract void setPaused(boolean pause);

    /**
     * 停止播放并释放播放器。
     * 
     * @param isUserInput 是否由用户调用
     * @param isEnd 是否为正常播放结束，为true时回调停止接口
     */
    protected abstract void stopPlayer(boolean isUserInput, boolean isEnd);

    /**
     * 暂停播放。
     */
    public void pause() {
        setPaused(true);
    }

    /**
     * 停止播放。
     */
    public void stop() {
        // A user stop passes isEnd false, so neither engine reports onStop for it.
        stopPlayer(true, false);
    }
}
