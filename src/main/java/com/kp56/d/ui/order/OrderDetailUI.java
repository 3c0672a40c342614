/*
 * Shows one delivery order to a driver, with a map of its pickup point or driving route, and lets
 * the driver move the order through its states. onCreate gets the order in one of two ways: as an
 * object handed over through IntentEx under an int key, or as an id looked up in OrderCenter. If
 * neither gives an order, showContent sends a network query. EventBus handlers take query results
 * and state changes, update the order and rerun the rules that decide which action buttons are
 * visible. Each action button opens a confirm dialog tagged with a numeric business code, and
 * onConfirmDlgOk maps that code to an OrderManager call.
 */
package com.kp56.d.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talsanex.lifecycle.IntentEx;
import com.talsanex.location.JLngLat;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.talsanex.utils.device.DeviceUtils;
import com.talsanex.utils.logger.LogX;
import com.kp56.d.R;
import com.kp56.d.biz.account.WorkCenter;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.biz.order.OrderManager;
import com.kp56.d.biz.tts.SpeecherManager;
import com.kp56.d.events.order.BookingConfrimEvent;
import com.kp56.d.events.order.ReceMoneyEvent;
import com.kp56.events.order.QueryOrderEvent;
import com.kp56.events.order.RefreshOrderStateEvent;
import com.kp56.model.order.Order;
import com.kp56.ui.order.BaseOrderDetailUI;

import de.greenrobot.event.EventBus;

public class OrderDetailUI extends BaseOrderDetailUI implements View.OnClickListener, OnGetRoutePlanResultListener, BaiduMap.OnMapStatusChangeListener {
    //PULL"订单详情界面"的来源
    public static final int FROM_GRAB = 1;//从"抢到的订单"进入
    /**
     * Opening sources other than grab, uncompleted and notification take the IntentEx path in
     * onCreate. This includes a missing "from" extra, which reads as 0. The completed source also
     * keeps the continue-grab and off-work buttons hidden.
     */
    public static final int FROM_RECORD_COMPLETED = 2;//从"已完成"进入
    public static final int FROM_RECORD_UNCOMPLETED = 3;//从"未完成"进入
    public static final int FROM_NOTIFICATION = 4;//从"通知"进入
    //UI控件
    private Button btnBookingConfirm;//预约确认
    private Button btnLoadingCar;//装车
    private Button btnArrive;//到达
    private Button btnReturnBack;//回库
    private Button btnPaid;//司机确认已收货款
    private Button btnContinueGrabOrder;//继续抢单
    private Button btnGetOffWork;//下班
    private Button btnConfirmReceMoney;//司机确认已收回单费
    private ImageView rigthMenuView;// 右边图片
    private View supplementOrderLayout;//补充订单
    private ImageView assignOrderView;//指派图标
    // 发货人
    private TextView senderNameView;
    private ImageView senderLevelView;
    private ImageView btnCallSender;
    // 收货人
    private View receiverMsgLayout;
    private TextView receiverNameView;
    private ImageView btnCallReceiver;

