/*
 * Handles push command op 1 by parsing the message JSON into a PushEventNotice and posting it on
 * the default EventBus.
 */
package com.kp56.biz.push.handler;

import com.google.gson.Gson;
import com.talsanex.push.IPushCmdHandler;
import com.talsanex.push.PushCmd;
import com.kp56.events.push.PushEventNotice;

import de.greenrobot.event.EventBus;

/**
 * 系统消息通知
 *
 */
public class PushHandlerNotice implements IPushCmdHandler {
	private static final int CMD_NOTICE = 1;//系统消息

	@Override
	public boolean handleCmd(PushCmd cmd, String msg) {
		boolean dealed = true;
		switch (cmd.op) {
			case CMD_NOTICE:
                PushEventNotice msgEvt = new Gson().fromJson(msg, PushEventNotice.class);
				EventBus.getDefault().post(msgEvt);
				break;
			default:
                // Returning false tells the caller this handler did not take the command, which
                // leaves it free for another handler.
                dealed = false;
                break;
		}
        return dealed;
	}

}
