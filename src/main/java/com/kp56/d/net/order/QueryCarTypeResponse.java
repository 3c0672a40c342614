/*
 * A response that carries one CarType with its outbound and return load levels.
 */
package com.kp56.d.net.order;

import com.kp56.d.model.order.CarType;
import com.kp56.net.BaseResponse;

public class QueryCarTypeResponse extends BaseResponse {
	
	public CarType carType;

}
