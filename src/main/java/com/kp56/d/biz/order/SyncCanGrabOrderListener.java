/*
 * Hands a SyncCanGrabOrderResponse to subscribers whole, as a SyncCanGrabOrderEvent, or posts the
 * event with just a status when the network call fails.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.SyncCanGrabOrderEvent;
import com.kp56.d.net.order.SyncCanGrabOrderResponse;

import de.greenrobot.event.EventBus;

public class SyncCanGrabOrderListener  extends BaseResponseListener implements Response.Listener<SyncCanGrabOrderResponse> {
    @Override
    public void onResponse(SyncCanGrabOrderResponse response) {
        // dealCommnBiz runs before the event is built and posted, as in every listener in this
        // package.
        dealCommnBiz(response);

        // There is no status branch: the full response is wrapped whatever its status.
        SyncCanGrabOrderEvent event = new SyncCanGrabOrderEvent(response);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int status, String errorMsg) {
        SyncCanGrabOrderEvent event = new SyncCanGrabOrderEvent(status);
        EventBus.getDefault().post(event);
    }

}
