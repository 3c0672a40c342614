/*
 * Decodes order-related push commands and routes them by op code, but only while a user is logged
 * in. Ops 101 and 402 parse the body as PushEventOrderState and ask OrderManager to query that
 * order id, differing only in the boolean they pass. Ops 106, 103 and the seven grouped ops parse
 * the body into their event class and post it on the default EventBus. The return is true only
 * when a command was acted on, so logged-out sessions and unknown ops both yield false.
 */
package com.kp56.d.biz.push.handler;

import com.google.gson.Gson;
import com.talsanex.push.IPushCmdHandler;
import com.talsanex.push.PushCmd;
import com.kp56.d.biz.order.OrderManager;
import com.kp56.d.events.push.PushEventMoneyChange;
import com.kp56.d.events.push.PushEventPriceChange;
import com.kp56.events.push.PushEventOrderState;
import com.kp56.net.KpSession;

import de.greenrobot.event.EventBus;

public class PushHandlerOrder implements IPushCmdHandler {

    @Override
    public boolean handleCmd(PushCmd cmd, String jsonBody) {
        // Set to true only inside a logged-in branch; it stays false for unlisted ops and for any
        // op received while logged out.
        boolean result = false;
        // One Gson instance serves whichever branch runs.
        Gson gson = new Gson();
        
        switch (cmd.op) {
            case 101:
                if (KpSession.getInstance().isLoggedIn()) {
                    PushEventOrderState evt = gson.fromJson(jsonBody, PushEventOrderState.class);
                    // Passes true, where op 402 passes false to the same call.
                    OrderManager.getInstance().queryNewOrder(evt.id, true);
                    result = true;
                }

                break;
            case 106:
                if (KpSession.getInstance().isLoggedIn()) {
                    PushEventMoneyChange evt = gson.fromJson(jsonBody, PushEventMoneyChange.class);
                    EventBus.getDefault().post(evt);
                    result = true;
                }
                break;
            case 103:
                if (KpSession.getInstance().isLoggedIn()) {
                    PushEventPriceChange evt = gson.fromJson(jsonBody, PushEventPriceChange.class);
                    EventBus.getDefault().post(evt);
                    result = true;
                }
                break;                
            case 402:
                if (KpSession.getInstance().isLoggedIn()) {
                    PushEventOrderState evt = gson.fromJson(jsonBody, PushEventOrderState.class);
                    OrderManager.getInstance().queryNewOrder(evt.id, false);
                    result = true;
                }
                break;
            // These seven ops share one path: the body is parsed as PushEventOrderState and posted
            // unchanged, with no per-op handling here.
            case 102:
            case 104:
            case 107:
            case 108:
            case 109:
            case 202:
            case 403:
                if (KpSession.getInstance().isLoggedIn()) {
                    PushEventOrderState evt = gson.fromJson(jsonBody, PushEventOrderState.class);
                    EventBus.getDefault().post(evt);
                    result = true;
                }
                break;
            // Unlisted ops fall through with result still false, telling the caller the command
            // was not handled.
            default:
                break;
        }
        
        return result;
    }

}
