/*
 * Response event for a price calculation. The response constructor copies the distance, price and
 * priceBack strings from CalcPriceResponse. The status-only constructor leaves those strings null.
 */
package com.kp56.d.events.order;

import com.kp56.d.net.order.CalcPriceResponse;
import com.kp56.events.BaseResponseEvent;

public class CalcPriceEvent extends BaseResponseEvent {
	
	public String distance;
	public String price;
	public String priceBack;
	
	public CalcPriceEvent(CalcPriceResponse calcResp,int status){
		this.distance = calcResp.distance;
		this.price = calcResp.price;
		this.priceBack = calcResp.priceBack;
		this.status = status;
	}
	public CalcPriceEvent(int status){
		this.status=status;
	}
}
