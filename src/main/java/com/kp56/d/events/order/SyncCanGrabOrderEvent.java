/*
 * Response event for syncing grabbable orders. It copies status, error message and orders from the
 * response and splits the response's ids string into a list.
 */
package com.kp56.d.events.order;

import com.kp56.d.net.order.SyncCanGrabOrderResponse;
import com.kp56.events.BaseResponseEvent;
import com.kp56.model.order.Order;

import java.util.Arrays;
import java.util.List;

public class SyncCanGrabOrderEvent extends BaseResponseEvent {
	public List<String> ids;
	public List<Order> orders;
	
	public SyncCanGrabOrderEvent(int status){
		this.status = status;
	}
	
	public SyncCanGrabOrderEvent(SyncCanGrabOrderResponse resp){
		this.status = resp.status;
		this.errorMsg = resp.errorMsg;
		
		// ids arrive as a comma-separated string
		if(resp.ids!=null){
			String[] arr = resp.ids.split(",");

			// For "a,b" this gives [a, b] as a fixed-size list backed by the array; ids stays null
			// when the response has none.
			this.ids = Arrays.asList(arr);
		}
		this.orders = resp.orders;
	}
}
