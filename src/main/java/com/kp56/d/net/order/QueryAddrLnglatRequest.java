/*
 * Asks for the coordinates tied to one order id under the transaction name TDQueryAddrLnglat.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseRequest;

public class QueryAddrLnglatRequest extends BaseRequest {
	
	public String orderId;
	
	public QueryAddrLnglatRequest(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String getTrsName() {
		return "TDQueryAddrLnglat";
	}

}
