/*
 * Shows a non-cancelable dialog with an order's sender name, a control that dials the sender's
 * phone, and a confirm button. The nested Builder creates it: it inflates the layout and assigns
 * the sender-name view and buttons into the dialog's fields. Only after that is showOrderInfo
 * usable, because show reads senderNameView. showOrderInfo copies name, phone and order id from
 * the order into fields that show and onClick read later, and getOrderId lets the positive
 * listener find out which order was confirmed.
 */
package com.kp56.d.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.device.DeviceUtils;
import com.kp56.d.R;
import com.kp56.model.order.Order;

public class GrabSuccessDialog extends Dialog implements View.OnClickListener {

	private TextView senderNameView;

	private Button btnOk;

	private String senderName;

	private String phone;

	private String orderId;

	public GrabSuccessDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void show() {
		// The text is set on every show, so the name from the latest showOrderInfo appears. This
		// needs a dialog built by Builder.create, because that is the only place senderNameView is
		// assigned.
		senderNameView.setText(senderName);
		super.show();
	}

	public GrabSuccessDialog(Context context) {
		super(context);
	}

	public void showOrderInfo(Order order) {
		this.senderName = order.senderName;
		this.phone = order.senderPhone;
		this.orderId = order.orderId;
		show();
	}
	
	public String getOrderId(){
		return orderId;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// create registers this listener only on the call_sender view. An empty phone is not
		// dialed.
		if (R.id.call_sender == id) {
			if (!StringUtils.isEmpty(phone)) {
				DeviceUtils.dial(phone);
			}
		}
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder setPositiveButton(
				DialogInterface.OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}

		public GrabSuccessDialog create() {

			final GrabSuccessDialog dialog = new GrabSuccessDialog(context,
					R.style.base_dialog_style);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Neither outside touches nor the back key close this dialog, so closing it depends on
			// code such as the positive listener calling dismiss.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout  = inflater.inflate(R.layout.grab_success_dialog, null);
			dialog.senderNameView = (TextView) layout
					.findViewById(R.id.sender_name);
			dialog.btnOk = (Button) layout.findViewById(R.id.btn_dialog_confirm_order);
			layout.findViewById(R.id.call_sender).setOnClickListener(dialog);

			// Without a positive listener, the confirm button gets no click handler at all.
			if (positiveButtonClickListener != null) {
				dialog.btnOk
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								positiveButtonClickListener.onClick(dialog,
										DialogInterface.BUTTON_POSITIVE);
							}
						});
			}

			// The content view is set only after every view is found and wired from the inflated
			// layout.
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
