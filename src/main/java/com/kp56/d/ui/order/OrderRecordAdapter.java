/*
 * Turns a growing list of Order objects into rows of the order-history list. Callers append pages
 * with addOrderList and empty it with clear, and both notify the list so it redraws. getView
 * inflates a row once and caches its child views in a ViewHolder stored as the row's tag. When a
 * row is reused, it binds the new order by setting every text and every visibility, so a recycled
 * row never keeps what the previous order showed. State labels come from the OrderState, PayState
 * and MoneyReturnState lookups, and string resources come from the activity passed in.
 */
package com.kp56.d.ui.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.d.R;
import com.kp56.model.order.MoneyReturnState;
import com.kp56.model.order.Order;
import com.kp56.model.order.OrderState;
import com.kp56.model.pay.PayState;
import com.kp56.ui.order.BaseRecordUI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderRecordAdapter extends BaseAdapter {
	/**
	 * Created lazily on the first addOrderList; while it is null the adapter reports zero rows.
	 */
	private List<Order> orderList;
	/**
	 * Supplies the layout inflater and the string resources used when binding rows.
	 */
	private BaseRecordUI activity;
	
	public OrderRecordAdapter(BaseRecordUI activity) {
		this.activity = activity;
	}
	
	/**
	 * Appends rather than replaces, so successive pages accumulate; call clear first to start
	 * over.
	 */
	public void addOrderList(List<Order> orders) {
		if (orderList == null) {
			orderList = new ArrayList<Order>();
		}
		orderList.addAll(orders);
		notifyDataSetChanged();
	}
	
	public void clear() {
		if (orderList != null) {
			orderList.clear();
		}
		// Notifies even when the list was never created, so an attached list still redraws empty.
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return orderList == null ? 0 : orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList == null ? null : orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are cleared and re-added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row is inflated and has its children looked up; a recycled row already
		// carries its holder as the tag set below.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.record_list_item, null);
			holder = new ViewHolder();

			holder.itemView = convertView.findViewById(R.id.record_item_view);
			holder.senderName = (TextView)convertView.findViewById(R.id.record_sender_name);
			holder.receiverName = (TextView)convertView.findViewById(R.id.record_receiver_name);
			holder.returnIcon = (ImageView)convertView.findViewById(R.id.record_ic_order_return);
			holder.sendTime = (TextView)convertView.findViewById(R.id.record_send_time);
			holder.bookingView = convertView.findViewById(R.id.ic_booking);
			holder.orderNotesLayout = convertView.findViewById(R.id.record_order_notes_layout);
			holder.orderNotes = (TextView)convertView.findViewById(R.id.record_order_notes);
			holder.startAddrName = (TextView)convertView.findViewById(R.id.record_start_addr_name);
			holder.endAddrLayout = convertView.findViewById(R.id.record_end_addr_layout);
			holder.endAddrName = (TextView)convertView.findViewById(R.id.record_end_addr_name);
			holder.price = (TextView)convertView.findViewById(R.id.record_price);
			holder.customizationIcon = (ImageView)convertView.findViewById(R.id.record_ic_customization);
			holder.orderState = (TextView)convertView.findViewById(R.id.record_order_status);
			holder.returnMoneyLayout = convertView.findViewById(R.id.record_return_money_layout);
			holder.returnMoneyView = (TextView)convertView.findViewById(R.id.record_return_money);
			holder.returnMoneyState = (TextView)convertView.findViewById(R.id.record_money_return_status);
			holder.payStatus = (TextView)convertView.findViewById(R.id.record_pay_status);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
			holder.clear();
		}
		
		Order order = (Order)getItem(position);
		
		holder.senderName.setText(order.senderName);
		// An empty or missing receiver name shows a placeholder string instead of blank text.
		if (!StringUtils.isEmpty(order.receiverName)) {
			holder.receiverName.setText(order.receiverName);
		} else {
			holder.receiverName.setText(activity.getString(R.string.empty_receiver_name));
		}
		// Only a flag of exactly 1 shows the icon; any other value hides it, which also resets a
		// recycled row.
		if (1 == order.backFlag) {
			UiUtils.visible(holder.returnIcon);
		} else {
			UiUtils.gone(holder.returnIcon);
		}
		if (1 == order.tailorFlag) {
			UiUtils.visible(holder.customizationIcon);
		} else {
			UiUtils.gone(holder.customizationIcon);
		}
		if (StringUtils.isEmpty(order.orderNotes)) {
			UiUtils.gone(holder.orderNotesLayout);
		} else {
			UiUtils.visible(holder.orderNotesLayout);
			holder.orderNotes.setText(order.orderNotes);
		}
		
		// Prefers the place name and falls back to the raw address when the name is empty; the end
		// address below follows the same rule once haveEndAddr lets it show.
		if (StringUtils.isEmpty(order.startAddrName)) {
			holder.startAddrName.setText(order.startAddr);
		} else {
			holder.startAddrName.setText(order.startAddrName);
		}
		
		if (! order.haveEndAddr()) {
			UiUtils.gone(holder.endAddrLayout);
		} else {
			UiUtils.visible(holder.endAddrLayout);
			if (StringUtils.isEmpty(order.endAddrName)) {
				holder.endAddrName.setText(order.endAddr);
			} else {
				holder.endAddrName.setText(order.endAddrName);
			}
		}
		
		// The refund row shows only when moneyReturnFlag is 1, with the amount formatted through
		// some_yuan next to its state label.
		if (1 == order.moneyReturnFlag) {
			UiUtils.visible(holder.returnMoneyLayout);
			holder.returnMoneyView.setText(activity.getString(R.string.some_yuan, order.returnMoney));
			holder.returnMoneyState.setText(MoneyReturnState.getStateStr(order.moneyReturnState));
		} else {
			UiUtils.gone(holder.returnMoneyLayout);
		}
		
		holder.orderState.setText(OrderState.getStateStr(order.orderState));
		
		holder.payStatus.setText(PayState.getStateStr(order.payState));
		// The negative test runs first, then zero, then the amount: for example 0 gives the
		// standard_price text, 35 gives some_yuan filled with 35, and a negative value gives the
		// discuss_price text.
		if (StringUtils.isNegativeNum(order.price)) {
			holder.price.setText(activity.getString(R.string.discuss_price));
		} else if (StringUtils.isZero(order.price)){
			holder.price.setText(activity.getString(R.string.standard_price));
		} else {
			holder.price.setText(activity.getString(R.string.some_yuan, order.price));
		}
		
		// Date reads sendTime as epoch milliseconds, and the pattern shows it as year-month-day
		// hour:minute in the device's default time zone.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		holder.sendTime.setText(formater.format(new Date(order.sendTime)));
		// Only orderType 2 combined with orderState 7, 1 or 2 gets the booking marker and booking
		// background; every other order gets the plain background, so recycled rows are reset.
		if (2 == order.orderType && (7 == order.orderState || 1 == order.orderState
				|| 2 == order.orderState)) {
			UiUtils.visible(holder.bookingView);
			holder.itemView.setBackgroundResource(R.drawable.bg_order_booking);
		} else {
			UiUtils.gone(holder.bookingView);
			holder.itemView.setBackgroundResource(R.drawable.bg_order);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		private View itemView;
		private TextView senderName;
		private TextView receiverName;
		private ImageView returnIcon;
		private TextView sendTime;
		private View bookingView;
		private View orderNotesLayout;
		private TextView orderNotes;
		private TextView startAddrName;
		private View endAddrLayout;
		private TextView endAddrName;
		private ImageView customizationIcon;
		private TextView price;
		private TextView orderState;
		private View returnMoneyLayout;
		private TextView returnMoneyView;
		private TextView returnMoneyState;
		private TextView payStatus;

		private ViewHolder() {
		}

		private void clear() {
		}

	}
}
