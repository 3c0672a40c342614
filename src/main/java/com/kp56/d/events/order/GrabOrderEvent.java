/*
 * Response event for grabbing an order. With a GrabOrderResponse it takes status and orderState
 * from that response; otherwise only status is set. GRABED_BY_OTHER is code 119.
 */
package com.kp56.d.events.order;

import com.kp56.d.net.order.GrabOrderResponse;
import com.kp56.events.BaseResponseEvent;

public class GrabOrderEvent extends BaseResponseEvent {
	public static final int GRABED_BY_OTHER = 119;
	public String orderId;
	public int orderState;

	public GrabOrderEvent(String orderId, GrabOrderResponse grabResp) {
		this.orderId = orderId;
		this.status = grabResp.status;
		this.orderState = grabResp.orderState;
	}

	public GrabOrderEvent(String orderId,int status){
		this.orderId = orderId;
		this.status = status;
	}
}
