/*
 * Update prompt built by NewVersionDialog.Builder, which chooses a usable context and wires both
 * buttons to the dialog's onClick. Call setVersionInfo after create() and before any click: it
 * fills the memo and stores the AppNewVersion whose url and force flag onClick reads.
 */
package com.talsanex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.kp56.model.usage.AppNewVersion;
import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.common.UiUtils;

/** 发现新版本：显示更新说明，立即更新打开下载地址；强制更新时不能稍后 */
public class NewVersionDialog extends Dialog implements View.OnClickListener {

	private TextView memoView;

	private View btnLater;

	private AppNewVersion versionInfo;

	public NewVersionDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * A forced update hides the later button and also blocks the back key, so only the confirm
	 * button is left.
	 */
	public void setVersionInfo(AppNewVersion versionInfo) {
		this.versionInfo = versionInfo;
		memoView.setText(versionInfo.memo);
		boolean force = versionInfo.isForceUpd();
		if (force) {
			UiUtils.gone(btnLater);
		} else {
			UiUtils.visible(btnLater);
		}
		setCancelable(!force);
	}

	@Override
	public void onClick(View v) {
		if (R.id.btn_dialog_confirm == v.getId()) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
			// On a forced update the dialog stays open after the download url is opened, so it
			// still blocks the screen.
			if (!versionInfo.isForceUpd()) {
				dismiss();
			}
		} else {
			// The only other view wired to this listener is the later button, which just dismisses
			// the dialog.
			dismiss();
		}
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			// MyApp在无前台Activity时传入null：退而用栈顶Activity，再无则用应用上下文
			if (context == null) {
				context = MyApp.getApp().getTopActivity();
			}
			this.context = context != null ? context : MyApp.getContext();
		}

		public NewVersionDialog create() {
			NewVersionDialog dialog = new NewVersionDialog(context, R.style.base_dialog_style);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);

			View layout = LayoutInflater.from(context).inflate(R.layout.new_version_dialog, null);
			dialog.memoView = (TextView) layout.findViewById(R.id.new_version_memo);
			dialog.btnLater = layout.findViewById(R.id.btn_dialog_cancel);
			dialog.btnLater.setOnClickListener(dialog);
			layout.findViewById(R.id.btn_dialog_confirm).setOnClickListener(dialog);

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
