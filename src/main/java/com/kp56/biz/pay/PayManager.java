/*
 * Single shared entry point for payments and tickets. Every server call is built the same way: a
 * request body, one listener that handles both success and error, and a POST to
 * ServerConfigs.ACTION_URL sent through NetworkManager. Results arrive later as EventBus events
 * posted by those listeners. payAli and payWx read reqInfo and wxReqInfo, which PayInfoListener
 * fills only after getPayInfo succeeds, so getPayInfo has to complete first.
 */
package com.kp56.biz.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.network.volleyEx.GsonRequest;
import com.kp56.cfg.ServerConfigs;
import com.kp56.events.pay.OnlinePayResultEvent;
import com.kp56.model.pay.PayInfo;
import com.kp56.model.pay.PayResultAli;
import com.kp56.net.ConnectivityChecker;
import com.kp56.net.NetworkManager;
import com.kp56.net.RequestBuilder;
import com.kp56.net.pay.GetTicketRequest;
import com.kp56.net.pay.GetTicketResponse;
import com.kp56.net.pay.PayInfoRequest;
import com.kp56.net.pay.PayInfoResponse;
import com.kp56.net.pay.QueryTicketListRequest;
import com.kp56.net.pay.QueryTicketListResponse;
import com.kp56.net.pay.QueryWxPayResultRequest;
import com.kp56.net.pay.QueryWxPayResultResponse;
import com.kp56.net.pay.ReportPayStateRequest;
import com.kp56.net.pay.ReportPayStateResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class PayManager {

    /**
     * Created with a null app id when the singleton is built; payWx registers the app id from the
     * server reply before each send.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(
            MyApp.getContext(), null);

    /**
     * Lazy holder: the instance is created once, on the first getInstance call, under JVM
     * class-initialisation locking.
     */
    private static class InstanceHolder {
        private static PayManager instance = new PayManager();
    }

    public static PayManager getInstance() {
        return InstanceHolder.instance;
    }

    private PayManager() {

    }

    public void getPayInfo(PayInfo info) {
        PayInfoRequest req = new PayInfoRequest(info);
        // The listener keeps info, so the event it posts refers to the same object the caller
        // passed in.
        PayInfoListener lsn = new PayInfoListener(info);
        RequestBuilder<PayInfoResponse> builder = new RequestBuilder<>();
        GsonRequest<PayInfoResponse> request = builder.setPOST()
                .setUrl(ServerConfigs.ACTION_URL).setBody(req)
                .setRespClazz(PayInfoResponse.class)
                .setLsn(lsn).setErrLsn(lsn).create();

        NetworkManager.getInstance().doRequest(request);
    }

    /**
     * payInfo.reqInfo must already hold the order string from getPayInfo; the Alipay outcome comes
     * back only as an OnlinePayResultEvent.
     */
    public void payAli(final Activity activity, final PayInfo payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String rawResult = alipay.pay(payInfo.reqInfo);

                PayResultAli payResult = new PayResultAli(rawResult);

                // Posted from the pay thread, not from the caller's thread; the error message
                // argument is null on this path.
                OnlinePayResultEvent event = new OnlinePayResultEvent(payInfo, payResult.format(), null);
                EventBus.getDefault().post(event);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void payWx(final Activity activity, final PayInfo payInfo) {
        // wxReqInfo must be non-null, which holds only after a successful getPayInfo; each field
        // is copied unchanged into the SDK request.
        PayReq request = new PayReq();
        request.appId = payInfo.wxReqInfo.appId;
        request.partnerId = payInfo.wxReqInfo.partnerId;
        request.prepayId = payInfo.wxReqInfo.prepayId;
        request.packageValue = payInfo.wxReqInfo.packageValue;
        request.nonceStr = payInfo.wxReqInfo.nonceStr;
        request.timeStamp = payInfo.wxReqInfo.timeStamp;
        request.sign = payInfo.wxReqInfo.sign;
        msgApi.registerApp(payInfo.wxReqInfo.appId);
        // This method does not return the payment outcome; queryWxPayResult fetches it from the
        // server.
        msgApi.sendReq(request);
    }

    public void queryWxPayResult(PayInfo payInfo) {
        QueryWxPayResultRequest req = new QueryWxPayResultRequest(payInfo.orderId, payInfo.ticketId);
        QueryWxPayResultListener lsn = new QueryWxPayResultListener(payInfo);
        RequestBuilder<QueryWxPayResultResponse> builder = new RequestBuilder<>();
        GsonRequest<QueryWxPayResultResponse> request = builder.setPOST()
                .setUrl(ServerConfigs.ACTION_URL).setBody(req)
                .setRespClazz(QueryWxPayResultResponse.class)
                .setLsn(lsn).setErrLsn(lsn).create();

        NetworkManager.getInstance().doRequest(request);
    }

    public void reportPayState(PayInfo payInfo, int payState){
        ReportPayStateRequest req = new ReportPayStateRequest(payInfo, payState);
        // Passing the request to the listener lets the posted ReportPayStateEvent carry what was
        // reported.
        ReportPayStateListener lsn = new ReportPayStateListener(req);
        RequestBuilder<ReportPayStateResponse> builder = new RequestBuilder<>();
        GsonRequest<ReportPayStateResponse> request = builder.setPOST()
                .setUrl(ServerConfigs.ACTION_URL).setBody(req)
                .setRespClazz(ReportPayStateResponse.class)
                .setLsn(lsn).setErrLsn(lsn).create();

        NetworkManager.getInstance().doRequest(request);
    }

    /**
     * Returns false and sends nothing when ConnectivityChecker reports no network. true means only
     * that the request was queued; the result arrives as a QueryTicketListEvent tagged with query.
     */
    public boolean queryTicketList(int query, int offset, int pageSize, int type, String orderId){
        boolean hasNet = true;
        if(ConnectivityChecker.isNetUnconnect(true))
            hasNet = false;
        else {
            QueryTicketListRequest req = new QueryTicketListRequest(offset, pageSize, type, orderId);
            QueryTicketListListener lsn = new QueryTicketListListener(query);
            RequestBuilder<QueryTicketListResponse> builder = new RequestBuilder<>();
            GsonRequest<QueryTicketListResponse> request = builder.setPOST()
                    .setUrl(ServerConfigs.ACTION_URL).setBody(req)
                    .setRespClazz(QueryTicketListResponse.class)
                    .setLsn(lsn).setErrLsn(lsn).create();

            NetworkManager.getInstance().doRequest(request);
        }

        return hasNet;
    }

    /**
     * Uses the same connectivity guard as queryTicketList: false means no request was made, and
     * the redemption result arrives as a GetTicketEvent.
     */
    public boolean getTicket(String code){
        boolean hasNet = true;
        if(ConnectivityChecker.isNetUnconnect(true))
            hasNet = false;
        else{
            GetTicketRequest req = new GetTicketRequest(code);
            GetTicketListener lsn = new GetTicketListener();
            RequestBuilder<GetTicketResponse> builder = new RequestBuilder<>();
            GsonRequest<GetTicketResponse> request = builder.setPOST()
                    .setUrl(ServerConfigs.ACTION_URL).setBody(req)
                    .setRespClazz(GetTicketResponse.class)
                    .setLsn(lsn).setErrLsn(lsn).create();

            NetworkManager.getInstance().doRequest(request);
        }

        return hasNet;
    }
}
