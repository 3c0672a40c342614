/*
 * An earnings result in which every field, from the balance to the unpaid amount, is a String.
 */
package com.kp56.d.net.account;

import com.kp56.net.BaseResponse;

public class QueryWealthResponse extends BaseResponse {

	public String balance; // 总余额
	public String dayIncome; // 日收益
	public String monthIncome; // 月收益
	public String month; // 月份
	public String unPaidSalary; // 未付款项
	
}
