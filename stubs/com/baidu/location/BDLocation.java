// Stand-in for Baidu Location SDK's com.baidu.location.BDLocation: a device fix (android.location.Location)
// in the SDK's terms. Coordinates are the device's own (WGS84); no address is known.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
	}

	public int getLocType() {
		// Gives only 61 or 161: any fix that is not from GPS counts as network. It never gives
		// offline (66) or an error code, as the SDK can.
		return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public String getNetworkLocationType() {
		return null;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public String getCoorType() {
		return "wgs84";
	}

	public String getAddrStr() {
		return null;
	}

	public int getSatelliteNumber() {
		return fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
	}

	public float getDirection() {
		return fix.getBearing();
	}

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getCityCode() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getStreet() {
		return null;
	}

	public String getStreetNumber() {
		return null;
	}

	public boolean hasSpeed() {
		return fix.hasSpeed();
	}

	public float getSpeed() {
		return fix.getSpeed();
	}
}
