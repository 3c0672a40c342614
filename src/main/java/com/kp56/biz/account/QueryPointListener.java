/*
 * Turns the point query's outcome into a QueryPointEvent on the default EventBus. After
 * dealCommnBiz the event carries the server status and point info; on a network failure it carries
 * the error code and null point info.
 */
package com.kp56.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.account.QueryPointEvent;
import com.kp56.net.account.QueryPointResponse;

import de.greenrobot.event.EventBus;

public class QueryPointListener extends BaseResponseListener implements
        Response.Listener<QueryPointResponse> {

    @Override
    public void onResponse(QueryPointResponse response) {
        dealCommnBiz(response);

        // Point info is forwarded as received, without checking the status first.
        QueryPointEvent event = new QueryPointEvent(response.status,
                response.pointInfo);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        QueryPointEvent event = new QueryPointEvent(errCode,
                null);
        EventBus.getDefault().post(event);
    }

}
