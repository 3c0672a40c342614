/*
 * Reports the reply to a request about the order id given at construction as a ReceMoneyEvent on
 * the default EventBus. A reply carries the id, the status and the moneyReturnState, while a
 * network failure carries only the id and the status.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.ReceMoneyEvent;
import com.kp56.d.net.order.ReceMoneyResponse;

import de.greenrobot.event.EventBus;

public class ReceMoneyListener extends BaseResponseListener implements Response.Listener<ReceMoneyResponse>{
    
    /**
     * Public and non-final, so code holding the listener can reassign it; whatever value is in
     * place when the callback runs is the one posted.
     */
    public String orderId;

    public ReceMoneyListener(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onResponse(ReceMoneyResponse response) {
        dealCommnBiz(response);
        ReceMoneyEvent event = new ReceMoneyEvent(orderId, response.status, response.moneyReturnState);
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int status, String errorMsg) {
        ReceMoneyEvent event = new ReceMoneyEvent(orderId, status);
        EventBus.getDefault().post(event);
    }
    
}
