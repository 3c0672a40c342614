/*
 * Gson target for push messages; PushDispatcher compares u with the online user id.
 */
package com.talsanex.push;

public class PushCmd {
	public int op;
	public String u;
}
