/*
 * Response event carrying nothing beyond the status code it is given.
 */
package com.kp56.d.events.order;

import com.kp56.events.BaseResponseEvent;

public class SupplementOrderEvent extends BaseResponseEvent {
	public SupplementOrderEvent(int status){
		this.status = status;
	}
}
