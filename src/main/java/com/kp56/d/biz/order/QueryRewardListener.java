/*
 * Wraps a QueryRewardResponse, or a network failure status, in a QueryRewardEvent keyed by the
 * order code given to the constructor, and posts it on the default EventBus. The success path also
 * copies the response's errorMsg onto the event.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.QueryRewardEvent;
import com.kp56.d.net.order.QueryRewardResponse;

import de.greenrobot.event.EventBus;

public class QueryRewardListener extends BaseResponseListener implements Response.Listener<QueryRewardResponse>{
    
    private String orderCode;

    public QueryRewardListener(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public void onResponse(QueryRewardResponse response) {
        dealCommnBiz(response);
        QueryRewardEvent event = new QueryRewardEvent(orderCode, response);
        // errorMsg is copied outside the constructor call, and no status check comes before it.
        event.errorMsg = response.errorMsg;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int status, String errorMsg) {
        QueryRewardEvent event = new QueryRewardEvent(orderCode, status);
        EventBus.getDefault().post(event);
    }
}
