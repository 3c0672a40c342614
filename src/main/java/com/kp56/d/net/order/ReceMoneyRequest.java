/*
 * Submits receipt of goods payment for one order id under the transaction name TDReceMoney.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseRequest;

public class ReceMoneyRequest extends BaseRequest {

	public String orderId;
	
	/**司机提交收货款请求*/
	public ReceMoneyRequest(String orderId) {
		this.orderId = orderId;
	}
	
	@Override
	public String getTrsName() {
		return "TDReceMoney";
	}
	
}
