/*
 * Posts a JoinApplyEvent for each join-application reply: a response gives the server status after
 * dealCommnBiz, and a network error puts its error code in the same field.
 */
package com.kp56.d.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.account.JoinApplyEvent;
import com.kp56.net.BaseResponse;

import de.greenrobot.event.EventBus;

public class JoinApplyListener extends BaseResponseListener implements
	Response.Listener<BaseResponse> {

    @Override
    public void onResponse(BaseResponse response) {
	
	dealCommnBiz(response);
	
	JoinApplyEvent e = new JoinApplyEvent(response.status);
	EventBus.getDefault().post(e);
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {
	EventBus.getDefault().post(new JoinApplyEvent(errorCode));
    }

}
