/*
 * Receives Baidu location, geocoding and POI callbacks and republishes the successful ones as
 * LocationEvent or PoiEvent objects on the default EventBus, so callers subscribe to events
 * instead of handling SDK listeners. The route callbacks have empty bodies. LocationHelper
 * subclasses this listener per search so that each search also frees itself after its result.
 */
package com.talsanex.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.kp56.events.LocationEvent;
import com.kp56.events.PoiEvent;

import de.greenrobot.event.EventBus;

public class JLocationListener implements BDLocationListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix is dropped, so no event is posted for it.
		if (location != null) {
			JLocation jlocation = new JLocation(location);
			LocationEvent e = new LocationEvent(jlocation);
			EventBus.getDefault().post(e);
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only an error-free forward geocode posts an event, carrying just the coordinates.
		if (result != null && result.error == ERRORNO.NO_ERROR) {
			JLngLat jlnglat = new JLngLat(result.getLocation());
			LocationEvent e = new LocationEvent(jlnglat);
			EventBus.getDefault().post(e);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == ERRORNO.NO_ERROR) {
			// The reverse-geocode event carries only the address string, not the coordinates.
			LocationEvent e = new LocationEvent(result.getAddress());
			EventBus.getDefault().post(e);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		PoiEvent e;
		// Errors other than RESULT_NOT_FOUND still take the list path when the POI list is
		// non-null.
		if (result != null && ERRORNO.RESULT_NOT_FOUND != result.error && result.getAllPoi() != null) {
			 e = new PoiEvent(result.getAllPoi());
		} else {
			// Every other outcome posts the boolean form of PoiEvent, so subscribers get an event
			// even when there are no results.
			e = new PoiEvent(true);
		}
		EventBus.getDefault().post(e);
	}

	/**
	 * Driving results post nothing; the override in LocationHelper only uses this callback to
	 * destroy its search.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
	}
}
