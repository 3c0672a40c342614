/*
 * Issues the account-related server calls: OTP, login, logout, point query, game version query and
 * complaint. Each call checks connectivity, builds a POST to the configured action URL with
 * RequestBuilder, and queues it on the shared NetworkManager. One listener object is passed for
 * both the success and the error callback. The returned boolean only reports whether the request
 * was queued; results reach callers as EventBus events posted by the matching listener classes.
 * Logout also clears the session and stored credentials locally before it contacts the server.
 */
package com.kp56.biz.account;

import com.talsanex.network.volleyEx.GsonRequest;
import com.kp56.cfg.ServerConfigs;
import com.kp56.model.account.Account;
import com.kp56.net.BaseResponse;
import com.kp56.net.ConnectivityChecker;
import com.kp56.net.KpSession;
import com.kp56.net.NetworkManager;
import com.kp56.net.RequestBuilder;
import com.kp56.net.account.ComplainRequest;
import com.kp56.net.account.GetOtpRequest;
import com.kp56.net.account.LoginRequest;
import com.kp56.net.account.LoginResponse;
import com.kp56.net.account.LogoutRequest;
import com.kp56.net.account.QueryPointRequest;
import com.kp56.net.account.QueryPointResponse;
import com.kp56.net.game.QueryGameVersionRequest;
import com.kp56.net.game.QueryGameVersionResponse;

public class BaseAccountManager {
    /**
     * Both fields are set in the constructor and are protected, so subclasses send through the
     * same NetworkManager and URL.
     */
    protected NetworkManager network;
    protected String url;

    public BaseAccountManager() {
        network = NetworkManager.getInstance();
        url = ServerConfigs.ACTION_URL;
    }

    /**
     * Returns false without sending when no connection is detected; the server reply comes back as
     * a GetOtpEvent.
     */
    public boolean getOtp(String phone) {
        boolean result = true;
        if (ConnectivityChecker.isNetUnconnect(true)) {
            return false;
        }

        GetOtpRequest getOtpReq = new GetOtpRequest(phone);
        GetOtpListener lsn = new GetOtpListener();
        RequestBuilder<BaseResponse> builder = new RequestBuilder<BaseResponse>();
        GsonRequest<BaseResponse> req = builder.setPOST().setUrl(url)
                .setBody(getOtpReq).setRespClazz(BaseResponse.class)
                .setLsn(lsn).setErrLsn(lsn).create();
        network.doRequest(req);

        return result;
    }

    /**
     * Manual login with phone and one-time password. Both login paths go through the private
     * overload, so they share the same LoginListener handling.
     */
    public boolean login(String phone, String otp) {
        boolean result = true;
        if (ConnectivityChecker.isNetUnconnect(true)) {
            return false;
        }

        LoginRequest loginReq = new LoginRequest(phone, otp);
        login(loginReq);

        return result;
    }

    /**
     * Unlike the other calls, this one starts from false and passes false to the connectivity
     * check. It returns true only when a request built from the saved account has been queued.
     */
    public boolean loginAuto(Account user) {
        boolean result = false;
        if (!ConnectivityChecker.isNetUnconnect(false)) {
            LoginRequest loginReq = new LoginRequest(user);
            login(loginReq);
            result = true;
        }

        return result;
    }

    /**
     * LoginListener keeps the request so it can read the login mode and, for automatic login,
     * reuse the credentials it sent.
     */
    private void login(LoginRequest loginReq) {
        LoginListener lsn = new LoginListener(loginReq);
        RequestBuilder<LoginResponse> builder = new RequestBuilder<LoginResponse>();
        GsonRequest<LoginResponse> req = builder.setPOST().setUrl(url)
                .setBody(loginReq).setRespClazz(LoginResponse.class)
                .setLsn(lsn).setErrLsn(lsn).create();
        network.doRequest(req);
    }

    /**
     * The user id is read before onLogout because the request needs it afterwards. The local
     * session and stored credentials are cleared first, so the user is logged out locally even
     * with no online user id or no connection; in those cases no request is sent.
     */
    public void logout() {
        String userId = KpSession.getInstance().getOnlineUserId();
        KpSession.getInstance().onLogout();
        AccountHelper.clearAccount();

        if (userId == null || ConnectivityChecker.isNetUnconnect(false)) {
            return;
        }

        LogoutRequest req = new LogoutRequest(userId);
        LogoutListener lsn = new LogoutListener();
        RequestBuilder<BaseResponse> builder = new RequestBuilder<BaseResponse>();
        GsonRequest<BaseResponse> httpReq = builder.setPOST().setUrl(url)
                .setBody(req).setRespClazz(BaseResponse.class)
                .setLsn(lsn).setErrLsn(lsn).create();
        network.doRequest(httpReq);
    }

    /**
     * The point result arrives as a QueryPointEvent; false means nothing was sent.
     */
    public boolean queryPoint(String userId) {
        boolean result = true;
        if (ConnectivityChecker.isNetUnconnect(true)) {
            return false;
        }

        QueryPointRequest req = new QueryPointRequest(userId);
        QueryPointListener lsn = new QueryPointListener();
        RequestBuilder<QueryPointResponse> builder = new RequestBuilder<QueryPointResponse>();
        GsonRequest<QueryPointResponse> httpReq = builder.setPOST()
                .setUrl(url).setBody(req).setRespClazz(QueryPointResponse.class)
                .setLsn(lsn).setErrLsn(lsn).create();
        network.doRequest(httpReq);

        return result;
    }

    /**
     * The version and os values go straight into the request, and a QueryGameVersionEvent reports
     * the result.
     */
    public boolean queryGameNewVer(int version, int os) {
        boolean result = true;
        if (ConnectivityChecker.isNetUnconnect(true)) {
            return false;
        }

        QueryGameVersionRequest req = new QueryGameVersionRequest(version, os);
        QueryGameVersionListener lsn = new QueryGameVersionListener();
        RequestBuilder<QueryGameVersionResponse> builder = new RequestBuilder<QueryGameVersionResponse>();
        GsonRequest<QueryGameVersionResponse> httpReq = 
                builder.setPOST().setUrl(url).setBody(req)
                .setRespClazz(QueryGameVersionResponse.class)
                .setLsn(lsn).setErrLsn(lsn).create();
        network.doRequest(httpReq);

        return result;
    }
    
    /**
     * The complaint result arrives as a ComplainEvent.
     */
    public boolean complain(String orderId, String complaints, int complaintsType) {
        boolean result = true;
        if (ConnectivityChecker.isNetUnconnect(true)) {
            return false;
        }

        ComplainRequest req = new ComplainRequest(orderId, complaints, complaintsType);
        ComplainListener lsn = new ComplainListener();
        RequestBuilder<BaseResponse> builder = new RequestBuilder<BaseResponse>();
        GsonRequest<BaseResponse> httpReq = builder.setPOST().setUrl(url)
                .setBody(req).setRespClazz(BaseResponse.class)
                .setLsn(lsn).setErrLsn(lsn).create();
        network.doRequest(httpReq);

        return result;
    }

}
