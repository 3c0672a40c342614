/*
 * Backs the account-detail list. The screen appends each fetched page of AccountDetail records and
 * clears them when a fresh query starts, and each row shows the record's type, date, time, pay
 * state and amount. The backing list is created on the first append, so until then every accessor
 * treats the adapter as empty. Rows reuse inflated views through a ViewHolder kept in each view's
 * tag.
 */
package com.kp56.d.ui.account;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp56.d.R;
import com.kp56.d.model.account.AccountDetail;
import com.kp56.d.model.account.AccountDetailAccountType;
import com.kp56.d.model.account.AccountDetailPayState;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailAdapter extends BaseAdapter {
	
	/**
	 * Null until the first addTicketList call; getCount and getItem both check for that.
	 */
	private List<AccountDetail> accountDetailList;
	private Activity activity;
	
	public AccountDetailAdapter(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Appends rather than replaces, so pages stack up in the order they were fetched; callers call
	 * clear first when starting over. notifyDataSetChanged makes the attached list redraw.
	 */
	public void addTicketList(List<AccountDetail> accountDetails) {
		if (accountDetailList == null) {
			accountDetailList = new ArrayList<AccountDetail>();
		}
		accountDetailList.addAll(accountDetails);
		notifyDataSetChanged();
	}
	
	/**
	 * Notifies even when the list was never created, so an attached list still redraws with zero
	 * rows.
	 */
	public void clear() {
		if (accountDetailList != null) {
			accountDetailList.clear();
		}
		notifyDataSetChanged();
	}
	
    @Override
    public int getCount() {
        return (accountDetailList == null ? 0 : accountDetailList.size());
    }

    @Override
    public Object getItem(int position) {
        return accountDetailList == null ? null : accountDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across clear or appends.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        // A new row inflates the layout once, keeps the holder in its tag and caches its five text
        // views. Recycled rows then skip the findViewById lookups.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.account_detail_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            
            holder.type = (TextView) convertView.findViewById(R.id.account_detail_type);
            holder.date = (TextView) convertView.findViewById(R.id.account_detail_date);
            holder.time = (TextView) convertView.findViewById(R.id.account_detail_time);
            holder.payState = (TextView) convertView.findViewById(R.id.account_detail_pay_state);
            holder.money = (TextView) convertView.findViewById(R.id.account_detail_money);
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
        AccountDetail accountDetail = (AccountDetail) getItem(position);
        
        // Type and pay-state codes are compared against the model constants and mapped to string
        // resources; a code matching none of them sets no text.
        if (AccountDetailAccountType.ORDER == accountDetail.type) {
        	holder.type.setText(R.string.account_detail_order);
        } else if (AccountDetailAccountType.GAME == accountDetail.type) {
        	holder.type.setText(R.string.account_detail_game);
        } else if (AccountDetailAccountType.SALARY == accountDetail.type) {
        	holder.type.setText(R.string.account_detail_salary);
        } else if (AccountDetailAccountType.ADD == accountDetail.type) {
        	holder.type.setText(R.string.account_detail_add);
        } else if (AccountDetailAccountType.DEDUCT == accountDetail.type) {
        	holder.type.setText(R.string.account_detail_deduct);
        }
        holder.date.setText(accountDetail.date);
        holder.time.setText(accountDetail.time);
        if (AccountDetailPayState.PAID == accountDetail.payState) {
        	holder.payState.setText(R.string.account_detail_paid);
        } else if (AccountDetailPayState.UN_PAID == accountDetail.payState) {
        	holder.payState.setText(R.string.account_detail_un_paid);
        }
        // The amount is passed as the argument of the some_yuan format string.
        holder.money.setText(activity.getString(R.string.some_yuan, accountDetail.money));
        
        return convertView;
    }
    
    private class ViewHolder {
        private TextView type;
        private TextView date;
        private TextView time;
        private TextView payState;
        private TextView money;
    }

}
