/*
 * Wraps account-detail replies in a QueryAccountDetailEvent tagged with the query type given at
 * construction, so subscribers can tell which query a result answers.
 */
package com.kp56.d.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.account.QueryAccountDetailEvent;
import com.kp56.d.net.account.QueryAccountDetailResponse;

import de.greenrobot.event.EventBus;

public class QueryAccountDetailListener extends BaseResponseListener implements Response.Listener<QueryAccountDetailResponse> {
    
    /**
     * 查询类型
     */
    private int query;
    
    public QueryAccountDetailListener(int query) {
	this.query = query;
    }

    @Override
    public void onResponse(QueryAccountDetailResponse response) {
	dealCommnBiz(response);
	
	QueryAccountDetailEvent event = null;
	// Only status 0 attaches the response body; any other status, like a network error, gives an
	// event with the status alone.
	if (response.status == 0) {
	    event = new QueryAccountDetailEvent(response.status, response);
	} else {
	    event = new QueryAccountDetailEvent(response.status);
	}
	
	// Set after either branch, so every event, failures included, carries the query type.
	event.query = query;
	
	EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {
	QueryAccountDetailEvent event = new QueryAccountDetailEvent(errorCode);
	
	event.query = query;
	
	EventBus.getDefault().post(event);
    }

}
