// Stand-in for Baidu's demo overlay com.baidu.mapapi.overlayutil.DrivingRouteOverlay: keeps the route, draws nothing.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay {
	final BaiduMap map;
	DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(DrivingRouteLine line) {
		route = line;
	}

	public void addToMap() {
		map.route = route;
	}

	public void zoomToSpan() {
	}
}
