/*
 * Shows the orders a driver can currently grab, taking its data from OrderCenter's cached list on
 * resume and from EventBus events, never by requesting it itself. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy; between those calls the two onEventMainThread
 * handlers rebind the adapter or handle a grab result. A result with status 0 opens a reusable
 * success dialog, whose positive button opens the order detail screen and closes this one. The
 * pull-to-refresh callbacks toggle the empty-list hint and end the refresh animation after a short
 * delay.
 */
package com.kp56.d.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanex.lifecycle.MyApp;
import com.kp56.d.R;
import com.kp56.d.biz.noti.NotificationCenter;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.events.order.CanGrabListRefreshEvent;
import com.kp56.d.events.order.GrabOrderEvent;
import com.kp56.d.ui.widget.GrabSuccessDialog;
import com.kp56.model.order.Order;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

/**
 * 抢单模块界面
 * <p>
 * 包含了可抢订单列表。
 */
public class GrabOrderUI extends BaseUI implements OnClickListener,OnRefreshListener<ListView>,OnPullEventListener<ListView> {

	private PullToRefreshListView listView;
	private GrabOrderListAdapter adapter;
	private GrabSuccessDialog grabSuccessDlg;

	private View hintLayout;

	private final String TAG = GrabOrderUI.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets the onEventMainThread handlers receive events on the main thread; it
		// must be balanced by the unregister in onDestroy.
		EventBus.getDefault().register(this);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.grab_order);
		findViewById(R.id.titlebarButtonL).setOnClickListener(this);

		hintLayout = findViewById(R.id.hint_layout);
		listView = (PullToRefreshListView) findViewById(R.id.grab_order_list);
		adapter = new GrabOrderListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnPullEventListener(this);
		listView.setOnRefreshListener(this);
		// With pulling disabled, list contents come from onResume and CanGrabListRefreshEvent
		// rather than a user pull.
		listView.setMode(Mode.DISABLED);

		// Opening this screen clears the pending new-order notification.
		NotificationCenter.getInstance().clearNewOrderNotify();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebinding on every resume shows orders that changed while the activity was paused.
		adapter.setOrderList(OrderCenter.getInstance().getCanGrabOrders());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebarButtonL:
				onBtnBack();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 可抢订单列表刷新消息
	 * <p>
	 * 此界面不请求数据，只绑定事件带回的订单列表
	 * 
	 * @param event
	 */
	public void onEventMainThread(CanGrabListRefreshEvent event) {
		adapter.setOrderList(event.orderList);
	}

	/**
	 * 抢单返回事件
	 * <p>
	 * 结果交给OrderCenter处理，成功时显示抢单成功框
	 * 
	 * @param event
	 */
	public void onEventMainThread(GrabOrderEvent event) {
		// Fetched before onGrabResult runs, so the dialog gets the order this result belongs to
		// whatever onGrabResult does to the center's state.
		Order order = OrderCenter.getInstance().getGrabingOrder();

		OrderCenter.getInstance().onGrabResult(event);

		// Status 0 means the grab succeeded; any other status is only passed to OrderCenter above.
		if (event.status == 0) {
			showGrabSuccessDlg(order);
		}
	}

	private void showGrabSuccessDlg(Order order) {
		// The dialog is built once and reused; later successes only call showOrderInfo with the
		// new order.
		if (grabSuccessDlg == null) {
			GrabSuccessDialog.Builder builder = new GrabSuccessDialog.Builder(this);
			builder.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The id is read from the dialog rather than captured here, because this
					// listener is created once while the dialog's order changes on each success.
					goToDetail(grabSuccessDlg.getOrderId());
					grabSuccessDlg.dismiss();
				}
			});
			grabSuccessDlg = builder.create();
		}

		grabSuccessDlg.showOrderInfo(order);
	}

	private void goToDetail(String orderId) {
		Intent intent = new Intent();
		intent.putExtra("orderId", orderId);
		intent.putExtra("from", OrderDetailUI.FROM_GRAB);
		intent.setClass(MyApp.getContext(), OrderDetailUI.class);
		startActivity(intent);
		// Finishing means back from the detail screen does not return to the grab list.
		finish();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.isHeaderShown();

		// A refresh loads nothing; it only ends the refresh animation.
		closeRefreshView();
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		if (PullToRefreshBase.State.PULL_TO_REFRESH == state) {
			refreshHintView(false);
		} else if (PullToRefreshBase.State.RESET == state) {
			// After a pull resets, the hint reappears only when there are no orders to show.
			if (adapter.isEmpty()) {
				refreshHintView(true);
			}
		}
	}

	// 切换提示文字的显示
	public void refreshHintView(boolean visibleTag) {
		if (visibleTag) {
			hintLayout.setVisibility(View.VISIBLE);
		} else {
			hintLayout.setVisibility(View.GONE);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

		}
	};

	private void onBtnBack() {
		finish();
	}

	private void closeRefreshView() {
		// Runs onRefreshComplete 200 ms later on the main thread, since the handler was created
		// there.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 200);
	}
}
