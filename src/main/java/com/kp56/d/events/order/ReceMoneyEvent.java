/*
 * Response event keyed by order id. Only the three-argument constructor records moneyReturnState,
 * which otherwise stays 0.
 */
package com.kp56.d.events.order;

import com.kp56.events.BaseResponseEvent;

public class ReceMoneyEvent extends BaseResponseEvent {
	public String orderId;
	public int moneyReturnState;

	public ReceMoneyEvent(String orderId, int status) {
		this.orderId = orderId;
		this.status = status;
	}

	public ReceMoneyEvent(String orderId, int status, int moneyReturnState) {
		this.orderId = orderId;
		this.status = status;
		this.moneyReturnState = moneyReturnState;
	}
}
