// Stand-in for Baidu Map SDK's com.baidu.mapapi.map.MapView: an empty View holding a BaiduMap; draws nothing,
// keeps where the lifecycle calls left it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();
	/** Where the activity's lifecycle calls left the map (read by tests): created, resumed, paused or destroyed. */
	public String state = "created";

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
	}

	public void onResume() {
		state = "resumed";
	}

	public void onPause() {
		state = "paused";
	}

	public void onDestroy() {
		state = "destroyed";
	}
}
