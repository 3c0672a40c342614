// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteLine: one straight step between two points.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class DrivingRouteLine {
	final LatLng from;
	final LatLng to;
	private final int distance;

	DrivingRouteLine(LatLng from, LatLng to, int distance) {
		this.from = from;
		this.to = to;
		this.distance = distance;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
