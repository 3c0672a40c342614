/*
 * Shows the tickets that can be used for one order and returns the tapped one to the caller.
 * Tickets load page by page through PayManager, with offset counting rows already shown. The first
 * query shows a progress dialog, and pulling up from the list end loads the next page until the
 * server's total is reached. Each QueryTicketListEvent closes both indicators, appends the page
 * and updates offset and noMoreData. The choice is handed back through IntentEx under its
 * hashCode, which PayUI resolves in onActivityResult.
 */
package com.kp56.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanex.R;
import com.talsanex.lifecycle.IntentEx;
import com.talsanex.utils.common.CollectionsUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.biz.pay.PayManager;
import com.kp56.events.pay.QueryTicketListEvent;
import com.kp56.model.account.Ticket;
import com.kp56.model.account.TicketQueryType;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 票据选择界面
 *
 */
public class TicketSelectUI extends BaseUI implements
		PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, AdapterView.OnItemClickListener {

	private PullToRefreshListView listView;
	private ImageView ivTicketSelectBack;
	private View llNoTicketSelect;
	private TicketAdapter adapter;
	/**
	 * Handles no messages; it only runs the delayed refresh-complete callback on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
		};
	};

	/**
	 * Set once offset reaches the server's total count; cleared at the start of every query.
	 */
	private boolean noMoreData;
	private int pageSize;
	private String orderId;
	
	private Ticket selectTicket;
	
	private static final int QUERY_FOR_INIT = 1;
	private static final int QUERY_FOR_NEXT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		orderId = this.getIntent().getStringExtra("orderId");
		EventBus.getDefault().register(this);
		// Runs after the views, orderId and EventBus registration are in place, because the query
		// uses the adapter and orderId and its answer arrives as an event.
		queryTicketList(QUERY_FOR_INIT);
	}

	
	private int offset = 0;
	private void initViews() {
		setContentView(R.layout.ticket_select);

		TextView title = (TextView) findViewById(R.id.titlebarTV);
		title.setText(R.string.ticket_select);
		ivTicketSelectBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivTicketSelectBack.setOnClickListener(this);
		llNoTicketSelect = findViewById(R.id.ll_no_ticket_select);
		
		// Pages are twice the app-wide query page size.
		pageSize = getResources().getInteger(R.integer.query_page_size) * 2;
		
		listView = (PullToRefreshListView) findViewById(R.id.list_view_ticket_select);
		// Only pulling from the list end refreshes, so the pull works as load-more.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		adapter = new TicketAdapter(this);
		listView.setAdapter(adapter);
	}
	

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 票据查询
	 */
	public void onEventMainThread(QueryTicketListEvent event) {
		closeNetProgressDlg();
		closeRefreshView();
		if (event.status == 0) {
			List<Ticket> ticketList = event.ticketList;
			if (CollectionsUtils.isEmpty(ticketList)) {
				// An empty first page shows the no-ticket placeholder. An empty later page changes
				// nothing, and noMoreData stays false.
				if (QUERY_FOR_INIT == event.query) {
					UiUtils.visible(llNoTicketSelect);
				}
			} else {
				UiUtils.gone(llNoTicketSelect);
				offset += ticketList.size();
				adapter.addTicketList(ticketList);
				// Example: with a page size of 20 and a total of 35, the first page makes offset
				// 20 and more remain. A second page of 15 makes offset 35, which stops further
				// loads.
				if(offset >= event.count) {
					noMoreData = true;
				}
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.titlebarButtonL == viewId) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Read through the list's own adapter, which uses the same positions the click reports.
		selectTicket = (Ticket) parent.getAdapter().getItem(position);
		adapter.notifyDataSetChanged();
		
		// The ticket object stays in IntentEx; only its hashCode key travels in the result intent.
		IntentEx.put(selectTicket.hashCode(), selectTicket);
		Intent data = new Intent();
		data.putExtra("ticket", selectTicket.hashCode());
		setResult(RESULT_OK, data);
		finish();
	}


	
	/**
	 * 查询票据数据
	 */
	private void queryTicketList(int query) {
		noMoreData = false;
		
		// A fresh query empties the list and restarts at offset 0, while a next-page query
		// continues from the current offset.
		if (QUERY_FOR_INIT == query) {
			adapter.clear();
			offset = 0;
		}
		// On a false return the refresh indicator is closed here, since otherwise only the event
		// handler closes it.
		if (PayManager.getInstance().queryTicketList(query, offset, pageSize, TicketQueryType.CAN_USED,orderId)) {
			if (QUERY_FOR_INIT == query) {
				showNetProgressDlg();
			}
		} else {
			closeRefreshView();
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// At the end of the data a pull only shows a toast and releases the indicator.
		if (noMoreData) {
			toast(R.string.no_more_data);
			closeRefreshView();
		} else {
			queryTicketList(QUERY_FOR_NEXT);
		}
	}

	private void closeRefreshView() {
		// Posted with a 200 ms delay instead of being called directly, so it runs after the
		// current refresh callback has returned.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 200);
	}
}
