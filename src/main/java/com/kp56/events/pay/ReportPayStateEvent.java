/*
 * Response event for a pay-state report, holding the ReportPayStateRequest that was sent and a
 * ticketId that the constructor leaves null.
 */
package com.kp56.events.pay;

import com.kp56.events.BaseResponseEvent;
import com.kp56.net.pay.ReportPayStateRequest;

/**
 * 上报状态
 */
public class ReportPayStateEvent extends BaseResponseEvent {

    public String ticketId;
    public ReportPayStateRequest req;

    public ReportPayStateEvent(ReportPayStateRequest req) {
        this.req = req;
    }

}
