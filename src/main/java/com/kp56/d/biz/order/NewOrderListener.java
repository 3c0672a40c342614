/*
 * Turns the reply to a new-order query into a NewOrderEvent on the default EventBus, holding
 * either the returned order or, on network failure, the error code and no order.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.NewOrderEvent;
import com.kp56.d.net.order.QueryOrderResponse;

import de.greenrobot.event.EventBus;

public class NewOrderListener extends BaseResponseListener implements Response.Listener<QueryOrderResponse> {

    {
        // Clears the inherited toastErr flag on every instance; the class declares no constructor,
        // so this initializer does it.
        this.toastErr = false;
    }

    @Override
    public void onResponse(QueryOrderResponse response) {
        dealCommnBiz(response);
        // Status is passed as 0 whatever the reply's status, so the consumer must also check the
        // order for null.
        NewOrderEvent event = new NewOrderEvent(0, response.order);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {
        EventBus.getDefault().post(new NewOrderEvent(errorCode, null));
    }


}
