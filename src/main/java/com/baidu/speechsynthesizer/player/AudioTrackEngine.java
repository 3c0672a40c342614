/*
 * Plays 16-bit mono PCM from a DataQueue through a streaming AudioTrack. start() builds the track
 * and a handler thread. Once that thread's looper is ready it posts message 2. Each message 2
 * either retries leftover bytes, writes one polled packet, polls again after 200 ms, or, once the
 * queue has ended, sets a notification marker at the last written frame. Reaching the marker calls
 * stopPlayer, which quits and joins the thread, releases the track and reports onStop. The pause
 * state, pending bytes and track are shared between the caller's thread and the handler thread,
 * and lock guards the track's state changes.
 */
package com.baidu.speechsynthesizer.player;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.speechsynthesizer.data.DataPacket;
import com.baidu.speechsynthesizer.data.DataQueue;
import com.baidu.speechsynthesizer.params.SynthParams;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

/**
 * AudioTrack player
 *
 */
public class AudioTrackEngine extends PlayerBase {
    private AudioTrack track;
    private Handler handler;
    private AudioTrackThread thread;

    /**
     * Holds the bytes of the last chunk that AudioTrack did not accept, or a whole chunk held back
     * while paused. The next message 2 writes these before polling the queue again, and writeChunk
     * sets this back to null once everything is written.
     */
    private byte[] pending;
    /**
     * A zero-length array used only as a monitor. It serialises the pause, play, marker and
     * release calls made on the track from different threads.
     */
    private byte[] lock; // 互斥访问播放器

    private int sampleRate = 16000; // 音频采样率
    private int bufferSize; // 播放器缓冲区大小

    /**
     * Counts the PCM bytes written from all packets so far. At queue end, half of this is used as
     * the marker frame, because each 16-bit mono frame is two bytes.
     */
    private int totalLength = 0;
    private int packetId = 0;
    /**
     * A running total of the bytes AudioTrack accepted across every packet. It is passed to
     * dataQueue.getProgress together with the last packetId.
     */
    private int bytesConsumed = 0;

    /**
     * 创建新的播放对象
     * 
     * @param dataQueue 数据来源队列
     * @param listener 用于执行程序状态回调
     */
    public AudioTrackEngine(DataQueue dataQueue, SynthParams params, PlayerListener listener) {
        this.dataQueue = dataQueue;
        this.params = params;
        this.listener = listener;
        lock = new byte[0];

        // Only the value "1" selects 8000 Hz; a missing key or any other value keeps 16000 Hz.
        String sample = params.getAudioParams().get("sample_rate");
        if (sample != null) {
            if (sample.equals("1")) {
                sampleRate = 8000;
            }
        }
        bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        SpeechLogger.logV("min buffer size = " + bufferSize);
        // The buffer size has a floor of 6400 bytes and is then doubled. A reported minimum of
        // 2048 becomes 6400 and then 12800; a minimum of 8000 becomes 16000.
        if (bufferSize < 1600 * 4) {
            bufferSize = 1600 * 4;
        }
        SpeechLogger.logV("buffer size = " + bufferSize);
        // The doubling happens after the log line, so the logged size is half of what initTrack
        // gives AudioTrack and half of the end-of-play silence write.
        bufferSize = bufferSize * 2;
    }

    @SuppressLint("NewApi")
    @Override
    public void start() {
        // The first call creates the track and the thread, and the thread's looper callback posts
        // the first message 2, so no message is sent here. Later calls act as a resume after
        // pause().
        if (!threadStarted) {
            initTrack();
            thread = new AudioTrackThread("AudioTrackPlayThread");
            thread.start();
            threadStarted = true;
            stopped = false;
            finished = false;
        } else {
            paused = false;
            playTrack();
            // A paused handler drops message 2 without posting it again, so this message is what
            // restarts the write loop, beginning with any pending bytes.
            handler.sendEmptyMessage(2);
        }
    }

