/*
 * Turns the reply to a price-calculation call into a CalcPriceEvent on the default EventBus, for
 * both server replies and network failures.
 */
package com.kp56.d.biz.order;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.d.events.order.CalcPriceEvent;
import com.kp56.d.net.order.CalcPriceResponse;

import de.greenrobot.event.EventBus;

public class CalcPriceListener extends BaseResponseListener implements Response.Listener<CalcPriceResponse> {

    @Override
    public void onResponse(CalcPriceResponse response) {
        dealCommnBiz(response);
        CalcPriceEvent event;
        // Only status 0 passes the whole response on. Any other status yields an event carrying
        // just the code, the same form a network error takes.
        if(response.status == 0) {
            event = new CalcPriceEvent(response, 0);
        } else{
            event = new CalcPriceEvent(response.status);
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected void onNetWorkError(int errorCode, String errorMsg) {
        CalcPriceEvent event = new CalcPriceEvent(errorCode);

        EventBus.getDefault().post(event);
    }

}
