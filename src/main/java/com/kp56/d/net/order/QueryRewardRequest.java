/*
 * A reward query keyed by an order code rather than an order id, sent as TDQueryReward.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseRequest;

public class QueryRewardRequest extends BaseRequest {

	public String orderCode;
	
	public QueryRewardRequest(String orderCode) {
		this.orderCode = orderCode;
	}
	
	@Override
	public String getTrsName() {
		return "TDQueryReward";
	}

}
