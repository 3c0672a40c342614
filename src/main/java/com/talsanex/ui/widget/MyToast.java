/*
 * Shows a Toast whose view is inflated from the toast layout, with the text placed in its
 * toast_content view; the duration is passed through unchanged.
 */
package com.talsanex.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanex.R;

/** 自定义样式的Toast */
public class MyToast {

	public static void show(Context context, CharSequence text, int duration) {
		View layout = LayoutInflater.from(context).inflate(R.layout.toast, null);
		((TextView) layout.findViewById(R.id.toast_content)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setDuration(duration);
		toast.show();
	}
}
