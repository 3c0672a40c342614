/*
 * A centered loading dialog, made by createDialog, that cannot be cancelled by touching outside it
 * and starts its frame animation once its window gets focus.
 */
package com.talsanex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;

import com.talsanex.R;

/** 网络请求中的加载框（帧动画） */
public class CoolProgressDialog extends Dialog {

	public CoolProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CoolProgressDialog createDialog(Context context) {
		CoolProgressDialog dialog = new CoolProgressDialog(context, R.style.CoolProgressDialog);
		dialog.setContentView(R.layout.cool_progress_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * An AnimationDrawable is started here rather than at creation, because the window is attached
	 * by now. start() runs on every focus change, both gaining and losing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		if (imageView.getBackground() instanceof AnimationDrawable) {
			((AnimationDrawable) imageView.getBackground()).start();
		}
	}
}
