/*
 * Lets the user pick an address either by typing a keyword or by dragging a Baidu map. Typed
 * keywords go page by page through LocationHelper.searchPOI and come back as PoiEvent on the main
 * thread via EventBus. A finished map drag reverse-geocodes the map centre through GeoCoder. Both
 * paths fill the same SearchAddressAdapter, so whichever answers last decides the list. Tapping a
 * row hands the chosen JLocation back through IntentEx and finishes, while pageNum, isNewKeyword
 * and noMoreData are shared by the text watcher, the pull-up refresh and the event handler.
 */
package com.kp56.d.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanex.lifecycle.IntentEx;
import com.talsanex.location.JLngLat;
import com.talsanex.location.JLocation;
import com.talsanex.location.LocationHelper;
import com.talsanex.utils.common.CollectionsUtils;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.d.R;
import com.kp56.events.PoiEvent;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressUI extends BaseUI implements PullToRefreshBase.OnRefreshListener<ListView>,
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, BaiduMap.OnMapStatusChangeListener,
		OnGetGeoCoderResultListener {
	
	private ImageView btnBack;
	private View btnClear;
	private ImageView btnSearch;
	private PullToRefreshListView listview;
	private SearchAddressAdapter adapter;
	private EditText etKeyword;
	
	private String city;
	private String keyword;
	
	/**
	 * One geocoder serves the whole screen; its listener is set in initMapView and it is destroyed
	 * in onDestroy.
	 */
	GeoCoder geoCoder = GeoCoder.newInstance();
	
	private boolean noMoreData;

	private MapView mapView;
	private BaiduMap mBaiduMap;
	private ImageView btnResetLoc;
	/**
	 * Where the map opens and where the reset button returns it; filled in onCreate.
	 */
	private JLngLat defaultLngLat = new JLngLat();
	/** 地图由代码移到默认点，不是人工选点，不反查地址 */
	private boolean movedByCode;
	
	private final String TAG = SearchAddressUI.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView inflates the layout that holds the MapView.
		SDKInitializer.initialize(context);
		setContentView(R.layout.search_address);
		// Pairs with the unregister in onDestroy and lets onEventMainThread receive PoiEvent.
		EventBus.getDefault().register(this);
		defaultLngLat.latitude = getIntent().getDoubleExtra("endLat", 0);
		defaultLngLat.longitude = getIntent().getDoubleExtra("endLng", 0);
		// Missing extras read as 0, so when both end coordinates are 0 the start coordinates are
		// used; if those are missing too, the default stays at 0, 0.
		if (0 == defaultLngLat.latitude && 0 == defaultLngLat.longitude) {
			defaultLngLat.latitude = getIntent().getDoubleExtra("startLat", 0);
			defaultLngLat.longitude = getIntent().getDoubleExtra("startLng", 0);
		}
		
		initViews();
		initMapView();
	}
	
	private void initViews() {
		city = getString(R.string.hefei);
		btnBack = (ImageView) findViewById(R.id.back_btn);
		btnClear = findViewById(R.id.clear_input);
		btnSearch = (ImageView) findViewById(R.id.search_btn);
		btnBack.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		
		btnResetLoc = (ImageView) findViewById(R.id.btn_reset_search_addr);
		btnResetLoc.setOnClickListener(this);
		
		listview = (PullToRefreshListView) findViewById(R.id.addr_list);
		listview.setMode(PullToRefreshBase.Mode.DISABLED);
		listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		adapter = new SearchAddressAdapter(this);
		listview.setAdapter(adapter);
		
		etKeyword = (EditText)findViewById(R.id.et_keyword);
		etKeyword.addTextChangedListener(this);
		
		// The text watcher is already attached, so setting a preset keyword fires afterTextChanged
		// and starts a search at once; the selection puts the cursor at the end.
		keyword = getIntent().getStringExtra("keyword");
		if (keyword != null) {
			etKeyword.setText(keyword);
			etKeyword.setSelection(keyword.length());
		}
	}
	
	private void initMapView() {
		mapView = (MapView) findViewById(R.id.search_addr_mapview);
		mBaiduMap = mapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mapView.showZoomControls(false);
		
		if (defaultLngLat != null) {
			movedByCode = true;
			setLocation(defaultLngLat);
		}
		mBaiduMap.setOnMapStatusChangeListener(this);
		
		geoCoder.setOnGetGeoCodeResultListener(this);

		// With no preset keyword, the list is filled from the default point directly, because the
		// finish of the opening animation is skipped; with a keyword, the search results fill it
		// instead.
		if (StringUtils.isEmpty(keyword)) {
			LatLng ll = new LatLng(defaultLngLat.latitude, defaultLngLat.longitude);
			reverseGeoCode(ll);
		}
	}
	
	/**
	 * Does not set movedByCode, so the finish of this animation reverse-geocodes the default point
	 * and refreshes the list.
	 */
	private void resetDefaultLoc() {
		setLocation(defaultLngLat);
	}
	
	private void reverseGeoCode(LatLng latLng) {
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
				.location(latLng));
	}
	
	/**
	 * Places the location marker at the point and animates the camera there at zoom 16; a null
	 * point does nothing.
	 */
	public void setLocation(JLngLat lngLat) {
		if (lngLat != null) {
			MyLocationData locData = new MyLocationData.Builder()
					.latitude(lngLat.latitude)
					.longitude(lngLat.longitude)
					.build();
			mBaiduMap.setMyLocationData(locData);
			mBaiduMap.setMyLocationEnabled(true);
			
			MapStatusUpdate mapStatus = MapStatusUpdateFactory.newLatLngZoom(
					new LatLng(lngLat.latitude, lngLat.longitude), 16);
			mBaiduMap.animateMapStatus(mapStatus);
		}
	}
	
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || SearchResult.ERRORNO.NO_ERROR != result.error) {
			toast(R.string.unknown_address);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed lookup shows a toast and leaves the list as it was; an empty POI list below
		// also keeps the current rows.
		if (result == null || SearchResult.ERRORNO.NO_ERROR != result.error) {
			toast(R.string.unknown_address);
			return;
		}
		
		List<PoiInfo> poiInfoList = result.getPoiList();
		if (! CollectionsUtils.isEmpty(poiInfoList)) {
			adapter.setAddressList(convertPoi(poiInfoList));
			listview.getRefreshableView().setSelectionFromTop(0, 0);
		}
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
		// The reset button hides while the map moves and returns when it stops.
		UiUtils.gone(btnResetLoc);
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		UiUtils.visible(btnResetLoc);
		LatLng ll = status.target;
		// A move started by code only clears the flag, once; a move by the user looks up the new
		// centre.
		if (movedByCode) {
			movedByCode = false;
		} else {
			reverseGeoCode(ll);
		}
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
		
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
		// Releases the event subscription, the geocoder and the map before the activity tears
		// down.
		EventBus.getDefault().unregister(this);
		geoCoder.destroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			// Back, by this button or by the key, reports RESULT_OK with no data.
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.clear_input:
			etKeyword.setText("");
			break;
		case R.id.btn_reset_search_addr:
			resetDefaultLoc();
			break;
		default:
			break;
		}
	}

	/**
	 * Next result page to request; reset to 0 for a new keyword and advanced after each request.
	 */
	private int pageNum = 0;
	/**
	 * True while results should replace the list, false for pull-up pages that append.
	 */
	private boolean isNewKeyword = true;
	
	@Override
	public void afterTextChanged(Editable s) {
		// Every edit, including clearing the field, restarts paging from page 0.
		isNewKeyword = true;
		pageNum = 0;
		noMoreData = false;
		search(s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Keeps pageNum, so the pull-up asks for the page after the last one requested.
		isNewKeyword = false;
		search(etKeyword.getText().toString());
	}

	/**
	 * Example: typing a keyword requests page 0 and leaves pageNum at 1, then one pull-up requests
	 * page 1 and leaves it at 2. An empty keyword sends no request and turns pull-up off.
	 */
	private void search(String keyword) {
		if (StringUtils.isEmpty(keyword)) {
			closeRefreshView();
			listview.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			LocationHelper.getInstance().searchPOI(pageNum, (city == null ? "" : city), keyword);
			pageNum++;
		}
	}
	
	public void onEventMainThread(PoiEvent event) {
		noMoreData = event.noMoreData;
		// With no more data, a fresh keyword empties the list while a pull-up keeps the rows
		// already shown; either way a toast says there is nothing more.
		if (noMoreData) {
			if (isNewKeyword) {
				adapter.clearData();
			}
			closeRefreshView();
			toast(R.string.no_more_address);
		} else {
			// Fresh results replace the rows and scroll to the top; later pages append below.
			if (isNewKeyword) {
				listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				adapter.setAddressList(convertPoi(event.poiList));
				listview.getRefreshableView().setSelectionFromTop(0, 0);
			} else {
				adapter.addAddressList(convertPoi(event.poiList));
			}
			closeRefreshView();
		}
	}

	private List<JLocation> convertPoi(List<PoiInfo> poiList) {
		List<JLocation> locList = new ArrayList<JLocation>();
		for (PoiInfo poi : poiList) {
			locList.add(new JLocation(poi));
		}
		return locList;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		JLocation loc = (JLocation) parent.getAdapter().getItem(position);
		
		Intent data = new Intent();
		// The location is stored in IntentEx under its hashCode, and only that key goes in the
		// intent; the pick is reported as RESULT_CANCELED with this data.
		data.putExtra("location", loc.hashCode());
		IntentEx.put(loc.hashCode(), loc);
		setResult(RESULT_CANCELED, data);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(RESULT_OK);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void closeRefreshView() {
		// Waits 200 ms before ending the refresh indicator; the handler has no message logic and
		// serves only for this posting.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listview.onRefreshComplete();
			}
		}, 200);
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};
}
