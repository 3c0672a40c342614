/*
 * Holds a list of Order objects plus an integer count from the server.
 */
package com.kp56.net.order;

import com.kp56.model.order.Order;
import com.kp56.net.BaseResponse;

import java.util.List;

public class QueryOrderListResponse extends BaseResponse {
	
	
	public List<Order> orderList;
	
	public int count;

}
