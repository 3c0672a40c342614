/*
 * Response event for an order state update. The op and orderId fields come from the
 * UpdOrderStateRequest that was sent. Only the three-argument constructor sets orderState, which
 * otherwise stays 0.
 */
package com.kp56.d.events.order;

import com.kp56.d.net.order.UpdOrderStateRequest;
import com.kp56.events.BaseResponseEvent;

public class UpdOrderStateEvent extends BaseResponseEvent {
	public int op;
	public String orderId;
	public int orderState;

	public UpdOrderStateEvent(UpdOrderStateRequest updReq, int status,
			int orderState) {
		this.op = updReq.op;
		this.orderId = updReq.orderId;
		this.orderState = orderState;
		this.status = status;
	}

	public UpdOrderStateEvent(UpdOrderStateRequest updReq, int status) {
		this.op = updReq.op;
		this.orderId = updReq.orderId;
		this.status = status;
	}
}
