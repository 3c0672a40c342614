/*
 * Null-tolerant bulk view helpers that apply visibility, enabled state or a click listener to each
 * non-null view passed in. close dismisses a dialog only when it is showing.
 */
package com.talsanex.utils.common;

import android.app.Dialog;
import android.view.View;

public class UiUtils {

	private static void setVisibility(int visibility, View... views) {
		for (View v : views) {
			if (v != null) {
				v.setVisibility(visibility);
			}
		}
	}

	public static void visible(View... views) {
		setVisibility(View.VISIBLE, views);
	}

	public static void gone(View... views) {
		setVisibility(View.GONE, views);
	}

	/**
	 * Unlike GONE, INVISIBLE keeps the view's space in the layout.
	 */
	public static void inVisible(View... views) {
		setVisibility(View.INVISIBLE, views);
	}

	/** 关闭正在显示的对话框，可传null */
	public static void close(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void setEnable(boolean enable, View... views) {
		for (View v : views) {
			if (v != null) {
				v.setEnabled(enable);
			}
		}
	}

	public static void setClickListener(View.OnClickListener listener, View... views) {
		for (View v : views) {
			if (v != null) {
				v.setOnClickListener(listener);
			}
		}
	}
}
