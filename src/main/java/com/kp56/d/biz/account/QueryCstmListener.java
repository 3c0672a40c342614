/*
 * After dealCommnBiz, a reply with status 0 stores cstmInfo through CstmInfoHelper, in the session
 * and the local file; other statuses and network errors post nothing.
 */
package com.kp56.d.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.net.account.QueryCstmResponse;

public class QueryCstmListener extends BaseResponseListener implements Response.Listener<QueryCstmResponse> {

    @Override
    public void onResponse(QueryCstmResponse response) {
	
        dealCommnBiz(response);

        if (response.status == 0) {
		CstmInfoHelper.saveCstmInfo(response.cstmInfo);
        }
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {
	
    }

}