    //数据
    private int from;//PULL"订单详情界面"的来源
    //地图
    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Set by showContent from the order, and forced true after a successful supplement-order
     * result, so the next query result redraws the route.
     */
    private boolean haveEndAddr;
    /**
     * These objects are reused; showContent and the query handler copy the order's coordinates
     * into them instead of making new ones.
     */
    private JLngLat startLnglat = new JLngLat(), endLnglat = new JLngLat();
    // 路线规划
    RoutePlanSearch search = RoutePlanSearch.newInstance();
    private final String TAG = OrderDetailUI.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout inflated next contains a MapView, so the Baidu SDK is initialised before
        // setContentView.
        SDKInitializer.initialize(context);
        setContentView(R.layout.order_detail);
        //获取参数
        from = getIntent().getIntExtra("from", 0);
        // For example, from = 2 (completed) or 0 (missing) reads the order object by key; from =
        // 1, 3 or 4 reads an id and looks it up in the cache.
        if (FROM_GRAB != from && FROM_RECORD_UNCOMPLETED != from && FROM_NOTIFICATION != from) {
            order = (Order) IntentEx.get(getIntent().getIntExtra("order", 0));
            // If the key gives no object, orderId is null as well.
            orderId = null != order ? order.orderId : null;
        } else {
            orderId = getIntent().getStringExtra("orderId");
            // This may be null when the order is not cached; showContent then falls back to a
            // network query.
            order = OrderCenter.getInstance().getOrder(orderId);
        }
        // Any non-zero "cancelTts" extra stops the new-order speech for this order before the
        // screen is built.
        if (getIntent().getIntExtra("cancelTts", 0) != 0) {
            cacelTts();
        }
        //初始化
        initMapView();
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds every view, attaches this activity as the click and pull-to-refresh listener, and ends
     * by filling the views from the order. Pulling down from the top triggers the refresh.
     */
    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.titlebarTV);
        titleView.setText(R.string.order_detail);
        titleView.setOnClickListener(this);
        findViewById(R.id.titlebarButtonL).setOnClickListener(this);
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(this);
        //初始化控件
        rigthMenuView = (ImageView) findViewById(R.id.right_menu);
        // The right title-bar slot shows a camera icon, and tapping it opens invoice binding.
        UiUtils.visible(rigthMenuView);
        rigthMenuView.setImageResource(R.drawable.ic_camera);
        rigthMenuView.setOnClickListener(this);
        btnBookingConfirm = (Button) findViewById(R.id.booking_confirm_btn);
        btnBookingConfirm.setOnClickListener(this);
        btnLoadingCar = (Button) findViewById(R.id.loading_car);
        btnLoadingCar.setOnClickListener(this);
        btnArrive = (Button) findViewById(R.id.arrive);
        btnArrive.setOnClickListener(this);
        btnReturnBack = (Button) findViewById(R.id.return_back);
        btnReturnBack.setOnClickListener(this);
        btnPaid = (Button) findViewById(R.id.order_paid);
        btnPaid.setOnClickListener(this);
        btnContinueGrabOrder = (Button) findViewById(R.id.continue_grab_order);
        btnContinueGrabOrder.setOnClickListener(this);
        btnGetOffWork = (Button) findViewById(R.id.get_off_work);
        btnGetOffWork.setOnClickListener(this);
        btnConfirmReceMoney = (Button) findViewById(R.id.return_money_paid);
        btnConfirmReceMoney.setOnClickListener(this);
        orderIdView = (TextView) findViewById(R.id.order_detail_order_code);
        assignOrderView = (ImageView) findViewById(R.id.assign_order_icon);
        customizeIconView = (ImageView) findViewById(R.id.consignor_customize_icon);
        orderStateView = (ImageView) findViewById(R.id.order_status);
        payStateView = (ImageView) findViewById(R.id.pay_status);
        returnBackIconView = (ImageView) findViewById(R.id.return_back_icon);
        orderPriceView = (TextView) findViewById(R.id.order_price);
        orderPayerView = (TextView) findViewById(R.id.order_payer);
        orderNotesLayout = findViewById(R.id.order_notes_layout);
        orderNotesView = (TextView) findViewById(R.id.order_notes);
        returnMoneyLayout = findViewById(R.id.order_detail_return_money_layout);
        modifyReturnMoneyLayout = findViewById(R.id.order_detail_modify_return_money_layout);
        returnMoneyView = (TextView) findViewById(R.id.return_money);
        moneyReturnStateView = (ImageView) findViewById(R.id.money_return_status);
        senderNameView = (TextView) findViewById(R.id.consignor_name);
        senderLevelView = (ImageView) findViewById(R.id.consignor_level);
        btnCallSender = (ImageView) findViewById(R.id.call_consignor);
        btnCallSender.setOnClickListener(this);
        receiverMsgLayout = findViewById(R.id.receiver_msg_layout);
        receiverNameView = (TextView) findViewById(R.id.consignee_name);
        btnCallReceiver = (ImageView) findViewById(R.id.call_consignee);
        btnCallReceiver.setOnClickListener(this);
        supplementOrderLayout = findViewById(R.id.order_detail_supplement_order_layout);
        supplementOrderLayout.setOnClickListener(this);
        checkEvaluateLayout = findViewById(R.id.order_detail_check_evaluate_layout);
        checkEvaluateLayout.setOnClickListener(this);
        ivCheckEvaluateArrow = (ImageView) findViewById(R.id.iv_check_evaluate_arrow);
        evaluateMsgLayout = findViewById(R.id.order_detail_evaluate_msg_layout);
        ivEvaluateIsOntime = (ImageView) findViewById(R.id.iv_evaluate_msg_is_ontime);
        ivEvaluateIsBargain = (ImageView) findViewById(R.id.iv_evaluate_msg_is_bargain);
        ivEvaluateIsHelpCargo = (ImageView) findViewById(R.id.iv_evaluate_msg_is_help_cargo);
        //显示内容
        showContent();
    }

    /**
     * With no order it asks OrderManager for query type 3, and the QueryOrderEvent handler later
     * calls this method again with the result. With an order it fills the shared views, the map,
     * the sender and receiver, and the assignment icon.
     */
    private void showContent() {
        if (null == order) {
            // The progress dialog opens only when queryOrder reports that a request was actually
            // sent; the event handler closes it.
            if (OrderManager.getInstance().queryOrder(orderId, 3)) {
                showNetProgressDlg();
            }
        } else {
            //显示视图
            showComnInfo();
            //地图定位
            startLnglat.longitude = order.startLng;
            startLnglat.latitude = order.startLat;
            endLnglat.longitude = order.endLng;
            endLnglat.latitude = order.endLat;
            // Without an end address only the start point is shown, as the my-location marker.
            // Otherwise a driving route search is started, and its result arrives later in
            // onGetDrivingRouteResult.
            if (!order.haveEndAddr()) {
                haveEndAddr = false;
                onReceiveLocation(startLnglat);
            } else {
                haveEndAddr = true;
                showMapLoction(startLnglat, endLnglat);
            }
            // 发货人
            senderNameView.setText(order.senderName);
            // The sender's level selects a drawable level on the same image.
            senderLevelView.setImageLevel(order.senderLevel);
            // 收货人
            if (!StringUtils.isEmpty(order.receiverName)) {
                UiUtils.visible(receiverMsgLayout);
                receiverNameView.setText(order.receiverName);
            } else {
                // The receiver block is hidden entirely when there is no receiver name.
                UiUtils.gone(receiverMsgLayout);
            }
            if (order.isAssign()) {
                UiUtils.visible(assignOrderView);
            } else {
                UiUtils.gone(assignOrderView);
            }
        }
    }

    // 初始化地图信息
    private void initMapView() {
        // Normal map type. Route results and map status changes both come back to this activity.
        mapView = (MapView) findViewById(R.id.order_detail_mapview);
        mBaiduMap = mapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置路线规划监听
        this.search.setOnGetRoutePlanResultListener(this);
        //地图状态监听
        mBaiduMap.setOnMapStatusChangeListener(this);
    }

    // 接收位置
    public void onReceiveLocation(JLngLat point) {
        // The map's my-location layer is used to show the order's start point, not the device
        // position.
        setLocation(point);
        setMarker();
    }

    // 跳转到当前位置及缩放级别
    public void setLocation(JLngLat point) {
        // A null point leaves the map unchanged.
        if (null != point) {
            MyLocationData locData = new MyLocationData.Builder().latitude(point.latitude).longitude(point.longitude).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            // 开启定位
            mBaiduMap.setMyLocationEnabled(true);
            // 地图经纬度及缩放级别
            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(new LatLng(point.latitude, point.longitude), 16.0f);
            mBaiduMap.animateMapStatus(msu);
        }
    }

    // 设置marker
    public void setMarker() {
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_start_addr);
        // NORMAL mode keeps the camera from following the point. The true flag turns direction on,
        // and the start-address icon replaces the default location dot.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
    }
    /**
     * 显示地图
     */
    private void showMapLoction(JLngLat stLnglat, JLngLat eLnglat) {
        PlanNode st = PlanNode.withLocation(new LatLng(stLnglat.latitude, stLnglat.longitude));
        PlanNode ed = PlanNode.withLocation(new LatLng(eLnglat.latitude, eLnglat.longitude));
        this.search.drivingSearch(new DrivingRoutePlanOption().from(st).to(ed));
    }
    /**
     * 获取驾乘路线的信息并显示到地图上
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A missing or failed result shows a toast and draws nothing.
        if (result == null || SearchResult.ERRORNO.NO_ERROR != result.error) {
            toast("未能找到该地址结果");
            return;
        }
        DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
        // Only the first returned route line is drawn, and zoomToSpan then fits the camera to it.
        overlay.setData(result.getRouteLines().get(0));
        overlay.addToMap();
        overlay.zoomToSpan();
    }
    /**
     * Only driving searches are issued here, so the transit and walking callbacks do nothing.
     */
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    /**
     * The map-status callbacks are required by the listener interface and have empty bodies.
     */
    @Override
    public void onMapStatusChange(MapStatus status) {
    }
    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
    }
    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    /* ==================  事件响应处理    ================= */
    @SuppressWarnings("unused")
    public void onEventMainThread(QueryOrderEvent event) {
        // 关闭弹窗
        closeNetProgressDlg();
        closeRefreshView();

        // Results for other query types still close the dialog and refresh view but change
        // nothing; status 0 means success.
        if (3 == event.query) {
            if (0 == event.status && null != event.order) {
                order = event.order;
                // The order is cached unless all three are final together. For example, payState
                // 2, orderState 6 and moneyReturnState 1 is still cached, while 2, 6 and 2 is not.
                if (2 != order.payState || 6 != order.orderState || 2 != order.moneyReturnState) {
                    OrderCenter.getInstance().putOrder(order);
                }
                showContent();
                // Copies the new end point and asks again for a driving route between start and
                // end.
                if (haveEndAddr) {
                    endLnglat.longitude = order.endLng;
                    endLnglat.latitude = order.endLat;
                    showMapLoction(startLnglat, endLnglat);
                }
            }
        }
    }

    /**
     * Applies this screen's button rules after the base state view.
     */
    @Override
    protected void showStateView() {
        super.showStateView();
        //设置补单按钮
        if (1 == order.carriageFlag) {
            if (2 == order.orderState) {
                if (!order.haveEndAddr() || (StringUtils.isEmpty(order.receiverName) && StringUtils.isEmpty(order.receiverPhone))
                        || 0 == order.backFlag || 0 == order.moneyReturnFlag) {
                    UiUtils.visible(supplementOrderLayout);
                } else {
                    UiUtils.gone(supplementOrderLayout);
                }
            } else {
                UiUtils.gone(supplementOrderLayout);
            }
        } else {
            UiUtils.gone(supplementOrderLayout);
        }
        //设置"查看评价"
        if (order.haveEvaluate()) {
            UiUtils.visible(checkEvaluateLayout);
        } else {
            UiUtils.gone(checkEvaluateLayout);
        }
        //显示继续抢单和下班
        if (FROM_RECORD_COMPLETED != from && (3 == order.orderState || 6 == order.orderState)) {
            UiUtils.visible(btnContinueGrabOrder);
            UiUtils.visible(btnGetOffWork);
        } else {
            UiUtils.gone(btnContinueGrabOrder);
            UiUtils.gone(btnGetOffWork);
        }
        //显示预约确认
        if (2 == order.orderType && 0 == order.carriageFlag) {
            UiUtils.visible(btnBookingConfirm);
        } else {
            UiUtils.gone(btnBookingConfirm);
        }
        // 显示装车
        if (2 == order.orderState && 1 == order.carriageFlag) {
            UiUtils.visible(btnLoadingCar);
        } else {
            UiUtils.gone(btnLoadingCar);
        }
        // 显示回库
        if (1 == order.backFlag && 4 == order.orderState) {
            UiUtils.visible(btnReturnBack);
        } else {
            UiUtils.gone(btnReturnBack);
        }
        // 显示到达
        if (1 == order.backFlag && 5 == order.orderState) {
            UiUtils.visible(btnArrive);
        } else if (0 == order.backFlag && 4 == order.orderState) {
            UiUtils.visible(btnArrive);
        } else {
            UiUtils.gone(btnArrive);
        }
        //显示司机确认已收回单费
        if (0 == order.moneyReturnState && 4 == order.orderState) {
            UiUtils.visible(btnConfirmReceMoney);
        } else {
            // inVisible hides the button but keeps its space in the layout, unlike gone.
            UiUtils.inVisible(btnConfirmReceMoney);
        }
    }

    @Override
    protected void showPayStateView() {
        super.showPayStateView();
        //是否显示确认已收货款和未收货款
        if (order.haveEndAddr()) {
            if (2 != order.payState && 3 != order.orderState) {
                UiUtils.visible(btnPaid);
            } else {
                UiUtils.inVisible(btnPaid);
            }
        } else {
            UiUtils.inVisible(btnPaid);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must get the activity lifecycle calls forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching views that are being torn down.
        EventBus.getDefault().unregister(this);
        search.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Events for another order, or any event while no order is loaded, are ignored. Op 103
     * refreshes the price and op 106 the return money. Ops 108 and 109 query the order again. Op
     * 304, the same code used for arrival, also reminds about return money when moneyReturnFlag is
     * 1. Every other op refreshes the state, pay and return-money views.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshOrderStateEvent event) {
        //刷新订单当前状态
        if (null != order && StringUtils.isEqual(order.orderId, event.orderId)) {
            if (103 == event.op) {
                showPriceView();
            } else if (106 == event.op) {
                showReturnMoneyView();
            } else if (109 == event.op || 108 == event.op) {
                reQueryOrder();
            } else if (304 == event.op) {
                if (1 == order.moneyReturnFlag) {
                    showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.remind_return_money, false);
                }
                showStateView();
                showPayStateView();
                showMoneyReturnStateView();
            } else {
                showStateView();
                showPayStateView();
                showMoneyReturnStateView();
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ReceMoneyEvent event) {
        //刷新订单当前状态
        if (null != order && StringUtils.isEqual(order.orderId, event.orderId)) {
            // Setting moneyReturnState to 1 locally hides the confirm-receive button, because
            // showStateView shows it only in state 0.
            order.moneyReturnState = 1;
            showStateView();
            showPayStateView();
            showMoneyReturnStateView();
        }
    }

    /* ==================  点击事件处理    ================= */
    @Override
    public void onClick(View v) {
        // Each clickable view id leads to one action. Most actions open a confirm dialog rather
        // than acting at once.
        int id = v.getId();
        switch (id) {
            case R.id.titlebarTV:
                onEggClick();
                break;
            case R.id.call_consignor:
                DeviceUtils.dial(order.senderPhone);
                break;
            case R.id.call_consignee:
                DeviceUtils.dial(order.receiverPhone);
                break;
            case R.id.order_paid:
                showPaidConfirm();
                break;
            case R.id.return_money_paid:
                showRecMoneyConfirm();
                break;
            case R.id.order_detail_supplement_order_layout:
                goSupplementOrder();
                break;
            case R.id.order_detail_check_evaluate_layout:
                checkEvaluate();
                break;
            case R.id.booking_confirm_btn:
                showBookingConfirm();
                break;
            case R.id.loading_car:
                showLoadConfirm();
                break;
            case R.id.arrive:
                showArriveConfirm();
                break;
            case R.id.return_back:
                showReturnConfirm();
                break;
            case R.id.continue_grab_order:
                goGrabUI();
                break;
            case R.id.get_off_work:
                getOffWork();
                break;
            case R.id.titlebarButtonL:
                onBackPressed();
                break;
            case R.id.right_menu:
                goBindInvoice();
                break;
        }
    }

    /**
     * Toggles the evaluation details. The arrow points down while they are open, and the details
     * are filled only when they open.
     */
    private void checkEvaluate() {
        if (!order.haveEvaluate()) {
            toast(R.string.have_not_evaluate);
        } else {
            if (isEvaluateMsgOpen) {
                ivCheckEvaluateArrow.setImageResource(R.drawable.btn_up);
                UiUtils.gone(evaluateMsgLayout);
                isEvaluateMsgOpen = false;
            } else {
                ivCheckEvaluateArrow.setImageResource(R.drawable.btn_down);
                showEvaluateMsg();
                UiUtils.visible(evaluateMsgLayout);
                isEvaluateMsgOpen = true;
            }
        }
    }

    /**
     * Hands the order over through IntentEx under its hashCode, the same key scheme onCreate
     * reads. The view id is the request code that onActivityResult matches.
     */
    private void goSupplementOrder() {
        Intent intent = new Intent(context, SupplementOrderUI.class);
        IntentEx.put(order.hashCode(), order);
        intent.putExtra("order", order.hashCode());
        startActivityForResult(intent, R.id.order_detail_supplement_order_layout);
    }

    /**
     * Does nothing until an order is loaded; the chosen invoice comes back through
     * onActivityResult.
     */
    private void goBindInvoice() {
        if (null == order) {
            return;
        }
        Intent intent = new Intent(context, InvoiceBindUI.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("time", order.createTime);
        startActivityForResult(intent, R.id.right_menu);
    }
    /**
     * Sends state code 302 through the same updOrderState path as the other transitions.
     */
    private void cancelOrder() {
        LogX.i(TAG, "driver cancel order, orderId = " + order.orderId);
        OrderManager.getInstance().updOrderState(order, 302);
    }
    /**
     * Code 308 is routed by onConfirmDlgOk to OrderManager.bookingConfirm.
     */
    private void showBookingConfirm() {
        showConfirmDlg(308, R.string.confirm_booking_carriage);
    }

    private void showLoadConfirm() {
        // A negative price only shows a notice telling the driver to agree a price with the
        // client. With return money, the dialog text includes the amount. A moneyReturnFlag other
        // than 0 or 1 shows no dialog.
        if (StringUtils.isNegativeNum(order.price)) {
            showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.please_discuss_price_with_client, false);
        } else {
            if (0 == order.moneyReturnFlag) {
                showConfirmDlg(303, R.string.confirm_load_car);
            } else if (1 == order.moneyReturnFlag) {
                showConfirmDlg(303, getString(R.string.confirm_return_money_load_car, order.returnMoney));
            }
        }
    }

    private void loadGoods() {
        // An end address and receiver details must both exist before state 303 is sent; otherwise
        // a toast names the missing part.
        if (!order.haveEndAddr()) {
            toast(R.string.supplement_order_end_addr);
        } else if (!order.haveRecMsg()) {
            toast(R.string.supplement_order_receiver_name);
        } else {
            LogX.i(TAG, "driver confirm load car, orderId = " + order.orderId);
            OrderManager.getInstance().updOrderState(order, 303);
        }
    }

    private void showArriveConfirm() {
        // With no invoice yet, the invoice screen opens instead of the dialog. Unpaid return money
        // (flag 1, state 0) blocks arrival.
        if (StringUtils.isEmpty(order.invoice)) {
            goBindInvoice();
        } else if (1 == order.moneyReturnFlag && 0 == order.moneyReturnState) {
            toast(R.string.return_money_not_paid);
        } else {
            showConfirmDlg(304, R.string.confirm_arrive);
        }
    }
    private void goodsArrive() {
        LogX.i(TAG, "driver confirm goods arrive, orderId = " + order.orderId);
        OrderManager.getInstance().updOrderState(order, 304);
    }
    private void showReturnConfirm() {
        // Returning to the depot is blocked by the same unpaid return-money check as arrival.
        if (1 == order.moneyReturnFlag && 0 == order.moneyReturnState) {
            toast(R.string.return_money_not_paid);
        } else {
            showConfirmDlg(305, R.string.confirm_return_back);
        }
    }

    private void returnBack() {
        LogX.i(TAG, "driver confirm back over, orderId = " + order.orderId);
        OrderManager.getInstance().updOrderState(order, 305);
    }
    private void showPaidConfirm() {
        // The same negative-price notice as loading replaces the paid dialog.
        if (StringUtils.isNegativeNum(order.price)) {
            showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.please_discuss_price_with_client, false);
        } else {
            showConfirmDlg(306, R.string.confirm_paid);
        }
    }

    private void confirmPaid() {
        LogX.i(TAG, "driver confirm paid, orderId = " + order.orderId);
        OrderManager.getInstance().updOrderState(order, 306);
    }
    private void showRecMoneyConfirm() {
        showConfirmDlg(307, R.string.confirm_return_money_paid);
    }

    /**
     * Return money is confirmed with a separate OrderManager call, not with a state code.
     */
    private void confirmRecMoney() {
        LogX.i(TAG, "driver confirm return money paid, orderId = " + order.orderId);
        OrderManager.getInstance().confirmReceiveMoney(order.orderId);
    }
    /**
     * Closes this screen after opening the grab screen, so back does not return here.
     */
    private void goGrabUI() {
        Intent intent = new Intent(context, GrabOrderUI.class);
        startActivity(intent);
        finish();
    }
    /**
     * Goes off work through WorkCenter, then closes this screen.
     */
    private void getOffWork() {
        WorkCenter.getInstance().goOffWork();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is always consumed here and routed to onBackPressed; other keys go to the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    @Override
    protected void onConfirmDlgOk(DialogInterface dialog, int which, int bizCode) {
        switch (bizCode) {
            case 303:
                loadGoods();
                break;
            case 304:
                goodsArrive();
                break;
            case 305:
                returnBack();
                break;
            case 306:
                confirmPaid();
                break;
            case 307:
                confirmRecMoney();
                break;
            case 308:
                OrderManager.getInstance().bookingConfirm(order.orderId);
                break;
        }
        super.onConfirmDlgOk(dialog, which, bizCode);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the source and the order id are saved, not the order object.
        outState.putInt("from", from);
        outState.putString("orderId", orderId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (R.id.right_menu == requestCode) {
            // A bound invoice is stored on the loaded order, so a later arrive tap skips the
            // invoice screen.
            if (Activity.RESULT_OK == resultCode && null != data) {
                String invoice = data.getStringExtra("invoice");
                order.invoice = invoice;
            }
        } else if (R.id.order_detail_supplement_order_layout == requestCode) {
            // After a successful supplement, the route flag is set and the order is queried again,
            // so the query handler redraws the route with the new end point.
            if (Activity.RESULT_OK == resultCode) {
                haveEndAddr = true;
                reQueryOrder();
            }
        }
    }
    @Override
    protected void reQueryOrder() {
        if (!OrderManager.getInstance().queryOrder(orderId, 3)) {
            closeRefreshViewDelay();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(BookingConfrimEvent event) {
        closeNetProgressDlg();
        // Only status 0 marks the carriage as confirmed and reruns the button rules; the progress
        // dialog closes either way.
        if (0 == event.status) {
            order.carriageFlag = 1;
            showStateView();
        }

    }
    /**
     * When the order is not cached, a placeholder Order carrying only the id is built, so the
     * speech for that id can still be cancelled.
     */
    private void cacelTts() {
        Order tmp = order;
        if (tmp == null) {
            tmp = new Order();
            tmp.orderId = orderId;
        }
        SpeecherManager.getInstance().cancelNewOrderspeak(tmp, false);
    }
}
