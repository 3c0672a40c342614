/*
 * Handles replies to location reports: the common handling runs first, then a positive sync count
 * posts a SyncCanGrabOrderEvent on EventBus. Error toasts are turned off and network errors are
 * ignored.
 */
package com.kp56.d.biz.loc;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.SyncCanGrabOrderEvent;
import com.kp56.d.net.loc.ReportLocResponse;

import de.greenrobot.event.EventBus;

public class ReportLocListener extends BaseResponseListener implements Response.Listener<ReportLocResponse> {
    public ReportLocListener() {
        toastErr=false;
    }

    @Override
    public void onResponse(ReportLocResponse response) {
        dealCommnBiz(response);
        if (response.sync > 0) {
            SyncCanGrabOrderEvent event = new SyncCanGrabOrderEvent(response);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {

    }
}
