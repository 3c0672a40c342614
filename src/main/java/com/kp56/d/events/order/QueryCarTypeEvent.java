/*
 * Response event carrying a CarType result, which stays null when only a status is given.
 */
package com.kp56.d.events.order;

import com.kp56.d.model.order.CarType;
import com.kp56.events.BaseResponseEvent;

public class QueryCarTypeEvent extends BaseResponseEvent {
	public CarType carType;

	public QueryCarTypeEvent(int status) {
		this.status = status;
	}

	public QueryCarTypeEvent(int status, CarType carType) {
		this.status = status;
		this.carType = carType;
	}

}
