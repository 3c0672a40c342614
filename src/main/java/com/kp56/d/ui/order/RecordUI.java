/*
 * Order-history screen that fills its inherited list view with an OrderRecordAdapter and answers
 * the base screen's hooks for loading a page, opening a detail screen, and clearing or appending
 * rows.
 */
package com.kp56.d.ui.order;

import android.content.Intent;
import android.os.Bundle;

import com.talsanex.lifecycle.IntentEx;
import com.kp56.d.R;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.biz.order.OrderManager;
import com.kp56.model.order.Order;
import com.kp56.ui.order.BaseRecordUI;

import java.util.List;

public class RecordUI extends BaseRecordUI {
	
	private OrderRecordAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initUniqueViews() {
		titleView.setText(R.string.menu_order_history);
		adapter = new OrderRecordAdapter(this);
		listview.setAdapter(adapter);
	}
	
	@Override
	protected void queryOrderRecords(int query) {
		// Query 1 restarts paging: rows are dropped and offset goes back to 0 before the request.
		if (1 == query) {
			adapter.clear();
			offset = 0;
		}
		// Query 3 asks from offset 0 without clearing the rows; any other query uses the current
		// offset.
		int destOffSet = (query == 3) ? 0 : offset;
		// The progress dialog shows only when the manager accepts the request; otherwise the
		// refresh indicator is closed after a delay.
		if (OrderManager.getInstance()
				.queryOrderList(query, destOffSet, pageSize, doneFlag)) {
			showNetProgressDlg();
		} else {
			closeRefreshViewDelay();
		}
	}
	
	@Override
	public void goToDetail(Order order) {
		Intent data = new Intent();
		// When doneFlag is 1, the order object travels through IntentEx under its hashCode.
		// Otherwise it goes into OrderCenter and only its orderId is passed, and from tells
		// OrderDetailUI which route was used.
		if (1 == doneFlag) {
			IntentEx.put(order.hashCode(), order);
			data.putExtra("order", order.hashCode());
			data.putExtra("from", OrderDetailUI.FROM_RECORD_COMPLETED);
		} else {
			OrderCenter.getInstance().putOrder(order);
			data.putExtra("orderId", order.orderId);
			data.putExtra("from", OrderDetailUI.FROM_RECORD_UNCOMPLETED);
		}
		data.setClass(this, OrderDetailUI.class);
		startActivity(data);
	}
	
	@Override
	public void queryDetail(String orderId) {
		if (OrderManager.getInstance().queryOrder(orderId, 1)) {
			showNetProgressDlg();
		}
	}

	@Override
	protected void clearData() {
		adapter.clear();
	}

	@Override
	protected void addOrderList(List<Order> orderList) {
		adapter.addOrderList(orderList);
	}

	@Override
	protected boolean isListEmpty() {
		return adapter.isEmpty();
	}
}
