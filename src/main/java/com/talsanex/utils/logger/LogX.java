/*
 * Forwards d, i, w and e messages to android.util.Log only when JConfigs.IS_DEBUG is set.
 * Otherwise each call does nothing, although the caller still builds the message string.
 */
package com.talsanex.utils.logger;

import android.util.Log;

import com.talsanex.cfg.JConfigs;

/** 调试模式下才输出日志 */
public class LogX {

	public static void d(String tag, String msg) {
		if (JConfigs.IS_DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (JConfigs.IS_DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (JConfigs.IS_DEBUG) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (JConfigs.IS_DEBUG) {
			Log.e(tag, msg);
		}
	}
}
