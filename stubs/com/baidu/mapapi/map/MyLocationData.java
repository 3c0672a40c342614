// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MyLocationData (+Builder): the "my location" point.
package com.baidu.mapapi.map;

/**
 * Unlike the SDK's, it holds only the point, with no accuracy or direction.
 */
public class MyLocationData {
	public final double latitude;
	public final double longitude;

	MyLocationData(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static class Builder {
		private double latitude;
		private double longitude;

		public Builder latitude(double lat) {
			latitude = lat;
			return this;
		}

		public Builder longitude(double lng) {
			longitude = lng;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(latitude, longitude);
		}
	}
}
