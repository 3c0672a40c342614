/*
 * Turns the complaint call's outcome into a ComplainEvent on the default EventBus. After the
 * shared dealCommnBiz step the event carries the server status; on a network failure it carries
 * the error code.
 */
package com.kp56.biz.account;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.account.ComplainEvent;
import com.kp56.net.BaseResponse;

import de.greenrobot.event.EventBus;

public class ComplainListener extends BaseResponseListener implements
        Response.Listener<BaseResponse> {

    @Override
    public void onResponse(BaseResponse response) {
        dealCommnBiz(response);

        ComplainEvent event = new ComplainEvent(response.status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errCode, String errMsg) {
        ComplainEvent event = new ComplainEvent(errCode);
        EventBus.getDefault().post(event);
    }

}
