/*
 * Requests a page of usable coupons via TQueryTicketList, narrowed by an integer type and an order
 * id.
 */
package com.kp56.net.pay;

import com.kp56.net.BaseRequest;

/**
 * 查询可用优惠券请求
 *
 */
public class QueryTicketListRequest extends BaseRequest {
	
	
	/**
	 * offset and pageSize select the page; type and orderId are passed through unchanged.
	 */
	public QueryTicketListRequest(int offset, int pageSize, int type,String orderId) {
        super();
        this.offset = offset;
        this.pageSize = pageSize;
        this.type=type;
        this.orderId=orderId;

    }

    @Override
    public String getTrsName() {
        
    	return "TQueryTicketList";
    }

    public int offset;

    public int pageSize;
    
    public int type;
    
    public String orderId;
}
