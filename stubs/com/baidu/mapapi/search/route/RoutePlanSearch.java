// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.RoutePlanSearch: a driving route is one straight
// step between the two points, its length from DistanceUtil; the answer reaches the listener on the main thread
// unless destroy() came first.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;
	/** The listeners the SDK keeps until their searcher's destroy() (read by tests). */
	public static final List<Object> held = Collections.synchronizedList(new ArrayList<Object>());

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		held.remove(this.listener);
		this.listener = listener;
		held.add(listener);
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		List<DrivingRouteLine> lines = null;
		if (option.from != null && option.from.location != null && option.to != null && option.to.location != null) {
			int metres = (int) Math.round(DistanceUtil.getDistance(option.from.location, option.to.location));
			lines = Collections.singletonList(new DrivingRouteLine(option.from.location, option.to.location, metres));
		}
		final DrivingRouteResult result = new DrivingRouteResult(lines);
		final OnGetRoutePlanResultListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						l.onGetDrivingRouteResult(result);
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
