/*
 * A single-order query by id, sent as TDQueryOrder. newTag stays 0 unless setQueryForNew is
 * called.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseRequest;

public class QueryOrderRequest extends BaseRequest {

	public String orderId;
	public int newTag = 0;
	
	public QueryOrderRequest(String orderId) {
		this.orderId = orderId;
	}
	
	public void setQueryForNew() {
		this.newTag = 1; // 新单查询
	}
	
	@Override
	public String getTrsName() {
		return "TDQueryOrder";
	}

}
