/*
 * Base Volley error listener for the app's network calls. Subclasses pass parsed responses to
 * dealCommnBiz, which posts InvalidTokenEvent for token problems and toasts any non-zero status.
 * Transport failures map through NetErrorParser to a message from the net_error_tips array before
 * reaching onNetWorkError.
 */
package com.talsanex.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.logger.LogX;
import com.kp56.events.account.InvalidTokenEvent;
import com.kp56.model.account.TokenInvalidReason;
import com.kp56.net.BaseResponse;
import com.kp56.net.NetErrorParser;

import de.greenrobot.event.EventBus;

public abstract class BaseResponseListener implements Response.ErrorListener {
	/**
	 * Loaded once, when the class is first used, from the application context.
	 */
	private static String[] tips = MyApp.getContext().getResources().getStringArray(R.array.net_error_tips);
	/**
	 * Subclasses clear this to stop the error toasts; logging still happens.
	 */
	protected boolean toastErr = true;
	
	protected void dealCommnBiz(BaseResponse response) {
		// Token failures post an event, and the status still goes through the toast and log step
		// below.
		if (TokenInvalidReason.ILLEGAL == response.status || TokenInvalidReason.TIMEOUT == response.status || TokenInvalidReason.KICKED == response.status) {
			InvalidTokenEvent e = new InvalidTokenEvent(response.status);
			EventBus.getDefault().post(e);
		}
		// Status 0 means success. A failure with toastErr cleared is logged only at info level.
		if (response.status != 0 && toastErr) {
			MyApp.getApp().toast(response.errorMsg);
			LogX.w(getClass().getSimpleName(), "result:" + response.status);
		} else {
			LogX.i(getClass().getSimpleName(), "result:" + response.status);
		}
	}
	
	protected abstract void onNetWorkError(int code, String errInfo);

	@Override
	public void onErrorResponse(VolleyError e) {
		int errCode = NetErrorParser.parse(e);
		LogX.w(getClass().getSimpleName(), "result:" + errCode);
		if (toastErr) {
			// The index is the negated code, so a code of -2 reads tips[2]; codes must be zero or
			// negative and within the array.
			MyApp.getApp().toast(tips[-errCode]);
		}
		onNetWorkError(errCode, tips[-errCode]);
	}

}
