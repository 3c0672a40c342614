/*
 * Best-effort closing for finally blocks, where a close that fails does not stop later closeables
 * from being closed.
 */
package com.talsanex.utils.common;

import java.io.Closeable;

public class IOUtils {

	/** 关闭流，忽略null和异常 */
	public static void closeIO(Closeable... closeables) {
		for (Closeable c : closeables) {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
}
