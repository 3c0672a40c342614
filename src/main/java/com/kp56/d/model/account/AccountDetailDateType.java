/*
 * Integer codes from 0 to 4 for account detail date ranges, with ALL as 0.
 */
package com.kp56.d.model.account;

public class AccountDetailDateType {
	
	public static int ALL = 0;
	//近一周
	public static int ONE_WEEK = 1;
	//近一月
	public static int ONE_MONTH = 2;
	//近两月
	public static int TWO_MONTH = 3;
	//近三月
	public static int THREE_MONTH = 4;

}
