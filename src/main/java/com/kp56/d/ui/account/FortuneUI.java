/*
 * Shows the driver's balance, today's and this month's income and unpaid salary, and lets the
 * driver redeem an invitation code that is typed in or scanned as a barcode. Both redemption paths
 * call PayManager.getTicket and end in the GetTicketEvent handler. Its success dialog re-runs the
 * wealth query when confirmed, so the figures update. Wealth data arrives as a QueryWealthEvent
 * after queryDriverWealth asks AccountManager for it. Tapping the balance opens the account detail
 * list.
 */
package com.kp56.d.ui.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.kp56.biz.pay.PayManager;
import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.d.events.account.QueryWealthEvent;
import com.kp56.events.pay.GetTicketEvent;
import com.kp56.ui.BaseUI;
import com.kp56.ui.barcode.BarcodeScanUI;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class FortuneUI extends BaseUI implements View.OnClickListener {

	/**
	 * Dialog code for the success notice; onConfirmDlgOk uses it to decide whether to reload the
	 * wealth figures.
	 */
	private static final int CONFIRM_FOR_MONEY = 2;

	private EditText etCode;
	private ImageView ivScan;
	private TextView accountBalance;
	private TextView todayIncome;
	private TextView monthIncome;
	private TextView unPaidSalary;
	private TextView unPaidSalaryMonth;
	private View accountBalanceLayout;
	private ImageView ivFortuneBack;
	private Button btnBindingCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortune);
		EventBus.getDefault().register(this);

		initViews();
		queryDriverWealth();
	}

	public void initViews() {
		ivFortuneBack = (ImageView) findViewById(R.id.titlebarButtonL);
		ivFortuneBack.setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarTV)).setText(R.string.menu_personal_fortune);
		ivScan = (ImageView) findViewById(R.id.right_menu);
		// The shared title bar's right slot is made visible and turned into the scan button here.
		UiUtils.visible(ivScan);
		ivScan.setImageResource(R.drawable.ic_scanning);
		ivScan.setOnClickListener(this);

		btnBindingCode = (Button) findViewById(R.id.btn_binding_invitation_code);
		btnBindingCode.setOnClickListener(this);
		etCode = (EditText) findViewById(R.id.et_input_invitation_code);
		accountBalanceLayout = findViewById(R.id.account_balance_layout);
		accountBalanceLayout.setOnClickListener(this);
		accountBalance = (TextView) findViewById(R.id.account_balance);
		todayIncome = (TextView) findViewById(R.id.today_income);
		monthIncome = (TextView) findViewById(R.id.month_income);
		unPaidSalary = (TextView) findViewById(R.id.un_paid_salary);
		unPaidSalaryMonth = (TextView) findViewById(R.id.un_paid_salary_month);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void queryDriverWealth() {
		// The current time in milliseconds is sent with the query; the progress dialog appears
		// only if the manager accepted the request.
		long time = System.currentTimeMillis();
		if (AccountManager.getInstance().queryWealth(time)) {
			showNetProgressDlg();
		}
	}

	public void onEventMainThread(QueryWealthEvent event) {
		closeNetProgressDlg();
		if (event.status == 0) {
			// Each missing figure is shown as "0" inside the some_money format rather than left
			// blank.
			String balance = (event.balance == null ? "0" : event.balance);
			accountBalance.setText(getString(R.string.some_money, balance));
			String tIncome = (event.dayIncome == null ? "0" : event.dayIncome);
			todayIncome.setText(getString(R.string.some_money, tIncome));
			String mIncome = (event.monthIncome == null ? "0" : event.monthIncome);
			monthIncome.setText(getString(R.string.some_money, mIncome));
			String uPSalary = (event.unPaidSalary == null ? "0" : event.unPaidSalary);
			unPaidSalary.setText(getString(R.string.some_money, uPSalary));
			// The unpaid-salary month label is hidden when no month is given; otherwise it is
			// shown with the month filled in.
			if (StringUtils.isEmpty(event.month)) {
				UiUtils.gone(unPaidSalaryMonth);
			} else {
				UiUtils.visible(unPaidSalaryMonth);
				unPaidSalaryMonth.setText(getString(R.string.un_paid_salary_month, event.month));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_binding_invitation_code:
			bindingInvitationCode();
			break;
		case R.id.account_balance_layout:
			goAccountDetail();
			break;
		case R.id.titlebarButtonL:
			finish();
			break;
		case R.id.right_menu:
			goScan();
			break;
		}
	}

	public void onEventMainThread(GetTicketEvent event) {
		closeNetProgressDlg();
		// On success the dialog shows the ticket's par value. A business error with a message
		// shows that message, and any other failure only closes the progress dialog.
		if (event.status == 0) {
			showConfirmDlg(CONFIRM_FOR_MONEY, getString(R.string.congratulation_get_money, event.parValue), false);
		} else if (event.isBusinessError() && !StringUtils.isEmpty(event.errorMsg)) {
			showConfirmDlg(CONFIRM_FOR_NOTICE, event.errorMsg, false);
		}
	}

	@Override
	protected void onConfirmDlgOk(DialogInterface dialog, int which, int bizCode) {
		// Only the success dialog triggers a reload; other confirm codes get just the base
		// handling.
		super.onConfirmDlgOk(dialog, which, bizCode);
		switch (bizCode) {
		case CONFIRM_FOR_MONEY:
			queryDriverWealth();
			break;
		}
	}

	private void bindingInvitationCode() {
		String str = etCode.getText().toString();
		// An empty field gets a toast and sends no request.
		if (StringUtils.isEmpty(str)) {
			toast(R.string.empty_driver_invitation_code);
		} else {
			if (PayManager.getInstance().getTicket(str)) {
				showNetProgressDlg();
			}
		}
	}

	private void goScan() {
		Intent intent = new Intent(context, BarcodeScanUI.class);
		// The right_menu view id doubles as the request code, which onActivityResult checks again.
		startActivityForResult(intent, R.id.right_menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan that returns data is handled; the scanned text comes in the
		// "result" extra.
		if (R.id.right_menu == requestCode && RESULT_OK == resultCode && data != null) {
			onScanResult(data.getStringExtra("result"));
		}
	}

	private void onScanResult(String strUrl) {
		// The scanned text is split into named parameters. A null result or one without an
		// inviteCode entry gets the invalid-code notice instead of a request.
		Map<String, String> params = StringUtils.parseParams(strUrl);
		if (params == null || !params.containsKey("inviteCode")) {
			showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.two_dimension_code_invalid, false);
		} else {
			String inviteCode = params.get("inviteCode");
			if (PayManager.getInstance().getTicket(inviteCode)) {
				showNetProgressDlg();
			}
		}
	}

	private void goAccountDetail() {
		Intent intent = new Intent(context, AccountDetailUI.class);
		startActivity(intent);
	}
}
