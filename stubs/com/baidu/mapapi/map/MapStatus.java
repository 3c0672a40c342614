// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapStatus: the map's centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;

	public MapStatus(LatLng target) {
		this.target = target;
	}
}
