package com.talsanex.cfg;

/**
 * @des java版配置文件
 */
public class JConfigs {
	/**
	 * Overwritten from a boolean resource at the start of MyApp.onCreate, and false until then.
	 */
	public static boolean IS_DEBUG = false; // 调试模式
}
