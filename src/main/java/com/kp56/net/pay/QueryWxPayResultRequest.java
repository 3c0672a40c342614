/*
 * Asks for a merchant order's payment state through TQueryWxPayResult, sending the order id and
 * ticket id.
 */
package com.kp56.net.pay;

import com.kp56.net.BaseRequest;

/**
 * 查询商户订单状态请求
 *
 */
public class QueryWxPayResultRequest extends BaseRequest {
	
	
	public QueryWxPayResultRequest(String orderId,String ticketId) {
        super();
        this.orderId = orderId;
        this.ticketId=ticketId;

    }

    @Override
    public String getTrsName() {
        return "TQueryWxPayResult";
    }

    public String orderId;

    public String ticketId;
}
