/*
 * Feeds the ticket picker's list. Pages of tickets are appended with addTicketList, and each row
 * shows the par value plus either the validity range or a used/expired label. Rows are recycled
 * through a ViewHolder kept as the view's tag, so each branch of getView resets the visibility and
 * colours that the other branch changes.
 */
package com.kp56.ui.pay;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.model.account.Ticket;
import com.kp56.model.account.TicketUseFlag;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends BaseAdapter {

	/**
	 * Created on the first append; while it is null the adapter reports no rows and getItem
	 * returns null.
	 */
	private List<Ticket> ticketList;
	private Activity activity;

	public TicketAdapter(Activity activity) {
		this.activity = activity;
	}

	public void addTicketList(List<Ticket> tickets) {
		if (ticketList == null) {
			ticketList = new ArrayList<Ticket>();
		}
		// Appends rather than replaces, so successive pages add up; clear must be called to start
		// over.
		ticketList.addAll(tickets);
		notifyDataSetChanged();
	}

	public void clear() {
		if (ticketList != null) {
			ticketList.clear();
		}
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return ticketList == null ? 0 : ticketList.size();
	}

	@Override
	public Object getItem(int position) {
		return ticketList == null ? null : ticketList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent. The holder is attached as the tag so that recycled rows
			// skip the findViewById lookups below.
			convertView = activity.getLayoutInflater().inflate(
					R.layout.ticket_list_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.ticketParValue = (TextView) convertView
					.findViewById(R.id.ticket_par_value);
			holder.validTime = (TextView) convertView
					.findViewById(R.id.ticket_valid_time);
			holder.invalidTime = (TextView) convertView
					.findViewById(R.id.ticket_invalid_time);
			holder.timeToTime = (TextView) convertView
					.findViewById(R.id.time_to_time);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ticket ticket = (Ticket) getItem(position);
		holder.ticketParValue.setText(activity.getString(R.string.some_yuan, StringUtils.getIntString(ticket.parValue)));
		// Unused tickets show both dates in the selected colour. The visible calls undo a recycled
		// row that last held a used or invalid ticket.
		if (ticket.useFlag == TicketUseFlag.NOT_USE) {
			holder.validTime.setText(ticket.validTime);
			holder.invalidTime.setText(ticket.invalidTime);
			holder.ticketParValue.setBackgroundResource(R.drawable.ticket);
			UiUtils.visible( holder.validTime);
			UiUtils.visible(holder.timeToTime);
			holder.validTime
					.setTextColor(activity.getResources().getColor(R.color.tab_selected));
			holder.invalidTime
					.setTextColor(activity.getResources().getColor(R.color.tab_selected));
			holder.timeToTime
					.setTextColor(activity.getResources().getColor(R.color.tab_selected));
		} else {
			// Any other flag hides the start date and separator and greys the end-date field,
			// which is then reused for the status text.
			holder.ticketParValue
					.setBackgroundResource(R.drawable.ticket_used);
			UiUtils.gone( holder.validTime);
			UiUtils.gone(holder.timeToTime);
			holder.invalidTime.setTextColor(activity.getResources().getColor(
					R.color.tab_unselected));

			// HAVE_USED shows a fixed label, while INVALID formats the expiry time into the
			// have_invalid text.
			if (TicketUseFlag.HAVE_USED == ticket.useFlag) {
				holder.invalidTime.setText(R.string.have_used);
			} else if (TicketUseFlag.INVALID == ticket.useFlag) {
				// 无效失效已过期
				holder.invalidTime.setText(activity.getString(
						R.string.have_invalid, ticket.invalidTime));
			}
		}
		return convertView;
	}
	
	/**
	 * Holds the four text views of one row, filled once at inflation and reused on every rebind.
	 */
	private class ViewHolder {
		private TextView ticketParValue;
		private TextView validTime;
		private TextView invalidTime;
		private TextView timeToTime;
	}

}
