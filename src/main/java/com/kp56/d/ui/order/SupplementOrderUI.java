/*
 * Lets the user complete an existing order by choosing its destination, receiver, return-trip load
 * level and money-return amount, then submits it. The order is fetched from IntentEx by the int
 * key passed in the launching intent. The map is centred on the order's end point, or its start
 * point if it has none, and a manual pan ends in a reverse geocode that rewrites the destination.
 * Changes to the destination or the return load set priceFactorChange, which makes
 * onPriceFactorReset ask OrderManager for a new price. Replies for car type, price and submission
 * arrive through the EventBus onEventMainThread handlers, which receive events between the
 * register call in onCreate and the unregister call in onDestroy.
 */
package com.kp56.d.ui.order;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.talsanex.lifecycle.IntentEx;
import com.talsanex.location.JLngLat;
import com.talsanex.location.JLocation;
import com.talsanex.utils.common.CollectionsUtils;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.d.R;
import com.kp56.d.biz.order.OrderManager;
import com.kp56.d.events.order.CalcPriceEvent;
import com.kp56.d.events.order.QueryCarTypeEvent;
import com.kp56.d.events.order.SupplementOrderEvent;
import com.kp56.d.model.order.CarType;
import com.kp56.d.model.order.LoadLevel;
import com.kp56.d.ui.widget.InputReceiverDialog;
import com.kp56.d.ui.widget.InputReturnMoneyDialog;
import com.kp56.d.ui.widget.LoadLevelDialog;
import com.kp56.model.order.Order;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as its own click listener, map-status listener and geocoder listener, so every callback
 * runs against the same order object and view fields.
 */
public class SupplementOrderUI extends BaseUI implements View.OnClickListener, BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener {

	private ImageView ivSupplementOrderBack;
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private View endAddrMapLayout;
	private View endAddrLayout;
	private TextView endNameView;
	private TextView endAddrView;
	private View receiverLayout;
	private TextView receiverNameView;
	private TextView receiverPhonenumView;
	private ImageView inputFromContactView;

	private TextView moneyReturnView;
	private View moneyReturnLayout;
	private ImageView moneyReturnCheckBox;

	private View priceDetailLayout;
	private TextView priceDetail;
	private TextView shortestDistance;
	// 影响价格的条件是否已改变
	private boolean priceFactorChange;

	private Button btnConfirm;

	private Order order;

	/**
	 * Point the map returns to when the reset button is pressed; filled once in onCreate from the
	 * order's end or start coordinates.
	 */
	private JLngLat defaultLngLat = new JLngLat();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化百度地图
		SDKInitializer.initialize(context);
		setContentView(R.layout.supplement_order);

		// The order is looked up by the int key in the "order" extra, with 0 used when the extra
		// is absent; every later step reads and writes this same object.
		order = (Order) IntentEx.get(getIntent().getIntExtra("order", 0));
		if (order.haveEndAddr()) {
			defaultLngLat.latitude = order.endLat;
			defaultLngLat.longitude = order.endLng;
		} else {
			defaultLngLat.latitude = order.startLat;
			defaultLngLat.longitude = order.startLng;
		}

		// Registering before queryCarType makes sure the QueryCarTypeEvent reply has a subscriber
		// when it arrives.
		EventBus.getDefault().register(this);
		OrderManager.getInstance().queryCarType(order.orderId);

