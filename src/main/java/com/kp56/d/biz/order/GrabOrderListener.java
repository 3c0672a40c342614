/*
 * Turns the reply to a grab-order call into a GrabOrderEvent on the default EventBus. The event
 * carries the grabbed order's id and the error message from either the server reply or the network
 * failure.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.GrabOrderEvent;
import com.kp56.d.net.order.GrabOrderRequest;
import com.kp56.d.net.order.GrabOrderResponse;

import de.greenrobot.event.EventBus;

public class GrabOrderListener extends BaseResponseListener implements Response.Listener<GrabOrderResponse> {
    /**
     * Kept so both callbacks can tag their event with the order id the request was sent for.
     */
    private GrabOrderRequest req;

    public GrabOrderListener(GrabOrderRequest req) {
        this.req = req;
    }

    @Override
    public void onResponse(GrabOrderResponse response) {
        dealCommnBiz(response);
        GrabOrderEvent event = new GrabOrderEvent(req.orderId, response);
        event.errorMsg = response.errorMsg;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {
        GrabOrderEvent event = new GrabOrderEvent(req.orderId, errorCode);
        event.errorMsg = errorMsg;
        EventBus.getDefault().post(event);
    }


}
