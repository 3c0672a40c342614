/*
 * Response event holding longitude and latitude for the driver, the start address and the end
 * address. The response constructor copies all six doubles from QueryAddrLnglatResponse. The
 * status-only constructor leaves all six at 0.0.
 */
package com.kp56.d.events.order;

import com.kp56.d.net.order.QueryAddrLnglatResponse;
import com.kp56.events.BaseResponseEvent;

public class QueryAddrLnglatEvent extends BaseResponseEvent {
	public double driverLng;
	public double driverLat;
	public double startLng;
	public double startLat;
	public double endLng;
	public double endLat;

	public QueryAddrLnglatEvent(int status) {
		this.status = status;
	}

	public QueryAddrLnglatEvent(int status, QueryAddrLnglatResponse resp) {
		this.status = status;
		this.driverLng = resp.driverLng;
		this.driverLat = resp.driverLat;
		this.startLng = resp.startLng;
		this.startLat = resp.startLat;
		this.endLng = resp.endLng;
		this.endLat = resp.endLat;

	}

}
