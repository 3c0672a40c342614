/*
 * Response event carrying a balance as text, a point total and the response status.
 */
package com.kp56.d.events.account;

import com.kp56.events.BaseResponseEvent;

public class QueryHomeInfoEvent extends BaseResponseEvent {
	public String balance;
	public int point;
	public QueryHomeInfoEvent(int status,String balance,int point){
		this.status = status;
		this.balance=balance;
		this.point=point;
	}
	

}
