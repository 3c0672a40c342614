/*
 * Confirms a booking order by its id, sent under the transaction name TDCarriage.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseRequest;

public class BookingConfirmRequest extends BaseRequest {

	public String orderId; // 预约单id
	
	/**预约单确认*/
	public BookingConfirmRequest(String orderId) {
		this.orderId = orderId;
	}
	
	@Override
	public String getTrsName() {
		return "TDCarriage";
	}
	
}
