/*
 * Builds a QueryWealthEvent from a wealth reply. With status 0 the event gets balance, month and
 * day income, unpaid salary and month, plus status 0. Otherwise, and on a network error, all five
 * values are null and only the status or error code is set, so subscribers must check it first.
 */
package com.kp56.d.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.account.QueryWealthEvent;
import com.kp56.d.net.account.QueryWealthResponse;

import de.greenrobot.event.EventBus;

public class QueryWealthListener extends BaseResponseListener implements Response.Listener<QueryWealthResponse> {

    @Override
    public void onResponse(QueryWealthResponse response) {
	dealCommnBiz(response);

	QueryWealthEvent e = null;
	if (response.status == 0) {
	    e = new QueryWealthEvent(response.balance, 
	    		response.monthIncome, 
	    		response.dayIncome,
	    		response.unPaidSalary,
	    		response.month, 0);
	} else {
	    e = new QueryWealthEvent(null, null, null, null, null, response.status);
	}

	EventBus.getDefault().post(e);
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {
	EventBus.getDefault().post(new QueryWealthEvent(null, null, null, null, null, errorCode));
    }

}
