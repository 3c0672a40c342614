/*
 * Posts a QueryOrderEvent carrying the order from a QueryOrderResponse, or only the status on
 * network failure. Each event is stamped with the query value given at construction so subscribers
 * can match it to its request.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.net.order.QueryOrderResponse;
import com.kp56.events.order.QueryOrderEvent;

import de.greenrobot.event.EventBus;

public class QueryOrderListener extends BaseResponseListener implements Response.Listener<QueryOrderResponse>{
    
    private int query;

    public QueryOrderListener(int query) {
        this.query = query;
    }

    @Override
    public void onResponse(QueryOrderResponse response) {
        dealCommnBiz(response);
        // The status is passed as the literal 0, alongside response.order.
        QueryOrderEvent event = new QueryOrderEvent(0, response.order);
        event.query = query;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int status, String errorMsg) {
        QueryOrderEvent event = new QueryOrderEvent(status);
        event.query = query;
        EventBus.getDefault().post(event);
    }
}
