/*
 * Submits a recharge ticket code to the server through the TGetTicket transaction.
 */
package com.kp56.net.pay;

import com.kp56.net.BaseRequest;

/**
 * 充值券请求
 *
 */
public class GetTicketRequest extends BaseRequest {
	
	
	public GetTicketRequest(String code) {
		super();
		this.code = code;
	}


	@Override
	public String getTrsName() {
		
		return "TGetTicket";
	}


	public String code;

}
