/*
 * Handles the server's reply to an alias report. Only a response with status 0 persists the alias
 * through AccountHelper. Network errors are ignored, so a failed report stores nothing.
 */
package com.kp56.biz.push;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.biz.account.AccountHelper;
import com.kp56.net.BaseResponse;

public class ReportPushAliasListener extends BaseResponseListener
		implements Response.Listener<BaseResponse> {
    private String alias;

	public ReportPushAliasListener(String alias) {
        this.alias = alias;
	}

	@Override
	public void onResponse(BaseResponse response) {
		dealCommnBiz(response);
		// dealCommnBiz runs on every response first; the alias is saved only when status is 0.
		if (response.status == 0) {
            AccountHelper.savePushAlias(alias);
		}
	}

    @Override
	protected void onNetWorkError(int errorCode, final String errorMsg) {
	}
}
