// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.BaiduMap: keeps what is set, draws nothing; as the SDK's,
// a status animation reaches the status listener (start, change, finish) later on the main thread.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.route.DrivingRouteLine;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	int mapType = MAP_TYPE_NORMAL;
	OnMapStatusChangeListener statusListener;
	MyLocationData locationData;
	boolean myLocationEnabled;
	MapStatusUpdate status;
	MyLocationConfiguration locationConfig;
	/** The driving route an overlay last added to this map (read by tests), or null. */
	public DrivingRouteLine route;

	public void setMapType(int type) {
		mapType = type;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void animateMapStatus(final MapStatusUpdate update) {
		status = update;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				OnMapStatusChangeListener l = statusListener;
				if (l != null) {
					// The SDK's MapStatus also carries zoom; this one has only the target, so zoom
					// is lost.
					MapStatus s = new MapStatus(update.target);
					l.onMapStatusChangeStart(s);
					l.onMapStatusChange(s);
					l.onMapStatusChangeFinish(s);
				}
			}
		});
	}

	public void setMyLocationConfigeration(MyLocationConfiguration config) {
		locationConfig = config;
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}
}
