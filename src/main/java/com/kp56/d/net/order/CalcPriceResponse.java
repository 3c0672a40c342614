/*
 * A price result that gives the distance, the price and the return price, all as strings.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseResponse;

public class CalcPriceResponse extends BaseResponse {

	public String distance;
	public String price;
	public String priceBack;
	
}
