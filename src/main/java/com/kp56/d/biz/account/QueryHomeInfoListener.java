/*
 * Posts a QueryHomeInfoEvent with the status, balance and point of every home-info reply, whatever
 * its status. A network error posts its error code with balance "0" and point 0, so subscribers
 * must check the status before trusting the figures.
 */
package com.kp56.d.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.account.QueryHomeInfoEvent;
import com.kp56.d.net.account.QueryHomeInfoResponse;

import de.greenrobot.event.EventBus;

public class QueryHomeInfoListener extends BaseResponseListener implements Response.Listener<QueryHomeInfoResponse> {

    @Override
    public void onResponse(QueryHomeInfoResponse response) {
	
	dealCommnBiz(response);

	QueryHomeInfoEvent e = new QueryHomeInfoEvent(response.status, response.balance, response.point);
	EventBus.getDefault().post(e);
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {
	EventBus.getDefault().post(new QueryHomeInfoEvent(errorCode, "0", 0));
    }

}
