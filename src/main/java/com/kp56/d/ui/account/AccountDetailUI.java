/*
 * Shows a paged, filterable list of account records. onCreate registers with the event bus and
 * starts a first query. The filter button restarts from the first page with the current spinner
 * choices, and a pull from the end asks for the next page. AccountManager sends each request, and
 * the answer comes back as a QueryAccountDetailEvent on the main thread; the handler appends rows,
 * advances offset and sets noMoreData once offset reaches the total count. offset, noMoreData and
 * the two filter fields are shared by these paths.
 */
package com.kp56.d.ui.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talsanex.utils.common.CollectionsUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.d.events.account.QueryAccountDetailEvent;
import com.kp56.d.model.account.AccountDetail;
import com.kp56.d.model.account.AccountDetailAccountType;
import com.kp56.d.model.account.AccountDetailDateType;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AccountDetailUI extends BaseUI implements PullToRefreshBase.OnRefreshListener<ListView>,
		View.OnClickListener {
	
	/**
	 * Query kinds passed to AccountManager and read back from the event, so the handler can tell a
	 * fresh search from a page load.
	 */
	private static final int QUERY_FOR_INIT = 1;
	private static final int QUERY_FOR_NEXT = 2;
	
	private ImageView ivAccountDetailBack;
	
	private PullToRefreshListView listView;
	private View llNoAccountDetail;
	private AccountDetailAdapter adapter;
	private Spinner dateTypeSpinner;
	private Spinner accountTypeSpinner;
	private ImageView btnQueryAccountDetail;
	
	/**
	 * Number of records already loaded; it is sent as the start of the next page.
	 */
	private int offset = 0;
	private int pageSize;
	private boolean noMoreData;
	
	private int dateType = AccountDetailDateType.ALL;
	private int accountType = AccountDetailAccountType.ALL;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_detail);
        initViews();
        EventBus.getDefault().register(this);
        queryAccountDetail(QUERY_FOR_INIT, dateType, accountType);
    }

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(R.id.titlebarTV);
		tvTitle.setText(R.string.account_detail);
		
		ivAccountDetailBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivAccountDetailBack.setOnClickListener(this);
		
		llNoAccountDetail = findViewById(R.id.ll_no_account_detail);
		// Page size is twice the shared query_page_size resource; a resource value of 10, for
		// example, asks for 20 records per request.
		pageSize = getResources().getInteger(R.integer.query_page_size) * 2;
		
		listView = (PullToRefreshListView) findViewById(R.id.list_view_account_detail);
		// Only pulling from the bottom triggers onRefresh, which loads more records.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		adapter = new AccountDetailAdapter(this);
		listView.setAdapter(adapter);
		
		dateTypeSpinner = (Spinner) findViewById(R.id.date_type_spinner);
		accountTypeSpinner = (Spinner) findViewById(R.id.account_type_spinner);
		
		btnQueryAccountDetail = (ImageView) findViewById(R.id.btn_query_account_detail);
		btnQueryAccountDetail.setOnClickListener(this);
		
		String[] dateTypeItems = getResources().getStringArray(R.array.date_type);
		ArrayAdapter<String> dateTypeAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, dateTypeItems);
		dateTypeSpinner.setAdapter(dateTypeAdapter);
		dateTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The selected position itself becomes the date-type code sent with the query, so
				// the order of the date_type array has to match those codes. Picking an item only
				// stores it; nothing is fetched until the query button is pressed.
				dateType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		String[] accountTypeItems = getResources().getStringArray(R.array.account_type);
		ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, accountTypeItems);
		accountTypeSpinner.setAdapter(accountTypeAdapter);
		accountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// As with the date filter, the position is used directly as the account-type code.
				accountType = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before the activity is destroyed so the bus stops delivering events to this
		// screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_query_account_detail:
			queryAccountDetail(QUERY_FOR_INIT, dateType, accountType);
			break;
		case R.id.titlebarButtonL:
			finish();
			break;
		}
	}

	public void onEventMainThread(QueryAccountDetailEvent event) {
		closeNetProgressDlg();
		closeRefreshView();
		// A non-zero status only closes the indicators and leaves the list as it was.
		if (event.status == 0) {
			List<AccountDetail> accountDetailList = event.accountDetailList;
			// An empty result shows the placeholder only for a fresh query; an empty next page
			// leaves the existing rows and noMoreData untouched.
			if (CollectionsUtils.isEmpty(accountDetailList)) {
				if (QUERY_FOR_INIT == event.query) {
					UiUtils.visible(llNoAccountDetail);
				}
			} else {
				UiUtils.gone(llNoAccountDetail);
				offset += accountDetailList.size();
				adapter.addTicketList(accountDetailList);
				// Example: with a count of 45 and pages of 20, offset goes 20, 40, then 45, and
				// the third response sets noMoreData.
				if (offset >= event.count) {
					noMoreData = true;
				}
			}
		}
	}
	
	private void queryAccountDetail(int query, int dateType, int accountType) {
		// Every request clears the end-of-data flag; a fresh query also empties the adapter and
		// rewinds offset to 0 before sending.
		noMoreData = false;
		if (QUERY_FOR_INIT == query) {
			adapter.clear();
			offset = 0;
		}
		// The progress dialog is shown only for a fresh query, since page loads already show the
		// pull indicator. When the manager reports that the request was not sent, that indicator
		// is closed at once.
		if (AccountManager.getInstance().queryAccountDetail(query, offset, pageSize, dateType, accountType)) {
			if (QUERY_FOR_INIT == query) {
				showNetProgressDlg();
			}
		} else {
			closeRefreshView();
		}
	}

	/**
	 * 拉取 下一页
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// After the last page, a pull only shows a toast and folds the indicator back.
		if (noMoreData) {
			toast(R.string.no_more_data);
			closeRefreshView();
		} else {
			queryAccountDetail(QUERY_FOR_NEXT, dateType, accountType);
		}
	}
	
	private void closeRefreshView() {
		// Completion is posted to the handler with a 200 ms delay rather than called directly.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 200);
	}
	
	/**
	 * Handles no messages of its own; it only runs the delayed Runnable from closeRefreshView.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};
	
}