		// initViews must run before initMapView, because showContent fills the views and
		// initMapView only handles the map.
		initViews();
		initMapView();
	}

	private ImageView btnResetLoc;

	private void initViews() {
		ivSupplementOrderBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivSupplementOrderBack.setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarTV)).setText(R.string.supplement_order);

		endAddrMapLayout = findViewById(R.id.end_addr_mapview_layout);
		btnResetLoc = (ImageView) findViewById(R.id.btn_reset_end_addr);
		btnResetLoc.setOnClickListener(this);
		endAddrLayout = findViewById(R.id.end_addr_layout);
		endAddrLayout.setOnClickListener(this);
		endNameView = (TextView) findViewById(R.id.end_addr_name);
		endAddrView = (TextView) findViewById(R.id.end_addr_detail);
		receiverLayout = findViewById(R.id.receiver_layout);
		receiverLayout.setOnClickListener(this);
		receiverNameView = (TextView) findViewById(R.id.receiver_name);
		receiverPhonenumView = (TextView) findViewById(R.id.receiver_phonenum);
		inputFromContactView = (ImageView) findViewById(R.id.input_from_contact_layout);
		inputFromContactView.setOnClickListener(this);

		returnLayout = findViewById(R.id.return_layout);
		returnLayout.setOnClickListener(this);
		backTitleView = (TextView) findViewById(R.id.back_title_view);
		backCheckBox = (ImageView) findViewById(R.id.is_need_back_check);
		backCheckBox.setOnClickListener(this);

		moneyReturnLayout = findViewById(R.id.money_return_layout);
		moneyReturnLayout.setOnClickListener(this);
		moneyReturnView = (TextView) findViewById(R.id.money_return_view);
		moneyReturnCheckBox = (ImageView) findViewById(R.id.is_money_return_check);
		moneyReturnCheckBox.setOnClickListener(this);

		priceDetailLayout = findViewById(R.id.price_detail_layout);
		priceDetailLayout.setOnClickListener(this);
		priceDetail = (TextView) findViewById(R.id.price_detail);
		shortestDistance = (TextView) findViewById(R.id.shortest_distance);
		btnConfirm = (Button) findViewById(R.id.btn_confirm_supplement_order);
		btnConfirm.setOnClickListener(this);

		showContent();
	}

	private void showContent() {
		if (order.haveEndAddr()) {
			endNameView.setText(order.endAddrName);
			endAddrView.setText(order.endAddr);
			UiUtils.visible(endNameView);
		}

		// The destination row and map are editable only while payState is 0; for any other value
		// both are hidden.
		if (order.payState == 0) {
			UiUtils.visible(endAddrLayout, endAddrMapLayout);
		} else {
			UiUtils.gone(endAddrLayout, endAddrMapLayout);
		}

		if (order.haveRecMsg()) {
			receiverNameView.setText(order.receiverName);
			receiverPhonenumView.setText(order.receiverPhone);
			UiUtils.visible(receiverPhonenumView);
		}

		if (1 == order.moneyReturnFlag) {
			moneyReturnCheckBox.setImageResource(R.drawable.radio_yes);
			moneyReturnView.setText(getString(R.string.some_return_money, order.returnMoney));
		} else {
			// With no money return selected, any stale amount is dropped, so the dialog opens
			// empty and the order carries no amount.
			order.returnMoney = null;
		}
	}

	private void initMapView() {
		mapView = (MapView) findViewById(R.id.supplement_order_end_addr_mapview);
		// 获取地图控件引用
		mBaiduMap = mapView.getMap();
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// movedByCode is set first so that the map-status finish caused by this code move does not
		// start a reverse geocode of the default point.
		if (null != defaultLngLat) { // 设置默认定位点
			movedByCode = true;
			setLocation(defaultLngLat);
			mBaiduMap.setOnMapStatusChangeListener(this);
			geoCoder.setOnGetGeoCodeResultListener(this);
		}
	}

	private void reverseGeoCode(LatLng latLng) {
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * Created along with the activity and released in onDestroy; its listener is attached in
	 * initMapView.
	 */
	GeoCoder geoCoder = GeoCoder.newInstance();

	/**
	 * 设置定位点并移动地图
	 * @param lngLat
	 */
	public void setLocation(JLngLat lngLat) {
		if (null != lngLat) {
			MyLocationData locData = new MyLocationData.Builder()//
					.latitude(lngLat.latitude)//
					.longitude(lngLat.longitude)//
					.build();
			mBaiduMap.setMyLocationData(locData);
			mBaiduMap.setMyLocationEnabled(true);
			// Zoom level 16 is used both here and for the reset, so the camera centres on the same
			// point that the location marker shows.
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lngLat.latitude, lngLat.longitude), 16);
			mBaiduMap.animateMapStatus(msu);
		}
	}

	private void resetDefaultLoc() {
		setLocation(defaultLngLat);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// Only failures are acted on: a null or error result shows an "unknown address" toast.
		if (null == result || SearchResult.ERRORNO.NO_ERROR != result.error) {
			toast(R.string.unknown_address);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null result stops after the toast, but an error result that is not null still goes on
		// to the POI check below.
		if (null == result || SearchResult.ERRORNO.NO_ERROR != result.error) {
			toast(R.string.unknown_address);
			if (null == result) {
				return;
			}
		}
		List<PoiInfo> poiInfoList = result.getPoiList();
		if (!CollectionsUtils.isEmpty(poiInfoList)) {
			// The first POI becomes the new destination, and the province, city, district, street
			// and number come from the result's address details.
			PoiInfo poiInfo = poiInfoList.get(0);
			selectedLoc = new JLocation(poiInfo);
			ReverseGeoCodeResult.AddressComponent addr = result.getAddressDetail();
			selectedLoc.province = addr.province;
			selectedLoc.city = addr.city;
			selectedLoc.district = addr.district;
			selectedLoc.street = addr.street;
			selectedLoc.streetNo = addr.streetNumber;

			copyToOrderEndAddr(selectedLoc);
			refreshEndAddrView();
			// Clearing distance and flagging a price change makes onPriceFactorReset request a new
			// price and distance for the new point.
			priceFactorChange = true;
			order.distance = null;
			onPriceFactorReset();
		}
	}

	/** 所选择的坐标点（人工点的位置） */
	private JLocation selectedLoc;
	/** 地图由代码移到默认点或所选地址，不是人工选点，不反查地址 */
	private boolean movedByCode;

	@Override
	public void onMapStatusChange(MapStatus status) {
		// The reset button is hidden while the map moves and shown again when the move finishes.
		UiUtils.gone(btnResetLoc);
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
		UiUtils.visible(btnResetLoc);
		LatLng ll = mapStatus.target;
		// movedByCode is used up by exactly one finish callback, so only the next pan the user
		// makes triggers reverse geocoding.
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
		super.onDestroy();
		// Unregistering here stops price or submit replies that arrive late from reaching an
		// activity that has been destroyed.
		EventBus.getDefault().unregister(this);
		geoCoder.destroy();
		mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_reset_end_addr:
				resetDefaultLoc();
				break;
			case R.id.end_addr_layout:
				goInputEndAddress(v);
				break;
			case R.id.receiver_layout:
				goInputReceiver(v);
				break;
			case R.id.input_from_contact_layout:
				goContact();
				break;

			case R.id.return_layout:
				onBackLoadClick();
				break;
			case R.id.is_need_back_check:
				onBackCheckBox();
				break;

			case R.id.money_return_layout:
				onMoneyReturnClick();
				break;
			case R.id.is_money_return_check:
				onMoneyReturnCheckBox();
				break;

			case R.id.price_detail_layout:
				calcPrice();
				break;

			case R.id.btn_confirm_supplement_order:
				supplementOrder();
				break;

			case R.id.titlebarButtonL:
				onBackPressed();
				break;
		}
	}

	/**
	 * The destination is checked before the receiver, so when both are missing only the
	 * destination toast shows; the progress dialog opens only if OrderManager reports the request
	 * was sent.
	 */
	private void supplementOrder() {
		if (!order.haveEndAddr()) {
			toast(R.string.input_end_addr);
		} else if (!order.haveRecMsg()) {
			toast(R.string.input_receiver_name);
		} else {
			boolean success = OrderManager.getInstance().supplementOrder(order);
			if (success) {
				showNetProgressDlg();
			}
		}
	}

	public void onEventMainThread(SupplementOrderEvent event) {
		closeNetProgressDlg();
		// Any status other than 0 just closes the progress dialog and leaves the user on the
		// screen to try again.
		if (event.status == 0) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void goInputEndAddress(View v) {
		String keyword;
		// An empty destination name falls back to the full address as the search keyword.
		if (StringUtils.isEmpty(order.endAddrName)) {
			keyword = order.endAddr;
		} else {
			keyword = order.endAddrName;
		}
		Intent intent = new Intent(SupplementOrderUI.this, SearchAddressUI.class);
		intent.putExtra("keyword", keyword);
		// 起始地址Lat
		intent.putExtra("startLat", order.startLat);
		// 起始地址Lng
		intent.putExtra("startLng", order.startLng);
		// 目的地址
		intent.putExtra("endLat", order.endLat);
		intent.putExtra("endLng", order.endLng);

		// The request code is the clicked view's id, which is what onActivityResult compares with
		// R.id.end_addr_layout.
		startActivityForResult(intent, v.getId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (R.id.end_addr_layout == requestCode) {
			onResultEndAddr(resultCode, data);
		} else if (R.id.input_from_contact_layout == requestCode) {
			ContentResolver contentResolver = getContentResolver();
			if (data != null) {
				// 获得DATA表中的名字
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					// 获取联系人的名字
					String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

					String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					// 使用ContentResolver查找联系人的电话号码
					Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
							new String[] { contactId }, null);
					// Each phone row overwrites the previous one, so a contact with two numbers
					// ends up with the second number; a contact with no numbers leaves the
					// receiver unchanged.
					while (phone.moveToNext()) {
						String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						order.receiverName = username;
						order.receiverPhone = usernumber;
						receiverNameView.setText(username);
						receiverPhonenumView.setText(usernumber);
						UiUtils.visible(receiverPhonenumView);
					}
					phone.close();
				}
			}
		}
	}

	private void onResultEndAddr(int resultCode, Intent data) {
		// Acts only on a RESULT_CANCELED reply that carries data; the chosen location is fetched
		// from IntentEx by int key, like the order.
		if (resultCode == Activity.RESULT_CANCELED && data != null) {
			JLocation loc = (JLocation) IntentEx.get(data.getIntExtra("location", 0));
			copyToOrderEndAddr(loc);
			priceFactorChange = true;

			order.distance = null; // 重新计算距离
			// 设置定位点
			movedByCode = true;
			setLocation(loc.lngLat);
			refreshEndAddrView();
			onPriceFactorReset();
		}
	}

	private void copyToOrderEndAddr(JLocation loc) {
		order.endAddrName = loc.name;
		order.endAddr = loc.addrStr;
		order.endCity = loc.city;
		order.endLat = loc.lngLat.latitude;
		order.endLng = loc.lngLat.longitude;
	}

	/**
	 * Each line falls back to the other field when its own field is empty; for example, an empty
	 * name with address "X" shows "X" on both lines.
	 */
	private void refreshEndAddrView() {
		UiUtils.visible(endNameView);
		if (StringUtils.isEmpty(order.endAddrName)) {
			endNameView.setText(order.endAddr);
		} else {
			endNameView.setText(order.endAddrName);
		}
		if (StringUtils.isEmpty(order.endAddr)) {
			endAddrView.setText(order.endAddrName);
		} else {
			endAddrView.setText(order.endAddr);
		}
	}

	/**
	 * 影响价格的条件，发生改变
	 */
	private void onPriceFactorReset() {
		// The flag is cleared after the request, so repeated calls with no new change, such as
		// picking the same load level again, send no second request.
		if (priceFactorChange) {
			calcPrice();
			priceFactorChange = false;
		}
	}

	private void calcPrice() {
		// Disabling the layout blocks duplicate requests until the reply comes; the CalcPriceEvent
		// handler enables it again only on failure.
		UiUtils.visible(priceDetailLayout);
		// 冻结重新计算功能
		UiUtils.setEnable(false, priceDetailLayout);
		priceDetail.setText(R.string.calculating_price);
		shortestDistance.setText(R.string.calculating_distance);

		// The old price is cleared so the order carries no outdated value while the new
		// calculation is pending.
		order.price = null;
		OrderManager.getInstance().calcPrice(order);
	}

	/**
	 * On success the distance is always stored. A negative price is stored as it is and shown as a
	 * price to be negotiated. Otherwise, with no return trip, the plain price is used, and with a
	 * return trip the stored price is StringUtils.add of price and priceBack, and all three values
	 * are shown.
	 */
	public void onEventMainThread(CalcPriceEvent event) {
		if (event.status == 0) {
			order.distance = event.distance;
			if (order.backFlag == 0) {
				if (StringUtils.isNegativeNum(event.price)) {
					order.price = event.price;
					priceDetail.setText(R.string.discuss_price);
				} else {
					order.price = event.price;
					priceDetail.setText(getString(R.string.some_price_no_back, order.price));
				}
			} else {
				if (StringUtils.isNegativeNum(event.price)) {
					order.price = event.price;
					priceDetail.setText(R.string.discuss_price);
				} else {
					order.price = StringUtils.add(event.price, event.priceBack);
					priceDetail.setText(getString(R.string.some_price, event.price, event.priceBack, order.price));
				}
			}
			shortestDistance.setText(getString(R.string.some_distance, order.distance));
		} else {
			UiUtils.setEnable(true, priceDetailLayout);
			priceDetail.setText(R.string.calc_price_failed);
			shortestDistance.setText(R.string.click_to_re_calc);
		}
	}

	private InputReceiverDialog inputReceiverDlg;

	private void goInputReceiver(View v) {
		// The dialog is built once and reused; the callback reads inputReceiverDlg, which is
		// assigned before the dialog can ever be shown.
		if (inputReceiverDlg == null) {
			InputReceiverDialog.Builder builder = new InputReceiverDialog.Builder(this);
			builder.setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String name = inputReceiverDlg.getName();
					String phone = inputReceiverDlg.getPhone();
					order.receiverName = name;
					order.receiverPhone = phone;
					receiverNameView.setText(name);
					receiverPhonenumView.setText(phone);
					UiUtils.visible(receiverPhonenumView);
					inputReceiverDlg.dismiss();
				}
			});
			inputReceiverDlg = builder.create();
		}
		// The dialog is prefilled with the current receiver every time it opens, including values
		// set from a picked contact.
		inputReceiverDlg.setReceiver(order.receiverName, order.receiverPhone);
		inputReceiverDlg.show();
	}

	private void goContact() {
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, R.id.input_from_contact_layout);
	}

	public void onMoneyReturnCheckBox() {
		// With flag 0, this only opens the dialog; the flag becomes 1 only when the dialog is
		// confirmed.
		if (order.moneyReturnFlag == 0) {
			onMoneyReturnClick();
		} else {
			onMoneyReturnCancel();
		}
	}

	private InputReturnMoneyDialog returnMoneyDlg;

	private void onMoneyReturnClick() {
		if (null == returnMoneyDlg) {
			InputReturnMoneyDialog.Builder builder = new InputReturnMoneyDialog.Builder(this).setPositiveButton(new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onMoneyReturnConfirm();
					dialog.dismiss();
				}
			});
			returnMoneyDlg = builder.create();
		}
		// Prefills the amount already entered; after a cancel this is null because
		// onMoneyReturnCancel clears it.
		returnMoneyDlg.setMoney(order.returnMoney);
		returnMoneyDlg.show();
	}

	private void onMoneyReturnConfirm() {
		order.moneyReturnFlag = 1;
		// The amount is stored exactly as the dialog returns it; the price is not recalculated.
		order.returnMoney = returnMoneyDlg.getInputMoney();
		moneyReturnView.setText(getString(R.string.some_return_money, order.returnMoney));
		moneyReturnCheckBox.setImageResource(R.drawable.radio_yes);
	}

	private void onMoneyReturnCancel() {
		order.moneyReturnFlag = 0; // 不退款
		order.returnMoney = null;
		moneyReturnView.setText("");
		moneyReturnCheckBox.setImageResource(R.drawable.radio_no);
	}

	private View returnLayout;
	private TextView backTitleView;
	private ImageView backCheckBox;
	// 回程等级选择对话框
	private LoadLevelDialog backLoadDlg;

	private CarType carType;

	/**
	 * 选择回程的载重等级
	 */
	private void onBackLoadClick() {
		// A destination is needed first. While carType is still null, because the query has not
		// answered or has failed, the click does nothing.
		if (!order.haveEndAddr()) {
			toast(R.string.input_end_addr);
		} else if (null != carType) {
			if (null == backLoadDlg) {
				LoadLevelDialog.Builder builder = new LoadLevelDialog.Builder(this);
				backLoadDlg = builder.create();
				backLoadDlg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// position indexes the same carType.backLoad list that setLoadLevels gives
						// the dialog, so the row and the level always match.
						onBackLoadSelect(carType.backLoad.get(position));
						backLoadDlg.dismiss();
					}
				});
			}
			backLoadDlg.setLoadLevels(carType.backLoad);
			backLoadDlg.show();
		}
	}

	public void onEventMainThread(QueryCarTypeEvent event) {
		if (event.status == 0) {
			// carType is replaced only when the query succeeds; after a failure it keeps its
			// previous value, null at first.
			carType = event.carType;
		}
		// A return trip already on the loaded order is shown with the ton range of its saved level
		// id, once car types are known.
		if (1 == order.backFlag) {
			backCheckBox.setImageResource(R.drawable.radio_yes);
			if (null != carType) {
				backTitleView.setText(getString(R.string.back_some_ton, carType.getBackLoadById(order.backLoad).smallLoad, carType.getBackLoadById(order.backLoad).greatLoad));
			}
		}
		if (order.payState == 0) {
			UiUtils.visible(returnLayout);
		} else {
			UiUtils.gone(returnLayout);
		}
	}

	// 选择的载重等级
	private LoadLevel selectBackLoadLevel;

	private void onBackLoadSelect(LoadLevel loadLevel) {
		order.backFlag = 1;
		// Because selectBackLoadLevel starts out null, the first pick always counts as a change;
		// after that, only a different levelId does.
		if (null == selectBackLoadLevel || selectBackLoadLevel.levelId != loadLevel.levelId) {
			priceFactorChange = true;
		}
		selectBackLoadLevel = loadLevel;
		order.backLoad = selectBackLoadLevel.levelId;
		backTitleView.setText(getString(R.string.back_some_ton, selectBackLoadLevel.smallLoad, selectBackLoadLevel.greatLoad));
		backCheckBox.setImageResource(R.drawable.radio_yes);
		onPriceFactorReset();
	}

	public void onBackCheckBox() {
		// With flag 0 this opens the level picker, and backFlag becomes 1 only once a level is
		// chosen; otherwise the return trip is cancelled.
		if (order.backFlag == 0) {
			onBackLoadClick();
		} else {
			onBackLoadCancel();
		}
	}

	private void onBackLoadCancel() {
		clearBackLoad();
		onPriceFactorReset();
	}

	/**
	 * 清除所选回程载重等级
	 */
	private void clearBackLoad() {
		// A price change is flagged only when a return trip was actually on, so cancelling while
		// it is already off sends no price request.
		if (order.backFlag != 0) {
			priceFactorChange = true;
		}
		order.backFlag = 0; // 不回程
		selectBackLoadLevel = null;
		backCheckBox.setImageResource(R.drawable.radio_no);
		backTitleView.setText("");
	}

}
