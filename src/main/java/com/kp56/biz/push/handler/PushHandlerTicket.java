/*
 * Handles push command op 401, which announces a newly assigned ticket. While the session is
 * logged in, it turns the message JSON into a Ticket and passes it to BaseNotiCenter; any other op
 * returns false.
 */
package com.kp56.biz.push.handler;

import com.google.gson.Gson;
import com.talsanex.push.IPushCmdHandler;
import com.talsanex.push.PushCmd;
import com.kp56.biz.noti.BaseNotiCenter;
import com.kp56.events.push.PushEventDistributeTicket;
import com.kp56.model.account.Ticket;
import com.kp56.net.KpSession;

public class PushHandlerTicket implements IPushCmdHandler {
    /** 新的任务分配到 */
    public static final int CMD_TICKET = 401;

	@Override
	public boolean handleCmd(PushCmd cmd, String msg) {
		boolean dealed = true;
		switch (cmd.op) {
			// Returns true even when the user is logged out, so op 401 counts as handled and is
			// dropped without any notification.
			case CMD_TICKET: {
                // 仅在已登录时通知新的票
                if (KpSession.getInstance().isLoggedIn()) {
                    PushEventDistributeTicket ticketMsg = new Gson().fromJson(msg, PushEventDistributeTicket.class);
                    // Only memo and tp carry over from the push payload, and tp becomes the ticket
                    // type; no other Ticket field is set here.
                    Ticket ticket = new Ticket();
                    ticket.memo = ticketMsg.memo;
                    ticket.type = ticketMsg.tp;
                    BaseNotiCenter.getInstance().notifyNewTicket(ticket);
                }
				break;
			}
			default:
                dealed = false;
                break;
		}
        return dealed;
	}

}
