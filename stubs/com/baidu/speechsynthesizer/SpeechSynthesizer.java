// Plain stand-in for the Baidu speech engine: speak() only records and logs the text, then reports start and finish on another thread.
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {

    private static final List<String> spoken = new ArrayList<String>();
    /** How long a text takes to speak (tests may lengthen it). */
    public static volatile long speakMillis = 100;

    private final SpeechSynthesizerListener listener;
    private final Map<String, String> params = new HashMap<String, String>();
    private String apiKey, secretKey, appId;
    private int speaking; // id of the text being spoken, 0 when idle
    private int lastId;

    private SpeechSynthesizer(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public static SpeechSynthesizer newInstance(int type, Context context, String name, SpeechSynthesizerListener listener) {
        return new SpeechSynthesizer(listener);
    }

    /** The texts spoken so far, oldest first (for tests). */
    public static List<String> getSpokenTexts() {
        synchronized (spoken) {
            return new ArrayList<String>(spoken);
        }
    }

    public void setApiKey(String apiKey, String secretKey) {
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setParam(String key, String value) {
        params.put(key, value);
    }

    public int speak(String text) {
        Log.i("SpeechSynthesizer", "speak: " + text);
        synchronized (spoken) {
            spoken.add(text);
        }
        final int id;
        synchronized (this) {
            id = ++lastId;
            speaking = id;
        }
        new Thread("SpeechSynthesizer") {
            @Override
            public void run() {
                try {
                    Thread.sleep(speakMillis); // the caller waits for the finish after speak() returns
                } catch (InterruptedException e) {
                    return;
                }
                if (isSpeaking(id)) {
                    listener.onSpeechStart(SpeechSynthesizer.this);
                }
                if (finish(id)) {
                    listener.onSpeechFinish(SpeechSynthesizer.this);
                }
            }
        }.start();
        return 0;
    }

    public void cancel() {
        int id;
        synchronized (this) {
            id = speaking;
        }
        if (finish(id)) {
            listener.onCancel(this);
        }
    }

    private synchronized boolean isSpeaking(int id) {
        return id != 0 && speaking == id;
    }

    private synchronized boolean finish(int id) {
        boolean was = isSpeaking(id);
        if (was) {
            speaking = 0;
        }
        return was;
    }
}
