/*
 * Turns the game version query's outcome into a QueryGameVersionEvent on the default EventBus.
 */
package com.kp56.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.game.QueryGameVersionEvent;
import com.kp56.net.game.QueryGameVersionResponse;

import de.greenrobot.event.EventBus;

public class QueryGameVersionListener extends BaseResponseListener 
                implements Response.Listener<QueryGameVersionResponse> {

    @Override
    public void onResponse(QueryGameVersionResponse response) {
        dealCommnBiz(response);
        
        QueryGameVersionEvent event;
        // Only status 0 attaches the response. Other statuses and network errors post the code
        // alone, so the event holds a response only on success.
        if (response.status == 0) {
            event = new QueryGameVersionEvent(response.status, response);
        } else {
            event = new QueryGameVersionEvent(response.status);
        }

        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        QueryGameVersionEvent event = new QueryGameVersionEvent(errCode);
        EventBus.getDefault().post(event);
    }

}
