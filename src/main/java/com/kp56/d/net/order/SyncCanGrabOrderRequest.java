/*
 * Sends the ids of a list of orders, joined by commas, under the transaction name
 * TDSyncCanGrabOrder.
 */
package com.kp56.d.net.order;

import com.kp56.model.order.Order;
import com.kp56.net.BaseRequest;

import java.util.List;

public class SyncCanGrabOrderRequest extends BaseRequest {

	public String ids; // 多个ID用逗号隔开
	
	public SyncCanGrabOrderRequest(List<Order> orderList) {
		// A null or empty list returns early and leaves ids null.
		if (orderList==null || orderList.isEmpty()) return;
		StringBuilder sb = new StringBuilder();
		for (Order order : orderList) {
			sb.append(order.orderId).append(",");
		}
		// Trims the final comma, so ids X and Y become "X,Y".
		ids = sb.substring(0, sb.length()-1);
	}
	
	@Override
	public String getTrsName() {
		return "TDSyncCanGrabOrder";
	}

}
