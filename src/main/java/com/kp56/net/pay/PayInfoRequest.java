/*
 * Asks the server for payment information on an order using the TPayInfo transaction.
 */
package com.kp56.net.pay;

import com.kp56.model.pay.PayInfo;
import com.kp56.net.BaseRequest;

/**
 * 获取支付信息
 * 
 */
public class PayInfoRequest extends BaseRequest {
	
	
    /**
     * Copies order id, channel, business type and ticket id from the PayInfo; a null payInfo
     * throws NullPointerException here.
     */
    public PayInfoRequest(PayInfo payInfo) {
        super();
        
        this.orderId = payInfo.orderId;
        this.c = payInfo.chanel;
        this.t = payInfo.biz;
        this.ticketId = payInfo.ticketId;
    }

    @Override
    public String getTrsName() {
        return "TPayInfo";
    }

    public String orderId;

    // 支付渠道
    public int c;

    // 业务类型
    public int t;

    public String ticketId;
    
    

}
