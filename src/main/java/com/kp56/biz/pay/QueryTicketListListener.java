/*
 * Wraps ticket-list replies for PayManager.queryTicketList in a QueryTicketListEvent on the
 * default EventBus. It echoes the query value given there, so a subscriber can tell which of
 * several list requests a reply belongs to.
 */
package com.kp56.biz.pay;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.pay.QueryTicketListEvent;
import com.kp56.net.pay.QueryTicketListResponse;

import de.greenrobot.event.EventBus;

public class QueryTicketListListener extends BaseResponseListener
        implements Response.Listener<QueryTicketListResponse> {
    private int query;

    public QueryTicketListListener(int query) {
        this.query = query;
    }

    @Override
    public void onResponse(QueryTicketListResponse response) {
        dealCommnBiz(response);

        QueryTicketListEvent event = null;
        // Status 0 attaches the full response with the list; any other status sends only the
        // status.
        if (response.status == 0) {
            event = new QueryTicketListEvent(response.status, response);
        } else {
            event = new QueryTicketListEvent(response.status);
        }
        event.query = query;

        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        QueryTicketListEvent event = new QueryTicketListEvent(errCode);
        // The tag is copied on network failure as well, so failures can also be matched to their
        // request.
        event.query = query;

        EventBus.getDefault().post(event);
    }
}
