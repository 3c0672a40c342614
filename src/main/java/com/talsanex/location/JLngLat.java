/*
 * Holds a longitude/latitude pair, converts it to and from a "lng,lat" text form, and converts it
 * to the Baidu LatLng type.
 */
package com.talsanex.location;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

public class JLngLat {
	public double longitude;
	public double latitude;

	public JLngLat() {
	}
	public JLngLat(double lng, double lat) {
		longitude = lng;
		latitude = lat;
	}
	public JLngLat(LatLng lnglat) {
		longitude = lnglat.longitude;
		latitude = lnglat.latitude;
	}
	
	public String toString() {
		return new StringBuilder().append(longitude).append(",")
				.append(latitude).toString();
	}
	
	/**
	 * Gives null for empty text or text without a comma. Otherwise the first two fields are
	 * parsed, so "116.4,39.9,x" gives longitude 116.4 and latitude 39.9, and a non-numeric field
	 * throws NumberFormatException.
	 */
	public static JLngLat fromString(String s) {
		JLngLat lnglat = null;
		if (!TextUtils.isEmpty(s) && s.contains(",")) {
			String[] ss = s.split(",");
			if (ss.length >= 2) {
				lnglat = new JLngLat();
				lnglat.longitude = Double.parseDouble(ss[0]);
				lnglat.latitude = Double.parseDouble(ss[1]);
			}
		}
		return lnglat;
	}
	
	/**
	 * LatLng takes latitude first, so the field order is swapped here.
	 */
	public LatLng toBaidu() {
		return new LatLng(latitude, longitude);
	}
}
