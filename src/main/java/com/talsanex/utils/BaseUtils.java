/*
 * Gives static helper subclasses access to the application context held by MyApp.
 */
package com.talsanex.utils;

import android.content.Context;

import com.talsanex.lifecycle.MyApp;

/** 工具类基类，提供应用上下文 */
public class BaseUtils {

	protected static Context getContext() {
		return MyApp.getContext();
	}
}
