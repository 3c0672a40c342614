/*
 * Response event carrying a listen value alongside the response status code.
 */
package com.kp56.d.events.account;

import com.kp56.events.BaseResponseEvent;

public class ListenStateEvent extends BaseResponseEvent {
	public int listen;

	public ListenStateEvent(int listen, int status) {
		this.listen = listen;
		this.status = status;
	}
}
