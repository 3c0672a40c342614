/*
 * Posts a QueryActivityTicketEvent for each activity-ticket reply or network failure. Each event
 * is stamped with the caller's query value, so subscribers can match it to the request that caused
 * it.
 */
package com.kp56.biz.pay;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.pay.QueryActivityTicketEvent;
import com.kp56.net.pay.QueryActivityTicketResponse;

import de.greenrobot.event.EventBus;

public class QueryActivityTicketListener extends BaseResponseListener
        implements Response.Listener<QueryActivityTicketResponse> {
    /**
     * An opaque tag from the caller, copied unchanged into every event.
     */
    private int query;

    public QueryActivityTicketListener(int query) {
        this.query = query;
    }

    @Override
    public void onResponse(QueryActivityTicketResponse response) {
        dealCommnBiz(response);

        QueryActivityTicketEvent event = null;
        if (response.status == 0) {
            event = new QueryActivityTicketEvent(response.status, response);
        } else {
            event = new QueryActivityTicketEvent(response.status);
        }
        // Set after both branches, so error events carry the tag too.
        event.query = query;

        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        QueryActivityTicketEvent event = new QueryActivityTicketEvent(errCode);
        event.query = query;

        EventBus.getDefault().post(event);
    }
}
