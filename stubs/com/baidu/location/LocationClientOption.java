// Stand-in for Baidu Location SDK's com.baidu.location.LocationClientOption (+LocationMode): kept, unused.
package com.baidu.location;

/**
 * Only stores settings; unlike Baidu's SDK, none of them changes how fixes arrive.
 */
public class LocationClientOption {
	LocationMode mode;
	String coorType;
	boolean needAddress;
	boolean needDirect;
	int scanSpan;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean need) {
		needAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
		needDirect = need;
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
