/*
 * Response event reporting a booking confirmation status for the given order id.
 */
package com.kp56.d.events.order;

import com.kp56.events.BaseResponseEvent;

public class BookingConfrimEvent extends BaseResponseEvent {
	
	public String orderId;
	
	public BookingConfrimEvent(String orderId,int status){
		this.orderId = orderId;
		this.status = status;
	}
}
