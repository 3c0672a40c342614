/*
 * Response event that carries payment info as a PayInfo; the constructor stores the given object
 * as is.
 */
package com.kp56.events.pay;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.pay.PayInfo;

/**
 * 获取支付信息消息
 */
public class GetPayInfoEvent extends BaseResponseEvent {

    public PayInfo payInfo;

    public GetPayInfoEvent(PayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
