/*
 * Lets the user enter a whole-number amount to return, with a button that dials a fixed number.
 * Builder.create inflates the layout, assigns the fields, and wires the phone, confirm and cancel
 * buttons. The positive listener fires only when checkPrice finds non-blank text and
 * StringUtils.isPositiveNum accepts it. setMoney prefills the field with the integer part of a
 * decimal string. getInputMoney turns the trimmed entry back into a string with ".00" appended, so
 * amounts travel as whole units.
 */
package com.kp56.d.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.device.DeviceUtils;
import com.kp56.d.R;

public class InputReturnMoneyDialog extends Dialog{

	private Button btnOk;
	private Button btnCancel;
	private ImageView btnPhone;
	private TextView tvInputReturnMoneyTitle;
	EditText etInputReturnMoney;

	public InputReturnMoneyDialog(Context context, int theme) {
		super(context, theme);
	}

	public InputReturnMoneyDialog(Context context) {
		super(context);
	}

	public void setMoney(String money) {
		if (StringUtils.isEmpty(money)) {
			etInputReturnMoney.setText("");
		}else{		
			// Only the text before the first dot is kept: "125.50" becomes "125", and "125" stays
			// "125". Input ".5" gives an empty field, because split's first element is empty.
			etInputReturnMoney.setText(money.split("\\.")[0]);
		}
		// Moving the cursor to the end lets the user edit the prefilled amount by appending or
		// deleting at its tail.
		etInputReturnMoney.setSelection(etInputReturnMoney.length());
	}

	public static class Builder {
		private Context context;
		
		public Builder(Context context) {
			this.context = context;
		}


		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
			this.negativeListener = listener;
			return this;
		}

		public InputReturnMoneyDialog create() {

			final InputReturnMoneyDialog dialog = new InputReturnMoneyDialog(context,
					R.style.base_dialog_style);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Outside touches are ignored, but the back key can still cancel.
			dialog.setCanceledOnTouchOutside(false);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.input_return_money_dialog, null);

			dialog.tvInputReturnMoneyTitle = (TextView) layout
					.findViewById(R.id.input_return_money_dialog_title);
			
			dialog.etInputReturnMoney = (EditText) layout
					.findViewById(R.id.et_input_return_money);
			
			dialog.btnPhone = (ImageView)layout
					.findViewById(R.id.btn_return_money_phone);

			dialog.btnOk = (Button) layout
					.findViewById(R.id.btn_dialog_confirm_input);
			dialog.btnCancel = (Button) layout
					.findViewById(R.id.btn_dialog_cancel_input);
			
			// The dial target is a literal in this handler and does not come from any order data.
			dialog.btnPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String num = "4000000000";
					DeviceUtils.dial(num);
				}
			});
			
			if (positiveListener != null) {
				dialog.btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both checks use the trimmed text. checkPrice rejects blank input before
						// isPositiveNum sees it. Either failure shows the same toast and leaves
						// the dialog open.
						if (!dialog.checkPrice() || !StringUtils.isPositiveNum(dialog.etInputReturnMoney.getText().toString().trim())) {
							MyApp.getApp().toast(R.string.return_money_invalid);
						}else {
							positiveListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			}
			if (negativeListener != null) {
				dialog.btnCancel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								negativeListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
			}else {
				// Without a negative listener, cancel simply dismisses the dialog.
				dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}

	/**
	 * Used by the confirm handler. It returns true for any non-blank text, whether numeric or not.
	 */
	final boolean checkPrice() {
		String s = this.etInputReturnMoney.getText().toString().trim();
		return !StringUtils.isEmpty(s);
	}

	/**
	 * The positive listener runs only after the confirm checks. This parse needs text that
	 * Integer.valueOf accepts, or it throws NumberFormatException.
	 */
	public String getInputMoney() {
		String inputMoney = etInputReturnMoney.getText().toString().trim();
		// Parsing drops leading zeros: "007" becomes "7.00", and "120" becomes "120.00".
		inputMoney = Integer.valueOf(inputMoney).toString()+".00";
		return inputMoney;
	}
}
