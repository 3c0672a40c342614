/*
 * Holds a ticket's valid time, invalid time and par value, all as strings.
 */
package com.kp56.net.pay;

import com.kp56.net.BaseResponse;

/**
 * 充值券响应
 *
 */
public class GetTicketResponse extends BaseResponse {

	public String validTime;

	public String invalidTime;

	public String parValue;
	

}
