/*
 * Posts a SupplementOrderEvent for a plain BaseResponse or for a network failure; only the status
 * code reaches subscribers, never the response body.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.SupplementOrderEvent;
import com.kp56.net.BaseResponse;

import de.greenrobot.event.EventBus;

public class SupplementOrderListener extends BaseResponseListener implements Response.Listener<BaseResponse>{

    @Override
    public void onResponse(BaseResponse response) {
        dealCommnBiz(response);
        SupplementOrderEvent event;
        // Both branches build the event from the same value: 0 is passed exactly when
        // response.status is 0, so for example status 3 yields an event with 3.
        if(response.status == 0)
            event = new SupplementOrderEvent(0);
        else
            event = new SupplementOrderEvent(response.status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int status, String errorMsg) {
        SupplementOrderEvent event = new SupplementOrderEvent(status);
        EventBus.getDefault().post(event);
    }
    
}
