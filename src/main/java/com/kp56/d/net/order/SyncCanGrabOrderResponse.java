/*
 * The grab-order sync result, which lists the ids to delete and the orders that can be grabbed.
 */
package com.kp56.d.net.order;

import com.kp56.model.order.Order;
import com.kp56.net.BaseResponse;

import java.util.List;

public class SyncCanGrabOrderResponse extends BaseResponse {

	public String ids; // 应删除的抢单列表id
	public List<Order> orders; // 可抢单列表
	
}
