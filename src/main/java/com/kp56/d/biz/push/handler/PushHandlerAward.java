/*
 * Handles push command 404 by parsing the JSON body into PushEventDriverAward and passing its aw
 * field to NotificationCenter, but only while KpSession reports a logged-in user.
 */
package com.kp56.d.biz.push.handler;

import com.google.gson.Gson;
import com.talsanex.push.IPushCmdHandler;
import com.talsanex.push.PushCmd;
import com.kp56.d.biz.noti.NotificationCenter;
import com.kp56.events.push.PushEventDriverAward;
import com.kp56.net.KpSession;

public class PushHandlerAward implements IPushCmdHandler {
    
    public static final int SHARE_AWARD = 404;
    
    @Override
    public boolean handleCmd(PushCmd cmd, String jsonBody) {
        // It starts true, so op 404 counts as handled even when the user is logged out and nothing
        // is shown; only other ops return false.
        boolean result = true;
        switch (cmd.op) {
            case SHARE_AWARD:
                if (KpSession.getInstance().isLoggedIn()) {
                    PushEventDriverAward award = new Gson().fromJson(jsonBody, PushEventDriverAward.class);
                    NotificationCenter.getInstance().notifyShareAward(award.aw);
                }
                break;
            default:
                result = false;
                break;
        }
        
        return result;
    }

}
