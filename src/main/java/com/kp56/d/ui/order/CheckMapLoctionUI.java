/*
 * Draws a driving route on a map between a start and an end point passed as intent extras.
 * onCreate initialises the map SDK, builds the views, reads the four coordinates and starts an
 * asynchronous driving search. onGetDrivingRouteResult draws the first returned route and zooms to
 * fit it, or shows a toast when no route comes back. Resume, pause and destroy are forwarded to
 * the MapView so it follows the activity lifecycle.
 */
package com.kp56.d.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talsanex.location.JLngLat;
import com.kp56.d.R;
import com.kp56.ui.BaseUI;

public class CheckMapLoctionUI extends BaseUI implements View.OnClickListener, OnGetRoutePlanResultListener {
	
	private ImageView ivCheckMapLoctionBack;
	private MapView mapView;
	private BaiduMap mBaiduMap;
	
	private JLngLat startLnglat = new JLngLat();
	private JLngLat endLnglat = new JLngLat();
	
	/**
	 * Created when the activity is constructed and released in onDestroy.
	 */
	RoutePlanSearch search = RoutePlanSearch.newInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialised before setContentView because the inflated layout contains the MapView.
		SDKInitializer.initialize(context);
		setContentView(R.layout.check_map_location);
		
		initViews();
		initMapView();
		
		// Missing extras default to 0, so an absent coordinate becomes 0 latitude or longitude.
		startLnglat.longitude = getIntent().getDoubleExtra("startLng", 0);
		startLnglat.latitude = getIntent().getDoubleExtra("startLat", 0);
		endLnglat.longitude = getIntent().getDoubleExtra("endLng", 0);
		endLnglat.latitude = getIntent().getDoubleExtra("endLat", 0);
		showMapLoction(startLnglat, endLnglat);
	}

	private void initViews() {
		ivCheckMapLoctionBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivCheckMapLoctionBack.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.titlebarTV);
		titleView.setText(R.string.start_end_addr_map_location);
	}
	
	private void initMapView() {
		
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.check_map_loc_mapview);
		mBaiduMap = mapView.getMap();
		
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		
		// initMapView runs before showMapLoction in onCreate, so the listener is in place before
		// the search starts.
		search.setOnGetRoutePlanResultListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The route search is released first, then the map view is destroyed.
		search.destroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebarButtonL:
				finish();
				break;
		}
	}
	
	private void showMapLoction(JLngLat stLnglat, JLngLat eLnglat) {
		// LatLng takes latitude first, so the JLngLat fields are swapped into that order.
		PlanNode st = PlanNode.withLocation(new LatLng(stLnglat.latitude, stLnglat.longitude));
		PlanNode ed = PlanNode.withLocation(new LatLng(eLnglat.latitude, eLnglat.longitude));
		search.drivingSearch((new DrivingRoutePlanOption()).from(st).to(ed));
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code other than NO_ERROR shows a toast and leaves the map
		// with no route.
		if (result == null || SearchResult.ERRORNO.NO_ERROR != result.error) {
			toast("未能找到该地址结果");
			return;
		}
		DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
		// Only the first route line is drawn; zoomToSpan then fits the map to that route.
		overlay.setData(result.getRouteLines().get(0));
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}
}
