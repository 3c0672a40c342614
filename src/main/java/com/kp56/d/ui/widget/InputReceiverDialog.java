/*
 * Collects a receiver's name and phone number. The Builder inflates the layout, limits the name to
 * 10 characters and the phone to 11, and wires the confirm and cancel buttons. setReceiver
 * prefills both fields. getName returns the raw name text. getPhone returns the phone only when
 * StringUtils.isPhone accepts it; otherwise it shows a toast and returns null. The confirm handler
 * uses these two getters to decide whether the caller's positive listener runs, so that listener
 * only sees clicks where both checks passed.
 */
package com.kp56.d.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.common.StringUtils;
import com.kp56.d.R;

public class InputReceiverDialog extends Dialog {

	private EditText etName;
	private EditText etPhone;

	private Button btnOk;
	private Button btnCancel;
	private View inputFromContact;
	
	public InputReceiverDialog(Context context, int theme) {
		super(context, theme);
	}

	public InputReceiverDialog(Context context) {
		super(context);
	}

	/**
	 * An empty value clears the field. The cursor then moves to the end of each field's text so
	 * further typing appends.
	 */
	public void setReceiver(String toName, String phone) {
		if (StringUtils.isEmpty(toName)) {
			etName.setText("");
		}else {
			etName.setText(toName);
		}
		etName.setSelection(etName.length());
		if (StringUtils.isEmpty(phone)) {
			etPhone.setText("");
		}else {
			etPhone.setText(phone);
		}
		etPhone.setSelection(etPhone.length());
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

		public InputReceiverDialog create() {

			final InputReceiverDialog dialog = new InputReceiverDialog(context,
					R.style.base_dialog_style);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Only outside-touch canceling is turned off here, so the back key can still cancel
			// this dialog.
			dialog.setCanceledOnTouchOutside(false);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.input_receiver_dialog, null);

			dialog.etName = (EditText) layout
					.findViewById(R.id.et_receiver_name);
			// setFilters replaces the field's filter array with this single length limit: ten
			// characters for the name, eleven for the phone.
			dialog.etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			
			dialog.etPhone = (EditText) layout
					.findViewById(R.id.et_receiver_phone);
			dialog.etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

			dialog.btnOk = (Button) layout
					.findViewById(R.id.btn_dialog_confirm);
			dialog.btnCancel = (Button) layout
					.findViewById(R.id.btn_dialog_cancel);


			if (positiveListener != null) {
				dialog.btnOk
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The name is checked first. If it is empty, getPhone is never
								// called and only one toast appears. Otherwise getPhone runs and
								// may show its own invalid_phonenum toast before its null result
								// is tested here.
								if (StringUtils.isEmpty(dialog.getName()) || StringUtils.isEmpty(dialog.getPhone())) {
									MyApp.getApp().toast(R.string.invalid_receiver_name_phonenum);
								}else {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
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

	public String getName() {
		return etName.getText().toString();
	}

	
	/**
	 * This returns null after a toast when the text is empty or fails isPhone. Each call can
	 * therefore produce one toast, so avoid calling it just to read the value.
	 */
	public String getPhone() {
		if(StringUtils.isEmpty(etPhone.getText().toString())
				||(!StringUtils.isPhone(etPhone.getText().toString()))){
			MyApp.getApp().toast(R.string.invalid_phonenum);
			return null;
		}
		return etPhone.getText().toString();
	}
}
