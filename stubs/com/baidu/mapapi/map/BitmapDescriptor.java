// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor: names a drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
