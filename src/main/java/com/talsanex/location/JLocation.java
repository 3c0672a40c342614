/*
 * Flat location record built from either a Baidu device fix or a Baidu POI search hit. The
 * BDLocation constructor maps the SDK's location type into the TYPE_ constants and copies the
 * coordinates and address parts. The PoiInfo constructor fills only the address, city,
 * coordinates, name, phone and post code, so locType stays TYPE_NONE and speed stays -1. toString
 * dumps a subset of the fields, one per line.
 */
package com.talsanex.location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.talsanex.utils.common.StringUtils;

public class JLocation {
	/**
	 * Source of the fix, stored in locType; each BDLocation type not matched in the constructor
	 * stays TYPE_NONE.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_GPS = 1;
	public static final int TYPE_BASE_STATION = 2;
	public static final int TYPE_WIFI = 3;
	public static final int TYPE_BAIDU_OFFLINE = 4;
	public String time;
	public int locType = TYPE_NONE;
	/**
	 * -1 marks "no speed known" and is kept unless the fix reports a speed.
	 */
	public float speed = -1f;
	public JLngLat lngLat;
	public String coorType;
	public String addrStr;
	public int satelliteNumber;
	public float direction;
	public String province;
	public String city;
	public String cityCode;
	public String district;
	public String street;
	public String streetNo;
	
	// from poi
	public String name;
	public String phoneNo;
	public String postCode;
	
	public JLocation() {
	}

	public JLocation(BDLocation location) {
		time = location.getTime();
		int locType = location.getLocType();
		// A network fix is split by its network type: "wf" becomes TYPE_WIFI and any other value
		// becomes TYPE_BASE_STATION.
		if (BDLocation.TypeGpsLocation == locType) {
			this.locType = TYPE_GPS;
		} else if (BDLocation.TypeNetWorkLocation == locType) {
			if ("wf".equals(location.getNetworkLocationType())) {
				this.locType = TYPE_WIFI;
			} else {
				this.locType = TYPE_BASE_STATION;
			}
		} else if (BDLocation.TypeOffLineLocation == location.getLocType()) {
			this.locType = TYPE_BAIDU_OFFLINE;
		}
		lngLat = new JLngLat(location.getLongitude(), location.getLatitude());
		coorType = location.getCoorType();
		addrStr = location.getAddrStr();
		satelliteNumber = location.getSatelliteNumber();
		direction = location.getDirection();
		province = location.getProvince();
		city = location.getCity();
		cityCode = location.getCityCode();
		district = location.getDistrict();
		street = location.getStreet();
		streetNo = location.getStreetNumber();
		if (location.hasSpeed()) {
			speed = location.getSpeed();
		}
	}
	
	public JLocation(PoiInfo location) {
		addrStr = location.address;
		city = location.city;
		lngLat = new JLngLat(location.location);
		name = location.name;
		phoneNo = location.phoneNum;
		postCode = location.postCode;
	}
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("province:").append(province).append(StringUtils.getLineSeparator());
		sb.append("city:").append(city).append(StringUtils.getLineSeparator());
		sb.append("citycode:").append(cityCode).append(StringUtils.getLineSeparator());
		sb.append("district:").append(district).append(StringUtils.getLineSeparator());
		sb.append("name:").append(name).append(StringUtils.getLineSeparator());
		sb.append("addrStr:").append(addrStr).append(StringUtils.getLineSeparator());
		sb.append("locType:").append(locType).append(StringUtils.getLineSeparator());
		sb.append("satelliteNumber:").append(satelliteNumber).append(StringUtils.getLineSeparator());
		sb.append("speed:").append(speed).append(StringUtils.getLineSeparator());
		// Needs lngLat to be set, which the no-argument constructor does not do.
		sb.append("lngLat:").append(lngLat.toString()).append(StringUtils.getLineSeparator());
		return sb.toString();
	}
}
