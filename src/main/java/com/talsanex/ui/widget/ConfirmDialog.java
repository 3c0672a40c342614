/*
 * Confirmation dialog built by ConfirmDialog.Builder. create inflates the layout, stores its views
 * in the dialog's fields, wires confirm to the optional positive listener and wires cancel to
 * dismiss. The setters write straight into those views, so they need a dialog made by create().
 * bizCode is a free int that a caller can attach to tell dialogs apart.
 */
package com.talsanex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talsanex.R;
import com.talsanex.utils.common.UiUtils;

/** 通用确认框：标题、内容、确定、取消 */
public class ConfirmDialog extends Dialog {

	private TextView titleView;

	private TextView contentView;

	private Button btnConfirm;

	private Button btnCancel;

	private int bizCode;

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Writes into the custom title view, because FEATURE_NO_TITLE removes the window's own title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setContent(int resId) {
		contentView.setText(resId);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	public void setConfirm(String btnText) {
		btnConfirm.setText(btnText);
	}

	public void setCancelBtnVisible(boolean visible) {
		if (visible) {
			UiUtils.visible(btnCancel);
		} else {
			UiUtils.gone(btnCancel);
		}
	}

	public int getBizCode() {
		return bizCode;
	}

	public void setBizCode(int bizCode) {
		this.bizCode = bizCode;
	}

	public static class Builder {
		private Context context;

		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public ConfirmDialog create() {
			final ConfirmDialog dialog = new ConfirmDialog(context, R.style.confirm_dialog);
			// requestWindowFeature has to come before the setContentView call below, or Android
			// throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);

			View layout = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
			dialog.titleView = (TextView) layout.findViewById(R.id.confirm_dlg_title);
			dialog.contentView = (TextView) layout.findViewById(R.id.confirm_dlg_content);
			dialog.btnConfirm = (Button) layout.findViewById(R.id.btn_dialog_confirm);
			dialog.btnCancel = (Button) layout.findViewById(R.id.btn_dialog_cancel);

			// The confirm button never dismisses the dialog by itself. The listener receives the
			// dialog and BUTTON_POSITIVE and has to dismiss it if needed; without a listener,
			// confirm does nothing.
			if (positiveButtonClickListener != null) {
				dialog.btnConfirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}
			dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
