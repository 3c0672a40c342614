/*
 * Turns the OTP request's outcome into a GetOtpEvent on the default EventBus. The event carries
 * the server status after the shared dealCommnBiz step, or the error code on a network failure.
 */
package com.kp56.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.account.GetOtpEvent;
import com.kp56.net.BaseResponse;

import de.greenrobot.event.EventBus;

public class GetOtpListener extends BaseResponseListener implements
        Response.Listener<BaseResponse> {

    @Override
    public void onResponse(BaseResponse response) {
        dealCommnBiz(response);

        GetOtpEvent event = new GetOtpEvent(response.status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        GetOtpEvent event = new GetOtpEvent(errCode);
        EventBus.getDefault().post(event);
    }

}
