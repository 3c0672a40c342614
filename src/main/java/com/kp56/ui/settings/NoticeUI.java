/*
 * Lists notices kept by the app's notice manager and opens a tapped notice's URL in WebUI. Notices
 * are queried on a background thread each time the screen resumes and handed to the adapter on the
 * UI thread. deleteNotice removes one notice by id and reloads the whole list the same way.
 */
package com.kp56.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.ui.WebUI;
import com.talsanex.utils.common.StringUtils;
import com.kp56.model.ad.Notice;
import com.kp56.ui.BaseUI;

import java.util.List;

public class NoticeUI extends BaseUI implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView ivNoticeBack;
	private TextView tvNoticeTitle;
	private ListView listView;
	private NoticeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so changes made while the screen was hidden show on return.
		loadDataAsync();
	}

	public void initViews() {
		setContentView(R.layout.notice);
		tvNoticeTitle = (TextView) findViewById(R.id.titlebarTV);
		tvNoticeTitle.setText(R.string.menu_noti_center);
		ivNoticeBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivNoticeBack.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview);
		adapter = new NoticeAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * The query runs off the main thread; the adapter is touched only inside runOnUiThread.
	 */
	private void loadDataAsync() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final List<Notice> notices = MyApp.getApp().getNoticeManager().queryNotice();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapter.setNotices(notices);
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (R.id.titlebarButtonL == viewId) {
			onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Notice notice = (Notice) adapter.getItem(position);
		goNoticeDetail(notice);
	}

	private void goNoticeDetail(Notice notice) {
		// A null notice or an empty URL does nothing.
		if (notice == null || StringUtils.isEmpty(notice.url))
			return;
		Intent intent = new Intent(context, WebUI.class);
		intent.putExtra("title", notice.title);
		intent.putExtra("url", notice.url);
		startActivity(intent);
	}

	/**
	 * Deletes by id and then reloads the full list rather than removing the row from the adapter
	 * directly.
	 */
	public void deleteNotice(Notice notice) {
		MyApp.getApp().getNoticeManager().deleteNotice(notice.id);
		loadDataAsync();
	}
}
