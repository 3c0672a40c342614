/*
 * Integer codes from 0 to 5 for account detail types, with ALL as 0.
 */
package com.kp56.d.model.account;

public class AccountDetailAccountType {
	
	public static int ALL = 0;
	//订单收入
	public static int ORDER = 1;
	//游戏收入
	public static int GAME = 2;
	//工资收入
	public static int SALARY = 3;
	//增加额
	public static int ADD = 4;
	//扣减额
	public static int DEDUCT = 5;

}
