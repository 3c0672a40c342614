/*
 * Turns the server's answer about a WeChat payment into an OnlinePayResultEvent for the PayInfo
 * that was queried. payAli posts the same event type, so one subscriber handles the results of
 * both payment paths.
 */
package com.kp56.biz.pay;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.pay.OnlinePayResultEvent;
import com.kp56.model.pay.PayInfo;
import com.kp56.net.pay.QueryWxPayResultResponse;

import de.greenrobot.event.EventBus;

public class QueryWxPayResultListener extends BaseResponseListener
        implements Response.Listener<QueryWxPayResultResponse> {
    private PayInfo payInfo;

    public QueryWxPayResultListener(PayInfo payInfo) {
        this.payInfo = payInfo;
    }

    @Override
    public void onResponse(QueryWxPayResultResponse response) {
        dealCommnBiz(response);
        // The server's result and errorMsg are passed as they are, with no status branch.
        OnlinePayResultEvent event = new OnlinePayResultEvent(payInfo, response.result, response.errorMsg);
        event.payInfo = payInfo;
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        // A network failure uses the other constructor, with errCode in place of the server
        // result.
        OnlinePayResultEvent event = new OnlinePayResultEvent(payInfo, errCode, errMsg);
        EventBus.getDefault().post(event);
    }
}
