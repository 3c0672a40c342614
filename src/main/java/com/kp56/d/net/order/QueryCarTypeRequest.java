/*
 * A request for the vehicle type of the given order id, sent as TDQueryCarType.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseRequest;

public class QueryCarTypeRequest extends BaseRequest {

	public String orderId;
	
	public QueryCarTypeRequest(String orderId) {
		this.orderId = orderId;
	}
	
	@Override
	public String getTrsName() {
		return "TDQueryCarType";
	}

}
