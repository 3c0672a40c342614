/*
 * Handles the reply to a login request and turns it into session state and a LoginEvent. On status
 * 0 it builds an Account and passes it to KpSession.onLogin; any other status clears the saved
 * account. Every event carries the request's login mode, so subscribers can tell manual logins
 * from automatic ones.
 */
package com.kp56.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.talsanex.utils.logger.LogX;
import com.kp56.events.account.LoginEvent;
import com.kp56.model.account.Account;
import com.kp56.model.account.LoginMode;
import com.kp56.net.KpSession;
import com.kp56.net.account.LoginRequest;
import com.kp56.net.account.LoginResponse;

import de.greenrobot.event.EventBus;

public class LoginListener extends BaseResponseListener implements
        Response.Listener<LoginResponse> {
    private static final String TAG = LoginListener.class.getSimpleName();

    private LoginRequest loginReq;

    public LoginListener(LoginRequest loginReq) {
        this.loginReq = loginReq;
        // The inherited toastErr flag is true only for manual logins.
        toastErr = (LoginMode.MANUAL == loginReq.mode);
    }

    @Override
    public void onResponse(LoginResponse response) {
        dealCommnBiz(response);
        
        LoginEvent event;

        if (response.status == 0) {
            LogX.i(TAG, "login success!");
            
            Account user = new Account();
            user.flag = response.flag;
            user.phone = loginReq.phone;
            user.name = response.userName;
            user.newFlag = response.newFlag;
            user.credit = response.credit;
            user.familiar = response.familiar;
            // A manual login takes the new user id and tokens from the server. An automatic login
            // keeps the ones it sent, which came from the saved account.
            if (LoginMode.MANUAL == loginReq.mode) {
                user.userId = response.userId;
                user.tokenId = response.tokenId;
                user.token = response.token;
            } else {
                user.userId = loginReq.userId;
                user.tokenId = loginReq.tokenId;
                user.token = loginReq.token;
            }            
            KpSession.getInstance().onLogin(user);
            
            event = new LoginEvent(loginReq.mode, response.status, response);
        } else {
            event = new LoginEvent(loginReq.mode, response.status);

            KpSession.getInstance().clearSavedAccount();
        }
        // This is set in both branches, so a failure event still carries the server's message.
        event.errorMsg = response.errorMsg;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        LoginEvent event = new LoginEvent(loginReq.mode, errCode);
        EventBus.getDefault().post(event);
    }

}
