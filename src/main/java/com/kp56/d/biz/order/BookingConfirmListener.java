/*
 * Turns the reply to a booking-confirm call into a BookingConfrimEvent on the default EventBus.
 * The event is tagged with the order id given at construction, and it is posted for both server
 * replies and network failures.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.BookingConfrimEvent;
import com.kp56.net.BaseResponse;

import de.greenrobot.event.EventBus;

public class BookingConfirmListener extends BaseResponseListener implements Response.Listener<BaseResponse> {
    private String orderId;

    public BookingConfirmListener(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // The base class's shared handling of the reply runs before the event is posted.
        dealCommnBiz(response);
        BookingConfrimEvent event = new BookingConfrimEvent(orderId, response.status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {
        BookingConfrimEvent event = new BookingConfrimEvent(orderId, errorCode);

        EventBus.getDefault().post(event);
    }


}
