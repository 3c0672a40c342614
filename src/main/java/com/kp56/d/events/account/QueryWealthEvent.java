/*
 * Response event bundling balance, monthly income, daily income, unpaid salary and a month value,
 * all as strings. The constructor takes the status last.
 */
package com.kp56.d.events.account;

import com.kp56.events.BaseResponseEvent;

public class QueryWealthEvent extends BaseResponseEvent {
	public String balance;
	public String monthIncome;
	public String dayIncome;
	public String unPaidSalary;
	public String month;
	
	public QueryWealthEvent(String balance,String monthIncome,String dayIncome,
			String unPaidSalary,String month,int status) {
	    this.balance=balance;
		this.monthIncome=monthIncome;
		this.dayIncome=dayIncome;
		this.unPaidSalary=unPaidSalary;
		this.month=month;
		this.status=status;
	   }

}
