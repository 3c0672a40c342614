/*
 * Plain event outside the response event hierarchy, holding an order list by reference.
 */
package com.kp56.d.events.order;

import com.kp56.model.order.Order;

import java.util.List;

public class CanGrabListRefreshEvent{
	
	public List<Order> orderList;
	
	public CanGrabListRefreshEvent(List<Order> orderList){
		this.orderList = orderList;
	}
}
