/*
 * Handles the logout reply by posting a LogoutResultEvent with the server status or the network
 * error code. Only status 0 clears the stored credentials and the session again; logout already
 * cleared both before sending.
 */
package com.kp56.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.account.LogoutResultEvent;
import com.kp56.net.BaseResponse;
import com.kp56.net.KpSession;

import de.greenrobot.event.EventBus;

public class LogoutListener extends BaseResponseListener implements
        Response.Listener<BaseResponse> {

    @Override
    public void onResponse(BaseResponse response) {
        dealCommnBiz(response);

        LogoutResultEvent event = new LogoutResultEvent(response.status);
        // This runs before the post, so subscribers see the cleared state.
        if (response.status == 0) {
            AccountHelper.clearAccount();
            KpSession.getInstance().onLogout();
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        LogoutResultEvent event = new LogoutResultEvent(errCode);
        EventBus.getDefault().post(event);
    }

}
