/*
 * Receives the reply to an advice submission and posts an AdviceEvent on the default EventBus.
 * After the shared dealCommnBiz step the event carries the server status; on a network failure it
 * carries the error code instead.
 */
package com.kp56.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.account.AdviceEvent;
import com.kp56.net.BaseResponse;

import de.greenrobot.event.EventBus;

public class AdviceListener extends BaseResponseListener implements
        Response.Listener<BaseResponse> {

    @Override
    public void onResponse(BaseResponse response) {
        dealCommnBiz(response);

        AdviceEvent event = new AdviceEvent(response.status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        AdviceEvent event = new AdviceEvent(errCode);
        EventBus.getDefault().post(event);
    }

}
