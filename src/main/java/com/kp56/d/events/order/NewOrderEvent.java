/*
 * Response event delivering a single order together with its response status.
 */
package com.kp56.d.events.order;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.order.Order;

public class NewOrderEvent extends BaseResponseEvent {
	public Order order;
	public NewOrderEvent(int status,Order order){
		this.status=status;
		this.order=order;
	}
}
