/*
 * A response that carries the single Order returned for a query.
 */
package com.kp56.d.net.order;

import com.kp56.model.order.Order;
import com.kp56.net.BaseResponse;

public class QueryOrderResponse extends BaseResponse {

	public Order order;
	
}
