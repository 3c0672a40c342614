/*
 * Longitude and latitude pairs for an order's start point, its end point and the driver's
 * position.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseResponse;

public class QueryAddrLnglatResponse extends BaseResponse {
	
	public double startLng;
	public double startLat;
	public double endLng;
	public double endLat;
	public double driverLng;
	public double driverLat;
	
}