    private void initTrack() {
        track =
                new AudioTrack(streamType, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

        // Only the marker callback acts. onMarkerReached is the normal end of playback and leads
        // to stopPlayer(false, true), which calls listener.onStop.
        track.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            @Override
            public void onPeriodicNotification(AudioTrack track) {
                if (!finished) {
                    SpeechLogger.logV("keep running");
                }
            }

            @Override
            public void onMarkerReached(AudioTrack track) {
                finished = true;
                // Reading positions can throw IllegalStateException on a track in a bad state.
                // This only guards the logging, so the stop still runs.
                try {
                    SpeechLogger.logV("marker set at frame: " + track.getNotificationMarkerPosition());
                    SpeechLogger.logV("played frames: " + track.getPlaybackHeadPosition());
                } catch (IllegalStateException e) {
                    SpeechLogger.logV("sorry, the track is corrupted, position unkown");
                }
                stopPlayer(false, true);
                SpeechLogger.logD("player stopped");
            }
        });

    }

    @Override
    protected void setPaused(boolean pause) {
        // If the track is not initialized, the method returns inside the block, so neither the
        // track nor listener.onPause is touched, although paused has already been set.
        synchronized (lock) {
            this.paused = pause;
            if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
                if (pause) {
                    track.pause();
                } else {
                    track.play();
                }
            } else {
                return;
            }
        }
        if (pause) {
            listener.onPause(this);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void stopPlayer(boolean isUserInput, boolean isEnd) {
        SpeechLogger.logD("player will stop");
        // This guard makes the stop run once; a second call, for example from the marker after a
        // user stop, only logs.
        if (stopped) {
            SpeechLogger.logV("player has stopped, return");
        } else {
            stopped = true;
            finished = true;
            if (handler != null) {
                // Pending messages are dropped and the thread is quit and joined before the
                // release, so no handler message runs against a released track.
                handler.removeCallbacksAndMessages(null);
            }
            thread.quit();
            SpeechLogger.logV("audioPlayThread quit");
            try {
                thread.join();
            } catch (InterruptedException e) {
                // ignore
            }
            SpeechLogger.logV("audioPlayThread joined");

            synchronized (lock) {
                if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
                    // The track is muted and given 20 ms before pause and flush, so the buffered
                    // audio is cut off at zero volume.
                    track.setStereoVolume(0, 0);
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    track.pause();
                    track.flush();
                    track.release();
                    track = null;
                }
            }

            playing = false;
            SpeechLogger.logV("track released");

            // onStop fires only for a normal end (isEnd) of a started player. stop() passes isEnd
            // false, so a user stop reports nothing here.
            if (threadStarted) {
                threadStarted = false;
                if (isEnd) {
                    listener.onStop(this);
                }
            }
            thread = null;
            handler = null;

            System.gc();
        }
    }

    private void playTrack() {
        // playing stays true until stopPlayer, so onStart is reported once per run, on the first
        // packet or on a resume.
        if (!playing) {
            // 初次播放时，回调播放开始接口。
            playing = true;
            listener.onStart(this);
        }

        synchronized (lock) {
            // play() is skipped while the track is already playing, so calling this for every
            // packet leaves a playing track alone.
            if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED
                    && track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                track.play();
            }
        }
    }

    private class AudioTrackThread extends HandlerThread {

        public AudioTrackThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();

            handler = new Handler(getLooper()) {
                @Override
                @SuppressLint("NewApi")
                public void handleMessage(Message msg) {
                    SpeechLogger.logV("mAudioTrackHandler#handleMessage: " + msg.what);
                    switch (msg.what) {
                        case 2: // start_player
                            // A paused loop just ends here; start() posts a new message 2 to
                            // resume it.
                            if (paused) {
                                return; // interrupt playing
                            }

                            if (pending != null) {
                                // Leftover bytes are written before any new packet, so the audio
                                // stays in order.
                                this.writeChunk(pending.clone());
                                return;
                            }

                            SpeechLogger.logV("played frames: " + track.getPlaybackHeadPosition());
                            // finished is set when the queue ends or the marker is reached. A
                            // message 2 arriving after that writes one buffer of zero bytes so the
                            // track keeps advancing, then clears all further messages.
                            if (finished) {//作用是负责结束播放的。
                            	//播放结束，在track种写入一个空数据
                                SpeechLogger.logV("write empty: " + bufferSize);
                                int ret = track.write(new byte[bufferSize], 0, bufferSize);
                                SpeechLogger.logV("played frames: " + track.getPlaybackHeadPosition() + "ret = " + ret);
                                this.removeCallbacksAndMessages(null);
                                // 播放结束
                                return;
                            }

                            if (dataQueue.isEnded()) {
                                SpeechLogger.logD("no more data, will stop");
                                finished = true;
                                // If no bytes were ever written there is no frame to mark, so
                                // playWithMarker plays silence with a marker at frame 1 so that
                                // onMarkerReached is still reached.
                                if (totalLength == 0) {
                                    this.playWithMarker();
                                } else {
                                    synchronized (lock) {
                                        if (track != null) {
                                            // The marker is in frames, one per two bytes. For
                                            // example, 32000 bytes written at 16000 Hz gives frame
                                            // 16000, one second of audio, where onMarkerReached
                                            // stops the player.
                                            track.setNotificationMarkerPosition(totalLength / 2);
                                            SpeechLogger.logD("track marker set at: "
                                                    + track.getNotificationMarkerPosition());
                                        }
                                    }
                                }
                                // No new message is posted; the end now waits on the marker
                                // callback.
                                return;
                            }

                            if (dataQueue.hasData()) {
                                if (paused) {
                                    return; // interrupt playing
                                }
                                playTrack();
                                DataPacket packet = dataQueue.poll();
                                // Bytes are counted before the write, so totalLength includes all
                                // polled data even if part of it is still pending.
                                totalLength += packet.data.length;
                                packetId = packet.packetId;
                                writeChunk(packet.data);
                            } else {
                                try {
                                    // The queue is empty but has not ended, so the handler thread
                                    // sleeps 200 ms and posts itself again to poll for new
                                    // packets.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    SpeechLogger.logD("cancel wait package");
                                }

                                SpeechLogger.logV("wait for new data...");
                                this.sendEmptyMessage(2);
                            }
                            break;
                        default:
                            break;
                    }
                }

                private void writeChunk(byte[] chunk) {
                    if (paused) {
                        // While paused, the whole chunk is kept and nothing is written or
                        // reported; the paused check in message 2 then stops the loop.
                        pending = chunk;
                        SpeechLogger.logE("track paused");
                        return;
                    }

                    int bytes;
                    bytes = track.write(chunk, 0, chunk.length);
                    SpeechLogger.logV("write bytes: " + bytes);
                    // On a partial write the unwritten tail becomes pending: a 4000-byte chunk
                    // with 2560 accepted leaves 1440 bytes. A negative error code counts as 0, so
                    // the whole chunk is retried.
                    if (bytes < chunk.length) {
                        if (bytes < 0) {
                            SpeechLogger.logW("track.write ret < 0(" + bytes);
                            bytes = 0;
                        }
                        pending = new byte[chunk.length - bytes];
                        System.arraycopy(chunk, bytes, pending, 0, chunk.length - bytes);
                        SpeechLogger.logE("not write all, remain: " + pending.length);
                    } else {
                        pending = null;
                    }

                    // Progress is reported after every write, including partial ones, and the loop
                    // continues with another message 2.
                    bytesConsumed += bytes;

                    int progress = dataQueue.getProgress(packetId, bytesConsumed);
                    SpeechLogger.logV("onPlayProgressChange: " + progress);
                    listener.onProgress(AudioTrackEngine.this, progress);
                    SpeechLogger.logV("<<<<<<<<<<<< consumed data: " + bytes);
                    this.sendEmptyMessage(2);
                }

                /**
                 * 没有写入过数据时，在第一帧设置结束标记并写入空数据，以触发结束回调
                 */
                private void playWithMarker() {
                    synchronized (lock) {
                        if (track != null) {
                            track.play();
                            track.setNotificationMarkerPosition(1);
                            SpeechLogger.logD("track marker set at: "
                                    + track.getNotificationMarkerPosition());
                            track.write(new byte[bufferSize], 0, bufferSize);
                        }
                    }
                }
            };
            handler.sendEmptyMessage(2); // start audio play
        }

    }
}
