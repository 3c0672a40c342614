/*
 * Plays each queued packet as a separate file through one MediaPlayer, for mp3 or wav output. A
 * handler thread uses two messages. Message 0 polls the queue every 200 ms and reports onPause and
 * onResume around gaps in the data. Message 2 takes one packet, writes it to a cache temp file and
 * starts playback. The completion listener deletes that file and posts 2 again, or stops when the
 * queue has ended, so one packet plays at a time. A Timer started on each prepare reports
 * progress, and lock stops playData from starting a packet once stopPlayer has run.
 */
package com.baidu.speechsynthesizer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.baidu.speechsynthesizer.data.DataPacket;
import com.baidu.speechsynthesizer.data.DataQueue;
import com.baidu.speechsynthesizer.params.SynthParams;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.net.SpeechUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Using MediaPlayer to play TTS output Internally play once each data package has been written
 * completely, each temporary file is played as normal case. It can play mp3/wav as TTS
 * output format.
 */
public class MediaPlayerEngine extends PlayerBase {
    /**
     * Replaced on every prepare and cancelled in stopPlayer; its task runs on the Timer's own
     * thread.
     */
    private Timer progressTimer; // 更新播放进度定时器
    /**
     * True from the start of a packet until its completion or a stop. It gates the progress task
     * and decides whether start() and setPaused act on mediaPlayer or on the message loop.
     */
    private boolean packetPlaying = false;
    /**
     * The highest percentage reached for the current packet; reset to 0 on each prepare.
     */
    private int progress = 0;
    private Handler handler;
    private MediaPlayerThread thread;

    private Context context;
    private MediaPlayer mediaPlayer;
    private File tempFile; // 由mediaPlayer播放的音频临时文件
    private byte[] lock; // 互斥访问播放器

    /**
     * The absolute value of the current packet's id, used together with the percentage in
     * dataQueue.getProgress.
     */
    private int packetId;

    /**
     * 创建新的播放引擎
     * 
     * @param context
     * @param dataQueue
     * @param listener
     */
    public MediaPlayerEngine(Context context, DataQueue dataQueue, SynthParams params,
            PlayerListener listener) {
        this.context = context;
        this.dataQueue = dataQueue;
        this.params = params;
        this.listener = listener;
        // mediaPlayer is created here, before start(), and is not recreated after stopPlayer
        // releases it and sets it to null.
        initPlayer();
        lock = new byte[0];
    }

