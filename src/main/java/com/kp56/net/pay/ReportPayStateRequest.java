/*
 * Reports a payment state for an order, copying order, ticket, channel and business type from a
 * PayInfo.
 */
package com.kp56.net.pay;

import com.kp56.model.pay.PayChanel;
import com.kp56.model.pay.PayInfo;
import com.kp56.net.BaseRequest;

/**
 * 回报支付状态
 * 
 */
public class ReportPayStateRequest extends BaseRequest {
	
	
    public ReportPayStateRequest(PayInfo payInfo, int payState) {
        super();
        this.orderId = payInfo.orderId;
        this.ticketId = payInfo.ticketId;
        this.c = payInfo.chanel;
        this.t = payInfo.biz;
        this.payState = payState;
    }

    @Override
    public String getTrsName() {
        // Decided from c as set in the constructor: CASH or CREDIT goes to TPaidConfirm, and every
        // other channel value goes to TPayNotify.
        return (PayChanel.CASH == this.c || PayChanel.CREDIT == this.c) ? "TPaidConfirm" : "TPayNotify";
    }

    public String orderId;

    public String ticketId;

    // 支付渠道
    public int c;

    // 业务类型
    public int t;

    public int payState;
}
