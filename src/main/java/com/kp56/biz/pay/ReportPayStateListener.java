/*
 * Posts a ReportPayStateEvent for each pay-state report. The event carries the original request
 * with the server's status, error message and ticket id, or only an error code when the network
 * call fails.
 */
package com.kp56.biz.pay;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.pay.ReportPayStateEvent;
import com.kp56.net.pay.ReportPayStateRequest;
import com.kp56.net.pay.ReportPayStateResponse;

import de.greenrobot.event.EventBus;

public class ReportPayStateListener extends BaseResponseListener
        implements Response.Listener<ReportPayStateResponse> {
    /**
     * Kept so the event pairs each reply with the request that produced it.
     */
    private ReportPayStateRequest req;

    public ReportPayStateListener(ReportPayStateRequest req) {
        this.req = req;
    }

    @Override
    public void onResponse(ReportPayStateResponse response) {
        dealCommnBiz(response);
        ReportPayStateEvent event = new ReportPayStateEvent(req);
        event.status = response.status;
        event.errorMsg = response.errorMsg;
        event.ticketId = response.ticketId;

        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        ReportPayStateEvent event = new ReportPayStateEvent(req);
        // Only status is set here; errorMsg and ticketId keep the event's initial values.
        event.status = errCode;

        EventBus.getDefault().post(event);
    }
}
