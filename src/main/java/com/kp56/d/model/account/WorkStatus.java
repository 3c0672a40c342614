/*
 * Work status codes numbered 1 to 4, so a value of 0 matches none of them.
 */
package com.kp56.d.model.account;

public class WorkStatus{
	//在班
	public static int ON_WORK = 1;
	//离班
	public static int OFF_WORK = 2;
	//正在上班
	public static int GOING_TO_WORK = 3;
	//正在下班
	public static int GOING_OFF_WORK = 4;

}
