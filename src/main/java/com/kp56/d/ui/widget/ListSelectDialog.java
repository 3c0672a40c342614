/*
 * Base for dialogs that show a titled list of choices. A subclass supplies a title string resource
 * and an adapter, then must call initComm after construction. initComm inflates the layout, sets
 * the title and content view, and attaches the adapter. listView stays null until that call, so
 * setOnItemClickListener works only afterwards.
 */
package com.kp56.d.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kp56.d.R;

public abstract class ListSelectDialog extends Dialog {
	protected ListView listView;
	protected TextView titleView;
	protected Context context;

	public ListSelectDialog(Context context) {
		super(context,R.style.base_dialog_style);
		this.context = context;

	}

	protected abstract BaseAdapter getAdapter();

	protected void initComm() {
		// requestWindowFeature has to run before setContentView below, as Android requires, so
		// these steps must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = inflater.inflate(R.layout.list_select_dialog, null);
		((TextView) layout.findViewById(R.id.title_view)).setText(getTitle());
		this.setContentView(layout);
		listView = (ListView) layout.findViewById(R.id.listView);

		// getAdapter is called once here, so each initComm builds and attaches one adapter
		// instance.
		listView.setAdapter(getAdapter());
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
	}
	protected abstract int getTitle();


	/**
	 * Valid only after initComm has assigned listView.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listView.setOnItemClickListener(listener);
	}


}
