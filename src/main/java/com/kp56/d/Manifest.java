/*
 * Holds the two custom permission names as string constants, for code that must name them.
 */
package com.kp56.d;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.kp56.d.permission.JPUSH_MESSAGE";
		public static final String VIEW = "com.kp56.permission.VIEW";
	}
}
