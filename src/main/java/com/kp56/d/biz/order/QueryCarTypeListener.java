/*
 * Converts a QueryCarTypeResponse into a QueryCarTypeEvent on the default EventBus, passing status
 * and carType through whatever the status; a network failure posts the same event type with only
 * the status.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.QueryCarTypeEvent;
import com.kp56.d.net.order.QueryCarTypeResponse;

import de.greenrobot.event.EventBus;

public class QueryCarTypeListener extends BaseResponseListener implements Response.Listener<QueryCarTypeResponse>{
    @Override
    public void onResponse(QueryCarTypeResponse response) {
        dealCommnBiz(response);
        // There is no status branch here: status and carType go into the event for every status
        // value.
        QueryCarTypeEvent event = new QueryCarTypeEvent(response.status, response.carType);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int status, String errorMsg) {
        QueryCarTypeEvent event = new QueryCarTypeEvent(status);
        EventBus.getDefault().post(event);
    }
}
