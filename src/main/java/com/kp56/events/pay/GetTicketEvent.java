/*
 * Response event for a voucher fetch, holding its status plus the voucher's face value, validity
 * window and error text as strings.
 */
package com.kp56.events.pay;

import com.kp56.events.BaseResponseEvent;

/**
 *包含获取代金券信息的状态、有效期、面值
 */
public class GetTicketEvent extends BaseResponseEvent {

    public String parValue;
    public String validTime;
    public String invalidTime;
    public String errorMsg;

    /**
     * The status-only form leaves all four text fields null, for replies with no voucher details.
     */
    public GetTicketEvent(int status) {
        this.status = status;
    }

    public GetTicketEvent(int status, String parValue, String validTime
            , String invalidTime, String errorMsg) {
        this.status = status;
        this.parValue = parValue;
        this.validTime = validTime;
        this.invalidTime = invalidTime;
        this.errorMsg = errorMsg;
    }
}
