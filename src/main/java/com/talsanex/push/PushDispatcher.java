/*
 * Parses raw push JSON into a PushCmd and checks that it is addressed to the current user or to
 * everyone. It then offers the command to registered handlers in order.
 */
package com.talsanex.push;

import com.google.gson.Gson;
import com.talsanex.cfg.JConfigs;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.logger.LogX;
import com.kp56.net.KpSession;

import java.util.ArrayList;
import java.util.List;

public class PushDispatcher {

	private final String TAG = PushDispatcher.class.getSimpleName();

	/**
	 * Handlers are tried in registration order; duplicates are kept and would be tried twice.
	 */
	private List<IPushCmdHandler> handlerList = new ArrayList<IPushCmdHandler>();

	public void register(IPushCmdHandler... handlerArray) {
		if (handlerArray == null || handlerArray.length <= 0) {
			return;
		}

		for (IPushCmdHandler handler : handlerArray) {
			handlerList.add(handler);
		}
	}

	public void register(List<IPushCmdHandler> handlerArray) {
		handlerList.addAll(handlerArray);
	}

	public void dispatch(String rawMsg) {
		if (rawMsg == null) {
			LogX.e(TAG, "push msg is null");
			return;
		}

		Gson gson = new Gson();
		PushCmd cmd = null;
		try {
			// Malformed JSON makes Gson throw; the message is logged and dropped.
			cmd = gson.fromJson(rawMsg, PushCmd.class);
		} catch (Exception e) {
			LogX.e(TAG, "push msg is illegal:" + rawMsg);
			return;
		}

		// Gson returns null rather than throwing for empty input.
		if (cmd == null) {
			LogX.e(TAG, "push cmd is null");
			return;
		}

		if (StringUtils.isEmpty(cmd.u)) {
			LogX.e(TAG, "push dest is empty");
			return;
		}

		// In debug builds a leading t is stripped, so "t42" targets user 42.
		if (JConfigs.IS_DEBUG && cmd.u.startsWith("t")) {
			cmd.u = cmd.u.substring(1);
		}

		String me = KpSession.getInstance().getOnlineUserId();
		// Accepted destinations are the online user's id, "all" or "0"; anything else is logged
		// and ignored.
		if (StringUtils.isEqual(me, cmd.u) || "all".equals(cmd.u) || "0".equals(cmd.u)) {
			if (handlerList == null || handlerList.isEmpty()) {
				return;
			}

			// stop at the first handler that consumes the command
			for (IPushCmdHandler handler : handlerList) {
				if (handler.handleCmd(cmd, rawMsg)) {
					break;
				}
			}

		} else {
			LogX.e(TAG, "push dest " + cmd.u + " is not me");
		}
	}

}
