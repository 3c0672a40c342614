/*
 * Reports a commute result as a WorkStatusEvent carrying the status that was requested, taken from
 * the kept request, so subscribers know which change the event answers. A reply adds the server
 * status and errorMsg after dealCommnBiz; a network error puts its error code in the status slot
 * and sets no message.
 */
package com.kp56.d.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.account.WorkStatusEvent;
import com.kp56.d.net.account.WorkStatusRequest;
import com.kp56.net.BaseResponse;

import de.greenrobot.event.EventBus;

public class WorkStatusListener extends BaseResponseListener implements Response.Listener<BaseResponse> {
	private WorkStatusRequest workStatusReq;
	
	public WorkStatusListener(WorkStatusRequest workStatusReq) {
		this.workStatusReq = workStatusReq;
	}
	
	@Override
	public void onResponse(BaseResponse response) {
		dealCommnBiz(response);

		WorkStatusEvent e = new WorkStatusEvent(workStatusReq.status, response.status);
		e.errorMsg = response.errorMsg;
		EventBus.getDefault().post(e);
	}

	@Override
	protected void onNetWorkError(int errorCode, String errorMsg) {
		EventBus.getDefault().post(new WorkStatusEvent(workStatusReq.status, errorCode));
	}

}
