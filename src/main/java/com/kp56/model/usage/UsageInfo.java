/*
 * Holds one process-wide static flag; it defaults to false until assigned.
 */
package com.kp56.model.usage;

public class UsageInfo {
	/**
	 * 本次启动是否第一次打开应用
	 */
	public static boolean isFirstOpen;
}
