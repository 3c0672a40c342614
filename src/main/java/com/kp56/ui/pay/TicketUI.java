/*
 * Shows the user's tickets in a pull-to-refresh list split into a valid tab and a history tab, and
 * lets the user redeem a code that is typed in or scanned. Queries go out through PayManager with
 * the current tab's query type, offset and page size. Results come back as QueryTicketListEvent on
 * the main thread through EventBus, and the query kind carried in the event decides whether the
 * adapter is replaced or appended to. The fields type, offset and noMoreData are shared by the
 * click, refresh and event handlers. Switching tabs or confirming a successful redemption resets
 * them and reloads from the first page.
 */
package com.kp56.ui.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanex.R;
import com.talsanex.utils.common.CollectionsUtils;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.biz.pay.PayManager;
import com.kp56.events.pay.GetTicketEvent;
import com.kp56.events.pay.QueryTicketListEvent;
import com.kp56.model.account.Ticket;
import com.kp56.model.account.TicketQueryType;
import com.kp56.model.account.TicketState;
import com.kp56.ui.BaseUI;
import com.kp56.ui.barcode.BarcodeScanUI;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class TicketUI extends BaseUI implements OnClickListener, OnRefreshListener<ListView>,
		PullToRefreshBase.OnPullEventListener<ListView> {
	/**
	 * Query kinds are passed to queryTicketList and come back in event.query, so the event handler
	 * knows how to merge the returned rows.
	 */
	private static final int QUERY_FOR_INIT = 1;
	private static final int QUERY_FOR_NEXT = 2;
	private static final int QUERY_FOR_REFRESH = 3;

	/**
	 * bizCode of the dialog shown after a successful redemption; onConfirmDlgOk reloads the valid
	 * tab when it sees this code.
	 */
	private static final int CONFIRM_FOR_TICKET_NOTICE = 2;
	private ImageView ivTicketBack;
	private TextView tvCanUseTicket;
	private View tvCanUseTicketTabLine;
	private TextView tvHistoryTicket;
	private View tvHistoryTicketTabLine;
	private Button btnExchangeTicket;
	private EditText etCode;
	private View llNoTicket;
	private ImageView ivScan;
	private PullToRefreshListView listView;
	private TicketAdapter adapter;

	private int type = TicketState.CAN_USE_TICKET;// 2：可用券标签，3：历史券标签
	private int offset = 0;// 请求应服务器的页偏移值
	private boolean noMoreData;// 没有更多数据可供加载
	private int pageSize;// 分页大小

	/**
	 * Only used to post delayed runnables on the main thread; no messages are handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// Registered before the first query so its QueryTicketListEvent has a subscriber when it
		// is posted.
		EventBus.getDefault().register(this);
		queryTickets(QUERY_FOR_INIT);
	}

	private void initViews() {
		setContentView(R.layout.ticket_list);
		// Keeps the keyboard closed on entry even though the code field can take focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		((TextView) findViewById(R.id.titlebarTV)).setText(R.string.my_ticket);
		ivTicketBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivTicketBack.setOnClickListener(this);
		// Requests ask for twice the configured page size, e.g. a configured 10 gives 20 rows per
		// request.
		pageSize = getResources().getInteger(R.integer.query_page_size) * 2;

		tvCanUseTicket = (TextView) findViewById(R.id.tv_can_use_ticket);
		tvCanUseTicket.setOnClickListener(this);
		tvHistoryTicket = (TextView) findViewById(R.id.tv_history_ticket);
		tvHistoryTicket.setOnClickListener(this);

		tvCanUseTicketTabLine = findViewById(R.id.can_use_ticket_tab_line);
		tvHistoryTicketTabLine = findViewById(R.id.history_ticket_tab_line);

		ivScan = (ImageView) findViewById(R.id.right_menu);
		UiUtils.visible(ivScan);
		ivScan.setImageResource(R.drawable.ic_scanning);
		ivScan.setOnClickListener(this);

		btnExchangeTicket = (Button) findViewById(R.id.btn_exchange_ticket);
		btnExchangeTicket.setOnClickListener(this);
		etCode = (EditText) findViewById(R.id.et_input_invitation_code);
		llNoTicket = findViewById(R.id.ll_no_ticket);

		listView = (PullToRefreshListView) findViewById(R.id.list_view_ticket);
		// BOTH enables pull-from-top refresh and pull-from-bottom load-more; onRefresh tells them
		// apart with isHeaderShown.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnPullEventListener(this);

		adapter = new TicketAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.titlebarButtonL == viewId) {
			finish();
		} else if (R.id.btn_exchange_ticket == viewId) {
			exchangeTicket();
		} else if (R.id.right_menu == viewId) {
			goScan();
		} else if (R.id.tv_can_use_ticket == viewId) {
			// type must change before queryTickets, which picks the query type from it; noMoreData
			// is cleared because the new tab paginates from zero.
			type = TicketState.CAN_USE_TICKET;
			setTabView();
			noMoreData = false;
			queryTickets(QUERY_FOR_INIT);
		} else if (R.id.tv_history_ticket == viewId) {
			type = TicketState.HISTORY_TICKET;
			setTabView();
			noMoreData = false;
			queryTickets(QUERY_FOR_INIT);
		}
	}

	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
		// The empty placeholder is hidden while the header is pulled and shown again when the pull
		// resets over an empty list.
		if (Mode.PULL_FROM_START == direction) {// 下拉刷新
			if (State.PULL_TO_REFRESH == state)
				UiUtils.gone(llNoTicket);
			else if (State.RESET == state && adapter.isEmpty())
				UiUtils.visible(llNoTicket);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull refresh restarts at offset 0 but does not clear the list here; the adapter is
		// cleared only when the answer arrives, so old rows stay visible meanwhile.
		if (refreshView.isHeaderShown()) {// 下拉刷新
			offset = 0;
			noMoreData = false;
			queryTickets(QUERY_FOR_REFRESH);
		} else { // 上拉加载更多
			// Once every row is loaded no request is made, and the footer is closed after a 200 ms
			// delay instead of directly.
			if (this.noMoreData) {
				toast(R.string.no_more_data);
				closeRefreshViewDelay();
			} else {
				queryTickets(QUERY_FOR_NEXT);
			}
		}
	}

	/**
	 * Any type other than the two tab values leaves both tabs unchanged.
	 */
	public void setTabView() {
		if (TicketState.CAN_USE_TICKET == this.type) {
			tvCanUseTicket.setTextColor(getResources().getColor(R.color.tab_selected));
			UiUtils.visible(tvCanUseTicketTabLine);
			tvHistoryTicket.setTextColor(getResources().getColor(R.color.tab_unselected));
			UiUtils.inVisible(tvHistoryTicketTabLine);
		} else if (TicketState.HISTORY_TICKET == this.type) {
			tvHistoryTicket.setTextColor(getResources().getColor(R.color.tab_selected));
			UiUtils.visible(tvHistoryTicketTabLine);
			tvCanUseTicket.setTextColor(getResources().getColor(R.color.tab_unselected));
			UiUtils.inVisible(tvCanUseTicketTabLine);
		}
	}

	public void onEventMainThread(QueryTicketListEvent event) {
		closeNetProgressDlg();
		closeRefreshView();
		// On a non-zero status the list, offset and noMoreData stay as they were; the dialog and
		// pull indicator are closed either way.
		if (event.status == 0) {
			List<Ticket> ticketList = event.ticketList;
			boolean isEmpty = CollectionsUtils.isEmpty(ticketList);
			switch (event.query) {
			// Falls through on purpose: a refresh clears the adapter and is then handled exactly
			// like a first load.
			case QUERY_FOR_REFRESH:
				adapter.clear();
			case QUERY_FOR_INIT:
				if (isEmpty) {
					UiUtils.visible(llNoTicket);
					offset = 0;
				} else {
					UiUtils.gone(llNoTicket);
					// offset becomes the number of rows shown, e.g. a first page of 20 rows makes
					// the next request start at 20.
					offset = ticketList.size();
					adapter.addTicketList(ticketList);
				}
				break;
			case QUERY_FOR_NEXT:
				// An empty next page leaves offset unchanged, so the count check below decides
				// whether loading stops.
				if (!isEmpty) {
					offset += ticketList.size();
					adapter.addTicketList(ticketList);
				}
				break;
			}
			// With event.count 45 and pages of 20, offsets go 20, 40, then 45 after a 5-row page,
			// which sets noMoreData; an empty first load with count 0 sets it too. Only a tab
			// switch, pull refresh or redemption clears it again.
			if (offset >= event.count)
				this.noMoreData = true;
		}
	}

	public void onEventMainThread(GetTicketEvent event) {
		closeNetProgressDlg();
		// Success shows the new ticket's parValue; a business error with a message shows that
		// message; any other failure shows nothing here.
		if (event.status == 0) {
			showConfirmDlg(CONFIRM_FOR_TICKET_NOTICE,
					getString(R.string.congratulation_get_new_ticket, event.parValue), false);
		} else if (event.isBusinessError() && !StringUtils.isEmpty(event.errorMsg))
			showConfirmDlg(CONFIRM_FOR_NOTICE, event.errorMsg, false);
	}

	private void queryTickets(int queryFor) {
		// A first load empties the list and offset at once, before the answer arrives.
		if (QUERY_FOR_INIT == queryFor) {
			adapter.clear();
			offset = 0;
		}

		boolean sycnResult = false;
		// type selects ALL_VALID or INVALID; if it matches neither tab, sycnResult stays false and
		// no request is made.
		if (TicketState.CAN_USE_TICKET == this.type)
			sycnResult = PayManager.getInstance().queryTicketList(queryFor, offset, pageSize, TicketQueryType.ALL_VALID, null);
		else if (TicketState.HISTORY_TICKET == this.type) {
			sycnResult = PayManager.getInstance().queryTicketList(queryFor, offset, pageSize, TicketQueryType.INVALID, null);
		}

		// The progress dialog is shown only for a first load, since refresh and load-more already
		// show the pull indicator. A false result means no request went out, so the indicator is
		// closed after a delay.
		if (sycnResult) {
			if (QUERY_FOR_INIT == queryFor)
				showNetProgressDlg();
		} else
			closeRefreshViewDelay();
	}

	/**
	 * An empty code only shows a toast; the progress dialog appears only if getTicket accepted the
	 * request, and its answer arrives as GetTicketEvent.
	 */
	private void exchangeTicket() {
		String code = etCode.getText().toString();
		if (StringUtils.isEmpty(code))
			toast(R.string.empty_invitation_code);
		else if (PayManager.getInstance().getTicket(code))
			showNetProgressDlg();
	}

	private void goScan() {
		Intent intent = new Intent(context, BarcodeScanUI.class);
		// The view id doubles as the request code, matched again in onActivityResult.
		startActivityForResult(intent, R.id.right_menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or a result without data is ignored.
		if (R.id.right_menu == requestCode && Activity.RESULT_OK == resultCode && data != null) {
			String strUrl = data.getStringExtra("result");
			onScanResult(strUrl);
		}
	}

	private void onScanResult(String strUrl) {
		// A scan result that parses to null or has no inviteCode parameter is reported as an
		// invalid code rather than sent.
		Map<String, String> params = StringUtils.parseParams(strUrl);// 从url中解析邀请码
		if (params != null && params.containsKey("inviteCode")) {
			String inviteCode = params.get("inviteCode");
			if (PayManager.getInstance().getTicket(inviteCode))
				showNetProgressDlg();
		} else
			showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.two_dimension_code_invalid, false);
	}

	@Override
	protected void onConfirmDlgOk(DialogInterface dialog, int which, int bizCode) {
		super.onConfirmDlgOk(dialog, which, bizCode);
		// Only the redemption dialog triggers a reload, switching to the valid tab and loading it
		// from the first page.
		switch (bizCode) {
		case CONFIRM_FOR_TICKET_NOTICE:
			this.type = TicketState.CAN_USE_TICKET;
			setTabView();
			noMoreData = false;
			queryTickets(QUERY_FOR_INIT);
			break;
		}
	}

	private void closeRefreshView() {
		listView.onRefreshComplete();
	}

	/**
	 * Closes the pull indicator 200 ms later on the main thread through handler.
	 */
	private void closeRefreshViewDelay() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				closeRefreshView();
			}
		}, 200);
	}
}
