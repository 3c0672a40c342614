/*
 * Driver home data: a balance as a double, a point total and an evaluateNum integer.
 */
package com.kp56.d.model.account;

public class DriverHomeInfo {
	//账户余额
	public double balance;
	//积分
	public int point;
	
	public int evaluateNum;

}
