// Stands in for the Baidu speech SDK's SpeechLogger: writes to android.util.Log.
package com.baidu.speechsynthesizer.publicutility;

import android.util.Log;

public class SpeechLogger {

    private static final String TAG = "SpeechSynthesizer";

    public static void logV(String msg) {
        Log.v(TAG, msg);
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logW(String msg) {
        Log.w(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
