/*
 * Posts a QueryOrderListEvent for each order-list reply or network failure, and stamps it with the
 * query value given to the constructor. The tag travels with every event, whether success, server
 * error or failure, so subscribers can match a result to the query this listener was built for.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.order.QueryOrderListEvent;
import com.kp56.net.order.QueryOrderListResponse;

import de.greenrobot.event.EventBus;

public class QueryOrderListListener extends BaseResponseListener implements Response.Listener<QueryOrderListResponse>{
    
    /**
     * This value is copied onto every posted event and is fixed for the listener's lifetime.
     */
    private int query;
    
    public QueryOrderListListener(int query) {
        this.query = query;
    }

    @Override
    public void onResponse(QueryOrderListResponse response) {
        dealCommnBiz(response);
        QueryOrderListEvent event;
        if(response.status == 0)
            event = new QueryOrderListEvent(response.status, response);
        else
            event = new QueryOrderListEvent(response.status);
        // It is set after either branch, so successes and server errors both carry the query tag.
        event.query = query;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int status, String errorMsg) {
        QueryOrderListEvent event = new QueryOrderListEvent(status);
        event.query = query;
        EventBus.getDefault().post(event);
    }
}
