/*
 * Backs the grab-order list in GrabOrderUI. setOrderList replaces the list, while removeItem and
 * clear edit it in place. Each of these calls the overridden notifyDataSetChanged, which tells the
 * activity whether the list is empty before the list view refreshes. getView reuses rows through a
 * ViewHolder, wipes their text and binds one order's fields, showing or hiding parts of the row
 * from its flags. Each row's grab button carries its order as a tag, so a click marks that order
 * as being grabbed and then sends the grab request for its id.
 */
package com.kp56.d.ui.order;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.utils.common.CollectionsUtils;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.d.R;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.biz.order.OrderManager;
import com.kp56.model.order.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GrabOrderListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Starts as an empty list. setOrderList stores the given list itself, so removeItem and clear
	 * act on the caller's list.
	 */
	private List<Order> orderList = new ArrayList<Order>(5);
	private GrabOrderUI activity;
	
	public GrabOrderListAdapter(GrabOrderUI activity) {
		this.activity = activity;
	}
	
	public void setOrderList(List<Order> orderList) {
		this.orderList = orderList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return orderList == null ? 0 : orderList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return orderList == null ? 0 : orderList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it moves when items are removed.
		return position;
	}
	
	public void removeItem(String orderId) {
		// Removes only the first order with a matching id. The adapter is notified even when no
		// order matched.
		for (Iterator<Order> it = orderList.iterator(); it.hasNext();) {
			Order order = it.next();
			if (order.orderId.equals(orderId)) {
				it.remove();
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	public void clear() {
		orderList.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The activity gets whether the list is empty before the list view redraws, so its hint
		// view follows every data change.
		activity.refreshHintView(CollectionsUtils.isEmpty(orderList));
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once. The grab button listener is
		// attached here, so recycled rows keep it.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.grab_order_item, null);
			holder = new ViewHolder();
			holder.grabItemView = convertView.findViewById(R.id.grab_item_view);
			holder.sendTimeView = (TextView) convertView.findViewById(R.id.grab_order_send_time);
			holder.bookingView = convertView.findViewById(R.id.ic_booking);
			holder.startAddrView = (TextView) convertView.findViewById(R.id.grab_order_start_addr_name);
			holder.startAddrDetailView = (TextView) convertView.findViewById(R.id.grab_order_start_addr_detail);
			holder.endAddrView = (TextView) convertView.findViewById(R.id.grab_order_end_addr_name);
			holder.endAddrDetailView = (TextView) convertView.findViewById(R.id.grab_order_end_addr_detail);
			holder.endAddrLayout = convertView.findViewById(R.id.grab_order_end_addr_layout);
			holder.orderNotesLayout = convertView.findViewById(R.id.grab_order_order_notes_layout);
			holder.orderNotesView = (TextView) convertView.findViewById(R.id.grab_order_order_notes);
			holder.returnMoneyLayout = convertView.findViewById(R.id.grab_order_return_money_layout);
			holder.returnMoneyView = (TextView) convertView.findViewById(R.id.grab_order_return_money);
			holder.senderLevelView = (ImageView) convertView.findViewById(R.id.grab_order_level_icon);
			holder.customizationIconView = (ImageView) convertView.findViewById(R.id.grab_order_customization_icon);
			holder.returnBackIconView = (ImageView) convertView.findViewById(R.id.grab_order_return_back_icon);
			holder.priceView = (TextView) convertView.findViewById(R.id.grab_order_price);
			holder.btnGrabOrder = (Button) convertView.findViewById(R.id.grab_order);
			holder.btnGrabOrder.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row's text is wiped first, so any text not set below does not show the
			// previous order's values.
			holder.clear();
		}
		
		Order order = (Order) getItem(position);
		// Stored under the grab_order key and refreshed on every bind, so onClick always gets the
		// order now shown in that row.
		holder.btnGrabOrder.setTag(R.id.grab_order, order);
		// sendTime is treated as epoch milliseconds and formatted in the device time zone as
		// year-month-day hour:minute.
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		holder.sendTimeView.setText(formater.format(new Date(order.sendTime)));
		
		// 2:显示预订icon  其他隐藏
		if (2 == order.orderType) {
			UiUtils.visible(holder.bookingView);
			holder.grabItemView.setBackgroundResource(R.drawable.bg_order_booking);
		} else {
			UiUtils.gone(holder.bookingView);
			holder.grabItemView.setBackgroundResource(R.drawable.bg_order);
		}
		
		// The display name falls back to the full address when empty; the detail line always shows
		// the full address.
		if (StringUtils.isEmpty(order.startAddrName)) {
			holder.startAddrView.setText(order.startAddr);
		} else {
			holder.startAddrView.setText(order.startAddrName);
		}
		holder.startAddrDetailView.setText(order.startAddr);
		
		// The whole end-address block is hidden when the order has no end address.
		if (!order.haveEndAddr()) {
			UiUtils.gone(holder.endAddrLayout);
		} else {
			UiUtils.visible(holder.endAddrLayout);
			if (StringUtils.isEmpty(order.endAddrName)) {
				holder.endAddrView.setText(order.endAddr);
			} else {
				holder.endAddrView.setText(order.endAddrName);
			}
			holder.endAddrDetailView.setText(order.endAddr);
		}
		
		if (!StringUtils.isEmpty(order.orderNotes)) {
			holder.orderNotesLayout.setVisibility(View.VISIBLE);
			holder.orderNotesView.setText(order.orderNotes);
		} else {
			holder.orderNotesLayout.setVisibility(View.GONE);
		}
		
		// Only moneyReturnFlag 1 shows the return-money line, formatted through the
		// some_return_money string.
		if (1 == order.moneyReturnFlag) {
			holder.returnMoneyLayout.setVisibility(View.VISIBLE);
			holder.returnMoneyView.setText(activity.getString(R.string.some_return_money, order.returnMoney));
		} else {
			holder.returnMoneyLayout.setVisibility(View.GONE);
		}
		
		// The image level picks which state of the level icon drawable is shown for the sender
		// level.
		holder.senderLevelView.setImageLevel(order.senderLevel);
		
		//定制
		if (1 == order.tailorFlag) {
			holder.customizationIconView.setVisibility(View.VISIBLE);
		} else {
			holder.customizationIconView.setVisibility(View.GONE);
		}
		
		//回程返现
		if (1 == order.backFlag) {
			holder.returnBackIconView.setVisibility(View.VISIBLE);
		} else {
			holder.returnBackIconView.setVisibility(View.GONE);
		}
		
		// 1:显示价格 2:标准价 3:议价
		int priceType = order.getPriceType();
		if (1 == priceType) {
			holder.priceView.setText(activity.getString(R.string.some_yuan, order.price));
		} else if (2 == priceType) {
			if (!order.haveAllowance()) {
				holder.priceView.setText(R.string.standard_price);
			} else {
				String price = activity.getString(R.string.standard_price_with_allowance, order.allowance);
				holder.priceView.setText(Html.fromHtml(price));
			}
		} else if (3 == priceType) {
			holder.priceView.setText(R.string.discuss_price);
		}
		
		return convertView;
	}

	/**
	 * Caches one row's views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		private TextView sendTimeView;
		private TextView startAddrView;
		private TextView startAddrDetailView;
		private TextView endAddrView;
		private TextView endAddrDetailView;
		private TextView orderNotesView;
		private TextView returnMoneyView;
		private ImageView senderLevelView;
		private TextView priceView;
		private ImageView customizationIconView;
		private ImageView returnBackIconView;
		private Button btnGrabOrder;
		private View bookingView;
		private View grabItemView;
		private View endAddrLayout;
		private View returnMoneyLayout;
		private View orderNotesLayout;
		
		/**
		 * Only text is cleared; visibility and images are set again on every getView call.
		 */
		private void clear() {
			sendTimeView.setText("");
			startAddrView.setText("");
			startAddrDetailView.setText("");
			endAddrView.setText("");
			endAddrDetailView.setText("");
			orderNotesView.setText("");
			returnMoneyView.setText("");
			priceView.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// The tapped row's order comes from the tag. OrderCenter is told it is being grabbed
		// before OrderManager sends the grab request by orderId.
		Order order = (Order) v.getTag(R.id.grab_order);
		OrderCenter.getInstance().onGrabing(order);
		OrderManager.getInstance().grabOrder(order.orderId);
	}
}
