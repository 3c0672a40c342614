// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (+AddressComponent):
// the address at a point and the places around it, nearest first.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	private final List<PoiInfo> pois;
	private final AddressComponent detail = new AddressComponent();

	ReverseGeoCodeResult(List<PoiInfo> pois) {
		this.pois = pois;
		if (pois.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
		} else {
			error = ERRORNO.NO_ERROR;
			// Only the city is filled in here. Province, district, street and number stay null,
			// unlike the SDK.
			detail.city = pois.get(0).city;
		}
	}

	public String getAddress() {
		return pois.isEmpty() ? null : pois.get(0).address;
	}

	public List<PoiInfo> getPoiList() {
		return pois.isEmpty() ? null : pois;
	}

	public AddressComponent getAddressDetail() {
		return detail;
	}

	public static class AddressComponent {
		public String province;
		public String city;
		public String district;
		public String street;
		public String streetNumber;
	}
}
