/*
 * Backs a list of Notice rows for NoticeUI. setNotices swaps the list and refreshes it, and
 * getView binds each row through a cached ViewHolder. Each row's delete view carries its Notice as
 * a tag, so one shared click listener can pass that notice to activity.deleteNotice.
 */
package com.kp56.ui.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsanex.R;
import com.kp56.model.ad.Notice;

import java.util.List;

public class NoticeAdapter extends BaseAdapter implements View.OnClickListener {

	private List<Notice> notices;
	private NoticeUI activity;

	public NoticeAdapter(NoticeUI activity) {
		this.activity = activity;
	}

	public void setNotices(List<Notice> notices) {
		this.notices = notices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setNotices is called, or after null is passed to it, the list shows no rows.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices == null ? null : notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.notice_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.delBtn = convertView.findViewById(R.id.del_btn);
			// The listener is attached only once per inflated row; what changes when a row is
			// reused is the tag set in getView.
			holder.delBtn.setOnClickListener(this);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Notice notice = (Notice) getItem(position);
		holder.title.setText(notice.title);
		holder.content.setText(notice.content);
		holder.time.setText(notice.time);
		// The tag is set again on every bind, so a recycled row deletes the notice it currently
		// shows, not the one it was first created for.
		holder.delBtn.setTag(notice);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		activity.deleteNotice((Notice) v.getTag());
	}

	private class ViewHolder {
		private TextView title;
		private TextView content;
		private TextView time;
		private View delBtn;
	}

}
