/*
 * Converts the invite-content reply into a QueryInviteContentEvent posted on the default EventBus.
 * Title, description and URL are unpacked only on success; server errors and network failures
 * alike send only a status.
 */
package com.kp56.biz.activity;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.activity.QueryInviteContentEvent;
import com.kp56.net.activity.QueryInviteContentResponse;

import de.greenrobot.event.EventBus;

public class QueryInviteContentListener extends BaseResponseListener
        implements Response.Listener<QueryInviteContentResponse> {

    public QueryInviteContentListener() {
        // Clears the inherited toastErr flag at construction, before any response or error reaches
        // the base class.
        toastErr = false;
    }

    @Override
    public void onResponse(QueryInviteContentResponse response) {
        dealCommnBiz(response);

        QueryInviteContentEvent event = null;
        if (response.status == 0) {
            // Status 0 is the only success case; the text fields are copied out, so subscribers
            // never receive the response object itself.
            event = new QueryInviteContentEvent(response.status, response.title, response.desc, response.url);
        } else {
            event = new QueryInviteContentEvent(response.status);
        }

        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        QueryInviteContentEvent event = new QueryInviteContentEvent(errCode);
        EventBus.getDefault().post(event);
    }
}
