/*
 * A paged order list request sent as TDQueryOrderList, with offset and pageSize setting the
 * window.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseRequest;

/**查询订单请求*/
public class QueryOrderListRequest extends BaseRequest {

	/**
	 * offset and pageSize are passed through as given, with no range check.
	 */
	public int offset;
	public int pageSize;
	public int completeState; // 1：查询已完成（已收款和待对账） 0：查询未完成订单, 2:待收款  3:待对账
	
	public QueryOrderListRequest(int offset, int pageSize, int completeState) {
		this.offset = offset;
		this.pageSize = pageSize;
		this.completeState = completeState;
	}
	
	@Override
	public String getTrsName() {
		return "TDQueryOrderList";
	}
	
}
