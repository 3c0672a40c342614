/*
 * Push command handler; returning true stops PushDispatcher from offering the command to later
 * handlers.
 */
package com.talsanex.push;

public interface IPushCmdHandler {
	public boolean handleCmd(PushCmd cmd, String rawMsg);
}
