// Not in Baidu's SDK: the places the search stand-ins (PoiSearch, GeoCoder) search, in place of Baidu's
// online service. A run adds the places it needs with addPlace.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaceRegistry {
	private static final List<PoiInfo> places = new ArrayList<PoiInfo>();

	public static synchronized void addPlace(String city, String name, String address, double lat, double lng) {
		PoiInfo p = new PoiInfo();
		p.city = city;
		p.name = name;
		p.address = address;
		p.location = new LatLng(lat, lng);
		places.add(p);
	}

	public static synchronized void clear() {
		places.clear();
	}

	/** Places in city (any city when empty) whose name or address contains keyword. */
	public static synchronized List<PoiInfo> search(String city, String keyword) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo p : places) {
			if (inCity(p, city) && (contains(p.name, keyword) || contains(p.address, keyword))) {
				found.add(p);
			}
		}
		return found;
	}

	/** The place in city whose address or name is address, else the first containing it; null if none. */
	public static synchronized PoiInfo find(String city, String address) {
		PoiInfo partial = null;
		for (PoiInfo p : places) {
			if (!inCity(p, city) || address == null) {
				continue;
			}
			if (address.equals(p.address) || address.equals(p.name)) {
				return p;
			}
			if (partial == null && (contains(p.address, address) || contains(p.name, address))) {
				partial = p;
			}
		}
		return partial;
	}

	/** All places, nearest to point first. */
	public static synchronized List<PoiInfo> nearest(final LatLng point) {
		List<PoiInfo> sorted = new ArrayList<PoiInfo>(places);
		Collections.sort(sorted, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(DistanceUtil.getDistance(point, a.location), DistanceUtil.getDistance(point, b.location));
			}
		});
		return sorted;
	}

	private static boolean inCity(PoiInfo p, String city) {
		return city == null || city.length() == 0 || city.equals(p.city);
	}

	private static boolean contains(String s, String part) {
		return s != null && part != null && part.length() > 0 && s.contains(part);
	}
}
