/*
 * Reports the outcome of redeeming a ticket code as a GetTicketEvent on the default EventBus.
 * Server replies carry every field, while network failures carry only the error code.
 */
package com.kp56.biz.pay;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.pay.GetTicketEvent;
import com.kp56.net.pay.GetTicketResponse;

import de.greenrobot.event.EventBus;

public class GetTicketListener extends BaseResponseListener
        implements Response.Listener<GetTicketResponse> {

    public GetTicketListener() {
        // Turns off the inherited toastErr flag for this request.
        toastErr = false;
    }

    @Override
    public void onResponse(GetTicketResponse response) {
        dealCommnBiz(response);
        // There is no status check here: parValue, validTime, invalidTime and errorMsg are passed
        // whatever the status, so subscribers tell success from failure by reading the status.
        GetTicketEvent event = new GetTicketEvent(response.status, response.parValue, response.validTime, response.invalidTime, response.errorMsg);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        GetTicketEvent event = new GetTicketEvent(errCode);
        EventBus.getDefault().post(event);
    }
}