    /**
     * 初始化MediaPlayer相关设置与回调
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // start next data package if have
                packetPlaying = false;

                // remove temp file
                if (tempFile != null && tempFile.exists()) {
                    // Each packet's file is removed as soon as it finishes; the deleteOnExit set
                    // in playData covers files this never reaches.
                    tempFile.delete();
                    SpeechLogger.logV(tempFile.getName() + " deleted");
                }
                // If the queue has ended at completion, the run ends with onStop; otherwise
                // message 2 plays the next packet. handler is null after stopPlayer, so a late
                // completion does nothing.
                if (dataQueue.isEnded()) {
                    stopPlayer(false, true);
                    SpeechLogger.logD("player stopped");
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(2);
                    } else {
                        SpeechLogger.logD("mediaPlayerHandler is null, probably stopped by user");
                    }
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Only MEDIA_ERROR_SERVER_DIED maps to 4002; every other error becomes 4004.
                int type = 4004; // set 4004 as unknown
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        type = 4002;
                        break;
                }

                listener.onError(MediaPlayerEngine.this, type);
                // Returning false lets MediaPlayer go on to call the completion listener, which
                // deletes the file and either moves to the next packet or stops.
                return false;
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 添加进度定时器
                progress = 0;
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer.purge();
                }
                progressTimer = new Timer();
                progressTimer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // The first tick comes after 100 ms, then one every 200 ms; nothing is
                        // reported while paused or between packets.
                        if (packetPlaying && mediaPlayer.isPlaying()) {
                            // The position is pushed 200 ms ahead: at 800 ms of a 2000 ms packet
                            // this gives (800+200)*100/2000 = 50.
                            int calprogress =
                                    (mediaPlayer.getCurrentPosition() + 200) * 100
                                            / mediaPlayer.getDuration();
                            // If the computed value is not higher and the best is below 100,
                            // best+1 is reported instead without raising the stored best: best 50
                            // and computed 48 reports 51. The cap keeps reports at 100 at most.
                            if (calprogress > progress) {
                                progress = calprogress;
                            } else if (progress < 100) {
                                calprogress = progress + 1;
                            }
                            if (calprogress > 100) {
                                calprogress = 100;
                            }
                            int currentProgress = dataQueue.getProgress(packetId, calprogress);
                            SpeechLogger.logV("onPlayProgressChange: " + currentProgress);
                            listener.onProgress(MediaPlayerEngine.this, currentProgress);
                        }
                    }
                }, 100, 200);
            }
        });
    }

    private void playMp3(byte[] data) {
        playData(data, "mp3");
    }

    private void playWav(byte[] data) {
        // wav packets are raw audio that gets a header from SpeechUtils.addWavHeader before being
        // written; mp3 packets are written unchanged.
        data = SpeechUtils.addWavHeader(data);
        playData(data, "wav");
    }

    private void playData(byte[] data, String suffix) {
        try {
            // A new cache file is made for each packet. tempFile always points at the latest one,
            // which the completion listener deletes.
            tempFile =
                    File.createTempFile("baidu_speech", suffix, context.getCacheDir());
            tempFile.deleteOnExit();

            FileOutputStream fos = new FileOutputStream(tempFile);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }

            // onStart is reported before the file plays, and it can repeat until playing is set
            // true after the first successful start.
            if (!playing) {
                listener.onStart(this);
            }

            // this synchronized is protect the real play process
            synchronized (lock) {
                // If a stop took the lock first, this packet is not played.
                if (stopped) {
                    SpeechLogger.logD("player has stopped by user");
                } else {
                    // reset() returns the player to idle so that each packet can set a new data
                    // source. setDataSource(FileDescriptor) leaves closing to the caller, so the
                    // stream is closed right after.
                    mediaPlayer.reset();
                    FileInputStream fis = new FileInputStream(tempFile);
                    try {
                        FileDescriptor fd = fis.getFD();
                        mediaPlayer.setDataSource(fd);
                    } finally {
                        fis.close();
                    }
                    mediaPlayer.setAudioStreamType(streamType);
                    // This synchronous prepare blocks the handler thread until the file is ready.
                    mediaPlayer.prepare();
                    packetPlaying = true;
                    mediaPlayer.start();
                    if (!playing) {
                        playing = true;
                    }
                }
            }
        } catch (IOException e) {
            // A file that cannot be written or played reports 4004 and then, like a completion,
            // either ends the run or moves on to the next packet.
            e.printStackTrace();
            listener.onError(this, 4004);
            if (dataQueue.isEnded()) {
                stopPlayer(false, true);
            } else if (handler != null) {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void start() {
        // The first call only starts the thread, whose looper posts message 0. Later calls resume
        // either the current packet or the message loop that a paused message 2 had ended.
        if (!threadStarted) {
            thread = new MediaPlayerThread("MediaPlayerThread");
            thread.start();
            stopped = false;
            threadStarted = true;
        } else {
            paused = false;
            if (packetPlaying) {
                mediaPlayer.start();
            } else {
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    protected void setPaused(boolean pause) {
        // Only a packet in progress is paused or resumed. Between packets, paused is left as it
        // is, yet onPause is still reported.
        if (packetPlaying) {
            this.paused = pause;
            if (pause) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
        }
        if (pause) {
            listener.onPause(this);
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void stopPlayer(boolean isUserInput, boolean isEnd) {
        SpeechLogger.logD("player will stop");
        // A normal end that was not user-requested and never started playback reports error 4001
        // before stopping.
        if (!playing && isEnd && !isUserInput) {
            if (threadStarted) {
                // 设置stopPlayer参数后，还不播放的情况。
                listener.onError(this, 4001);
            }
        }
        // Done under lock, so playData either finishes starting its packet first or sees stopped
        // and skips it.
        synchronized (lock) {
            stopped = true;
            packetPlaying = false;
            paused = false;
            waiting = false;
            // mediaPlayer.stop() runs only once playback has started; the player is released
            // either way.
            if (playing) {
                playing = false;
                mediaPlayer.stop();
            }
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
        }

        releasePlayer();


        SpeechLogger.logV("media player released");
        // Quitting the thread and clearing handler turns any later completion callbacks into
        // no-ops.
        if (thread != null && handler != null) {
            thread.quit();
            handler = null;
            thread = null;
        }

        // onStop needs isEnd and a started thread; clearing threadStarted keeps a second call from
        // reporting again.
        if (threadStarted) {
            threadStarted = false;
            if (isEnd) {
                listener.onStop(this);
            }
        }
    }

    private class MediaPlayerThread extends HandlerThread {

        public MediaPlayerThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            handler = new Handler(getLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0: {// wait_for_data
                            // Data has arrived: unless stopped or paused, report onResume once
                            // after a gap and hand over to message 2.
                            if (dataQueue.hasData()) {
                                if (stopped || paused)
                                    return; // interrupt playing

                                if (waiting) {
                                    listener.onResume(MediaPlayerEngine.this);
                                    waiting = false;
                                }
                                this.sendEmptyMessage(2); // start_player
                            } else {
                                if (dataQueue.isEnded()) {
                                    SpeechLogger.logD("no more data");
                                    // The queue has ended with nothing playing, so this stops with
                                    // isUserInput true, which reports onStop without the 4001
                                    // error. If a packet is playing, its completion performs the
                                    // stop.
                                    if (!playing && threadStarted) {
                                        stopPlayer(true, true);
                                    }
                                    return;
                                }
                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    SpeechLogger.logD("cancel wait package");
                                }

                                // A gap after playback has begun is reported once as onPause, and
                                // waiting marks it until data returns.
                                if (playing && !waiting) {
                                    waiting = true;
                                    listener.onPause(MediaPlayerEngine.this);
                                }

                                SpeechLogger.logD("wait for new data...");
                                this.sendEmptyMessage(0);
                            }
                        }
                            break;
                        case 2: // start_player
                            // A paused player drops the message; start() posts it again.
                            if (paused) {
                                return; // interrupt playing
                            }
                            if (dataQueue.hasData()) {
                                DataPacket packet = dataQueue.poll();
                                // An empty packet on an ended queue is the end signal and stops
                                // the player; empty packets are never played.
                                packetId = Math.abs(packet.packetId);
                                byte[] data = packet.data;
                                if (dataQueue.isEnded()) {
                                    SpeechLogger.logD("all data enqueued");
                                    if (data.length == 0) {
                                        // empty data to indicate stop
                                        stopPlayer(false, true);
                                    }
                                }
                                if (data.length > 0) {
                                    // aue "3" selects mp3; any other value is treated as raw audio
                                    // and wrapped as wav.
                                    if (params.getSynthParams().get("aue")
                                            .equals("3")) { // is mp3
                                        playMp3(data);
                                    } else {
                                        playWav(data);
                                    }
                                    // No message is posted after a packet starts; the completion
                                    // listener continues the loop.
                                    SpeechLogger.logD("player playing");
                                }
                            } else {
                                // The queue is empty, so this falls back to message 0 to wait.
                                this.sendEmptyMessage(0);
                            }
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
            // start process
            handler.sendEmptyMessage(0);
        }
    }
}
