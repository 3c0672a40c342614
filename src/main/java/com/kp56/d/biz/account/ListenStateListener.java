/*
 * Reports a listen-state change as a ListenStateEvent carrying the listen value from the kept
 * request, so subscribers know which state was asked for. Replies add the server status and
 * errorMsg after dealCommnBiz; network errors put the error code in the status slot with no
 * message.
 */
package com.kp56.d.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.account.ListenStateEvent;
import com.kp56.d.net.account.ListenStateRequest;
import com.kp56.net.BaseResponse;

import de.greenrobot.event.EventBus;

public class ListenStateListener extends BaseResponseListener implements Response.Listener<BaseResponse> {
	private ListenStateRequest req;
	
	public ListenStateListener(ListenStateRequest req) {
		this.req = req;
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		dealCommnBiz(response);

		ListenStateEvent e = new ListenStateEvent(req.listen, response.status);
		e.errorMsg = response.errorMsg;
		EventBus.getDefault().post(e);
	}

	@Override
	protected void onNetWorkError(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new ListenStateEvent(req.listen, errorCode));
	}

}
