// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MyLocationConfiguration (+LocationMode): kept, not drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
	final LocationMode locationMode;
	final boolean enableDirection;
	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor marker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = marker;
	}

	public enum LocationMode {
		NORMAL
	}
}
