/*
 * Single process-wide entry point for Baidu location services, built lazily on first getInstance.
 * It owns one LocationClient that reports fixes through a shared JLocationListener. It also keeps
 * a last-known location in SharedPreferences, which saveLocationInfo writes and
 * readCachedLocationInfo loads into cachedLoc. The geocoding, POI and route methods each create a
 * one-shot SDK search whose results arrive as EventBus events. currentLoc is changed only through
 * setCurrentLoc.
 */
package com.talsanex.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.storage.SPUtils;

import java.util.Map;

public class LocationHelper {
	private final String SP_NAME = "location_info";
	private JLocation currentLoc;
	private JLocation cachedLoc;
	private JLocationListener lsn = new JLocationListener();
	private LocationClient mLocationClient;

	private LocationHelper() {
		mLocationClient = new LocationClient(MyApp.getContext());
		LocationClientOption option = new LocationClientOption();
		// Baidu's own coordinates ("bd09ll") are used, and addresses are requested so the
		// JLocation address fields are filled.
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * The holder class is initialised on the first getInstance call, which builds the helper
	 * exactly once.
	 */
	private static class InstanceHolder {
		private static LocationHelper instance = new LocationHelper();
	}

	public static LocationHelper getInstance() {
		return InstanceHolder.instance;
	}
	
	public LocationClientOption getLocOption() {
		return mLocationClient.getLocOption();
	}
	
	public void setLocOption(LocationClientOption option) {
		mLocationClient.setLocOption(option);
	}
	
	public void readCachedLocationInfo() {
		// Reads the keys written by saveLocationInfo. cachedLoc stays as it was when the store is
		// empty.
		Map<String, ?> m = SPUtils.getAll(SP_NAME);
		if (m != null && !m.isEmpty()) {
			cachedLoc = new JLocation();
			cachedLoc.addrStr = (String) m.get("addr");
			cachedLoc.province = (String) m.get("province");
			cachedLoc.cityCode = (String) m.get("cityCode");
			cachedLoc.city = (String) m.get("city");
			// The coordinates were stored as strings, so they are parsed back here; a missing key
			// makes Double.valueOf throw.
			Double lng = Double.valueOf((String) m.get("lng"));
			Double lat = Double.valueOf((String) m.get("lat"));
			cachedLoc.lngLat = new JLngLat(lng, lat);
		}
	}
	
	public void saveLocationInfo(JLocation loc) {
		if (loc != null) {
			SharedPreferences prefs = MyApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor spEditor = prefs.edit();
			spEditor.putString("addr", loc.addrStr);
			spEditor.putString("province", loc.province);
			spEditor.putString("cityCode", loc.cityCode);
			spEditor.putString("city", loc.city);
			// lngLat must be non-null here. The coordinates are written as text to match how
			// readCachedLocationInfo reads them back.
			spEditor.putString("lng", String.valueOf(loc.lngLat.longitude));
			spEditor.putString("lat", String.valueOf(loc.lngLat.latitude));
			// commit writes synchronously, on the calling thread.
			spEditor.commit();
		}
	}

	public JLocation getCurrentLoc() {
		return currentLoc;
	}

	public void setCurrentLoc(JLocation currentLoc) {
		this.currentLoc = currentLoc;
	}

	public JLocation getCachedLoc() {
		return cachedLoc;
	}

	public void start() {
		// The listener is registered before start so the first fix is not missed.
		mLocationClient.registerLocationListener(lsn);
		mLocationClient.start();
	}

	public void requestLocation() {
		// Starts the client on demand, so a caller can request a fix without calling start first.
		if (!mLocationClient.isStarted()) {
			start();
		}
		mLocationClient.requestLocation();
	}

	public void stop() {
		// Unregisters only while started, which pairs this with the registration in start.
		if (mLocationClient.isStarted()) {
			mLocationClient.unRegisterLocationListener(lsn);
			mLocationClient.stop();
		}
	}
	
	public void geoToAddress(JLngLat lnglat) {
		LatLng point = new LatLng(lnglat.latitude, lnglat.longitude);
		final GeoCoder mSearch = GeoCoder.newInstance();
		// Each call gets its own GeoCoder. The override first calls super, which posts the event,
		// and then destroys the coder, so no instance outlives its one result.
		mSearch.setOnGetGeoCodeResultListener(new JLocationListener() {
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				super.onGetReverseGeoCodeResult(result);
				mSearch.destroy();
			}
		});
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}
	
	public void addressToGeo(String city, String address) {
		final GeoCoder mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new JLocationListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				super.onGetGeoCodeResult(result);
				mSearch.destroy();
			}
		});
		// The result arrives as a LocationEvent holding a JLngLat, and only on success.
		mSearch.geocode(new GeoCodeOption().city(city).address(address));
	}
	
	public void searchPOI(int pageNum, String city, String key) {
		final PoiSearch poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(new JLocationListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				super.onGetPoiResult(result);
				poiSearch.destroy();
			}
		});
		// pageNum chooses the page of the city keyword search, and the outcome always arrives as a
		// PoiEvent.
		poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(key).pageNum(pageNum));
	}
	
	public void getRouteDistance(LatLng stLatLng, LatLng enLatLng) {
		final RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(new JLocationListener() {
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				super.onGetDrivingRouteResult(result);
				mSearch.destroy();
			}
		});
		PlanNode stNode = PlanNode.withLocation(stLatLng);
		PlanNode enNode = PlanNode.withLocation(enLatLng);
		// The driving search prefers the fastest route. The base listener posts nothing for
		// driving results, so this call only frees its search when the result arrives.
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode).policy(DrivingPolicy.ECAR_TIME_FIRST));
	}
}
