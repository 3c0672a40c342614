/*
 * Turns each reply to the favorable-activity list request into a FavorableActivityListEvent on the
 * default EventBus. Success, an error status and a network failure all produce this one event
 * type, so screens subscribe to the event instead of holding the listener.
 */
package com.kp56.biz.activity;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.activity.FavorableActivityListEvent;
import com.kp56.net.activity.FavorableActivityListResponse;

import de.greenrobot.event.EventBus;

public class FavorableActivityListListener extends BaseResponseListener
        implements Response.Listener<FavorableActivityListResponse> {
    @Override
    public void onResponse(FavorableActivityListResponse response) {
        dealCommnBiz(response);

        FavorableActivityListEvent event = null;
        // Only status 0 attaches the whole response; any other status posts an event that carries
        // just that code.
        if (response.status == 0) {
            event = new FavorableActivityListEvent(response.status, response);
        } else {
            event = new FavorableActivityListEvent(response.status);
        }

        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        // The network error code fills the same status slot that a server status would.
        FavorableActivityListEvent event = new FavorableActivityListEvent(errCode);
        EventBus.getDefault().post(event);
    }
}
