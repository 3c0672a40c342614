/*
 * Asks for a name and phone number through a dialog with a single confirm button. Builder.create
 * inflates the layout, limits the name to 10 characters and the phone to 11, and wraps the
 * positive listener. The listener runs only when the name is non-empty and the phone passes
 * StringUtils.isPhone; otherwise a toast names the first field that fails. setPhone can prefill
 * the phone, after which the user types the name.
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

public class JoinApplyDialog extends Dialog {

	private Button btnOk;
	private EditText etName;
	private EditText etPhone;
	
	public JoinApplyDialog(Context context, int theme) {
		super(context, theme);
	}

	public JoinApplyDialog(Context context) {
		super(context);
	}
	
	public String getName(){
		return etName.getText().toString();
	}
	
	public String getPhone(){
		return etPhone.getText().toString();
	}
	
	/**
	 * An empty phone leaves the field unchanged. A given one is trimmed and placed with the cursor
	 * at its end, and focus moves to the name field because the phone is already filled.
	 */
	public void setPhone(String phone){
		if(!StringUtils.isEmpty(phone)){
			etPhone.setText(phone.trim());
			etPhone.setSelection(etPhone.length());
			etName.requestFocus();
		}
	}
	
	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}
		
		
		DialogInterface.OnClickListener positiveListener;

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.positiveListener = listener;
			return this;
		}

		public JoinApplyDialog create() {

			final JoinApplyDialog dialog = new JoinApplyDialog(context,
					R.style.base_dialog_style);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Only outside touches are blocked, so the back key remains a way for the user to
			// leave. Without a positive listener, confirm does nothing.
			dialog.setCanceledOnTouchOutside(false);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.join_apply_dialog, null);
			
			dialog.etName = (EditText) layout
					.findViewById(R.id.join_name);
			dialog.etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

			dialog.etPhone = (EditText) layout
					.findViewById(R.id.join_phone);
			dialog.etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

			dialog.btnOk = (Button) layout
					.findViewById(R.id.join_confirm);

			if (positiveListener != null) {
				dialog.btnOk
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The name is checked before the phone, so each click shows at
								// most one toast. getPhone here has no side effects and returns
								// the raw text.
								if(StringUtils.isEmpty(dialog.getName())){
									MyApp.getApp().toast(R.string.please_input_your_name);
								}else if(!StringUtils.isPhone(dialog.getPhone())){
									MyApp.getApp().toast(R.string.invalid_phonenum);
								}else{
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							}
						});
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
