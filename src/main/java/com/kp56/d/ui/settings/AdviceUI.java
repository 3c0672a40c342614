/*
 * Collects free-text feedback and sends it through AdviceManager with the signed-in name.
 * Submitting shows a progress dialog only when the manager reports that the request went out. The
 * AdviceEvent posted back on the EventBus closes that dialog and, on status 0, confirms and
 * finishes the screen. A text watcher keeps a remaining-characters hint in step with the input.
 */
package com.kp56.d.ui.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.utils.common.StringUtils;
import com.kp56.biz.account.AdviceManager;
import com.kp56.d.R;
import com.kp56.events.account.AdviceEvent;
import com.kp56.net.KpSession;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

public class AdviceUI extends BaseUI implements View.OnClickListener {
	
	private TextView tvAdviceTitle;
	private ImageView ivAdviceBack;
	
	private EditText etAdviceContent;
	private TextView tvAdviceContentRemind;
	private Button btnSubmitAdvice;
	
	private String advice;
	/**
	 * Only feeds the reminder text in this class.
	 */
	private int maxLength = 250;
	private int restLength = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		initViews();
		
		// Registered after the views exist, so the event handler can use them; unregistered in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	public void initViews() {
		tvAdviceTitle = (TextView) findViewById(R.id.titlebarTV);
		tvAdviceTitle.setText(R.string.advice_for_coolclient);
		
		ivAdviceBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivAdviceBack.setOnClickListener(this);
		
		etAdviceContent = (EditText) findViewById(R.id.advice_content);
		etAdviceContent.addTextChangedListener(textWatcher);
		tvAdviceContentRemind = (TextView) findViewById(R.id.advice_content_remind);
		tvAdviceContentRemind.setText(getString(R.string.advice_content_remind, maxLength, maxLength));
		
		btnSubmitAdvice = (Button) findViewById(R.id.btn_submit_advice);
		btnSubmitAdvice.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Runs on the main thread. The dialog is closed for any status, but only status 0 toasts and
	 * leaves, so after a failed submit the typed text stays for another try.
	 */
	public void onEventMainThread(AdviceEvent event) {
		closeNetProgressDlg();
		if (event.status == 0) {
			toast(R.string.submit_success);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.titlebarButtonL:
			finish();
			break;
		case R.id.btn_submit_advice:
			advice();
			break;
		}
	}
	
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence charS;
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			tvAdviceContentRemind.setText(s);
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			charS = s;
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			restLength = maxLength - charS.length();
			tvAdviceContentRemind.setText(getString(R.string.advice_content_remind, restLength, maxLength));
		}
	};
	
	private void advice() {
		advice = etAdviceContent.getText().toString();
		// Empty input is rejected with a prompt before any network call.
		if (StringUtils.isEmpty(advice)) {
			toast(R.string.input_advice);
			return;
		}
		
		String name = KpSession.getInstance().getOnlineName();
		if (AdviceManager.getInstance().submitAdvice(name, advice)) {
			showNetProgressDlg();
		}
	}
	
}
