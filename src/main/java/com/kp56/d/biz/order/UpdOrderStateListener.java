/*
 * Posts an UpdOrderStateEvent that carries the UpdOrderStateRequest given at construction, so
 * subscribers can tell which update a result belongs to. A reply adds the status and the returned
 * orderState, while a network failure adds only the status.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.UpdOrderStateEvent;
import com.kp56.d.net.order.UpdOrderStateRequest;
import com.kp56.d.net.order.UpdOrderStateResponse;

import de.greenrobot.event.EventBus;

public class UpdOrderStateListener extends BaseResponseListener implements Response.Listener<UpdOrderStateResponse>{

    /**
     * Passed into both event constructors; the same object goes out on success and on failure.
     */
    private UpdOrderStateRequest req;
    
    public UpdOrderStateListener(UpdOrderStateRequest req) {
        this.req = req;
    }

    @Override
    public void onResponse(UpdOrderStateResponse response) {
        dealCommnBiz(response);

        UpdOrderStateEvent event = new UpdOrderStateEvent(req, response.status, response.orderState);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int status, String errorMsg) {
        UpdOrderStateEvent event = new UpdOrderStateEvent(req, status);
        EventBus.getDefault().post(event);
    }
    
}
