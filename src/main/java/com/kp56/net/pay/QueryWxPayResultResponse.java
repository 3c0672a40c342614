package com.kp56.net.pay;

import com.kp56.net.BaseResponse;

/**
 * 查询商户订单状态响应
 * 
 */
public class QueryWxPayResultResponse extends BaseResponse {
	
	
    /**
     * 0：未支付，1：已支付
     */
    public int result;
}
