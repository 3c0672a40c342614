// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder: geocodes against PlaceRegistry's
// places; the answer reaches the listener on the main thread unless destroy() came first, as in the SDK.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceRegistry;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;
	/** The listeners the SDK keeps until their searcher's destroy() (read by tests). */
	public static final List<Object> held = Collections.synchronizedList(new ArrayList<Object>());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		held.remove(this.listener);
		this.listener = listener;
		held.add(listener);
	}

	public void geocode(GeoCodeOption option) {
		PoiInfo p = PlaceRegistry.find(option.city, option.address);
		final GeoCodeResult result = new GeoCodeResult(p == null ? null : p.location);
		final OnGetGeoCoderResultListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						l.onGetGeoCodeResult(result);
					}
				}
			});
		}
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(PlaceRegistry.nearest(option.location));
		final OnGetGeoCoderResultListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						l.onGetReverseGeoCodeResult(result);
					}
				}
			});
		}
	}

	public void destroy() {
		held.remove(listener);
		listener = null;
	}
}
