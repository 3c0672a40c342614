/*
 * Completes a pay-info request by writing the server's payment payloads into the caller's PayInfo.
 * It then posts a GetPayInfoEvent that wraps that same object, so later payAli or payWx calls can
 * read the filled-in fields.
 */
package com.kp56.biz.pay;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.pay.GetPayInfoEvent;
import com.kp56.model.pay.PayInfo;
import com.kp56.net.pay.PayInfoResponse;

import de.greenrobot.event.EventBus;

public class PayInfoListener extends BaseResponseListener
        implements Response.Listener<PayInfoResponse> {

    /**
     * This is the PayInfo given to PayManager.getPayInfo; the listener changes it in place and
     * does not copy it.
     */
    private PayInfo info;

    public PayInfoListener(PayInfo info) {
        this.info = info;
    }

    @Override
    public void onResponse(PayInfoResponse response) {
        dealCommnBiz(response);
        GetPayInfoEvent event = new GetPayInfoEvent(info);
        if (response.status == 0) {
            // On status 0, both reqInfo and wxReqInfo are overwritten; on any other status they
            // keep whatever they held before.
            event.status = 0;
            info.reqInfo = response.payInfo;
            info.wxReqInfo = response.wxReqInfo;
        } else {
            event.status = response.status;
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        GetPayInfoEvent event = new GetPayInfoEvent(info);
        // The network error code goes into event.status, the same field that server statuses use.
        event.status = errCode;
        EventBus.getDefault().post(event);
    }
}
