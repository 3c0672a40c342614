/*
 * Listen flag constants, with NO as 0 and YES as 1.
 */
package com.kp56.d.model.account;

public interface ListenState {
	public static final int NO = 0;
	public static final int YES = 1;
}
