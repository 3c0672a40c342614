/*
 * Turns a QueryAddrLnglatResponse, or a network failure, into a QueryAddrLnglatEvent and posts it
 * on the default EventBus, so the outcome reaches subscribers rather than the caller. A success
 * carries the whole response, while a server error or network failure carries only the status
 * code.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.QueryAddrLnglatEvent;
import com.kp56.d.net.order.QueryAddrLnglatResponse;

import de.greenrobot.event.EventBus;

public class QueryAddrLnglatListener extends BaseResponseListener implements Response.Listener<QueryAddrLnglatResponse>{

    @Override
    public void onResponse(QueryAddrLnglatResponse response) {
        dealCommnBiz(response);
        QueryAddrLnglatEvent event;
        // Only status 0 attaches the response to the event; any other status is posted with the
        // code alone.
        if(response.status == 0)
            event = new QueryAddrLnglatEvent(0, response);
        else
            event = new QueryAddrLnglatEvent(response.status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int status, String errorMsg) {
        QueryAddrLnglatEvent event = new QueryAddrLnglatEvent(status);
        EventBus.getDefault().post(event);
    }
}
