/*
 * Response event for an online payment outcome, bundling the PayInfo, an int pay state and an
 * error message.
 */
package com.kp56.events.pay;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.pay.PayInfo;

/**
 * 在线支付结果
 */
public class OnlinePayResultEvent extends BaseResponseEvent {

    public PayInfo payInfo;
    public int payState;
    public String errorMsg;

    /**
     * The result argument is stored in payState.
     */
    public OnlinePayResultEvent(PayInfo payInfo, int result, String errorMsg) {
        this.payInfo = payInfo;
        this.payState = result;
        this.errorMsg = errorMsg;
    }
}
