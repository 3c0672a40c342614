/*
 * One account detail row: type, money, date, time and a payState compared against HAVE_PAID or
 * HAVE_NOT_PAID.
 */
package com.kp56.d.model.account;

public class AccountDetail {
	public int type;
	public String money;
	public String date;
	public String time;
	public static final int HAVE_PAID=1;//已缴纳
	public static final int HAVE_NOT_PAID=0;//未缴纳 
	public int payState;
	}
