/*
 * A request to grab the order with the given id, sent as TDGrabOrder.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseRequest;

public class GrabOrderRequest extends BaseRequest {
	
	public String orderId;
	
	public GrabOrderRequest(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String getTrsName() {
		return "TDGrabOrder";
	}

}
