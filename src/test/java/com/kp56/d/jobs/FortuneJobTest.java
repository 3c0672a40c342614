/*
 * Checks the fortune screen's wealth figures from the seeded ledger. An invite code is typed and
 * another is scanned from a QR code, and each brings a reward dialog; confirming a dialog queries
 * the figures again. After the session is taken over elsewhere, that query fails with the kicked
 * dialog and the shown figures stay as they were.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.account.FortuneUI;
import com.kp56.server.KpServer;
import com.kp56.ui.barcode.BarcodeScanUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The wealth figures, then an invite code typed and one scanned from a QR code, each redeemed for a ticket; a failed query changes no figure. */
@RunWith(RobolectricTestRunner.class)
public class FortuneJobTest {

	@Test
	public void wealthAndInviteCodesTypedAndScanned() throws Exception {
		String phone = "13800000016";
		KpServer srv = Host.server();
		long now = System.currentTimeMillis();
		srv.addLedger(phone, 1, "120.5", 1, now);
		// A settled order entry of 120.5 and an unsettled salary of 3000; today's income below is
		// their sum, 3120.5, and the unpaid salary is 3000.
		srv.addLedger(phone, 3, "3000", 0, now);
		// The two invite codes are worth 20 and 5 yuan, which the reward dialogs show.
		srv.addInviteCode("K16TYPED", "20");
		srv.addInviteCode("K16SCAN", "5");
		HomeUI home = Host.loginToHome(phone);
		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_personal_fortune);
		FortuneUI ui = Host.awaitScreen(FortuneUI.class);
		TextView balance = ui.findViewById(R.id.account_balance);
		Host.await("the wealth figures", () -> "￥120.5".equals(balance.getText().toString()));
		assertEquals("￥3120.5", Host.text(ui, R.id.today_income));
		assertEquals("￥3000", Host.text(ui, R.id.un_paid_salary));
		assertTrue(Host.text(ui, R.id.un_paid_salary_month).length() > 0);

		((EditText) ui.findViewById(R.id.et_input_invitation_code)).setText("K16TYPED");
		Host.click(ui, R.id.btn_binding_invitation_code);
		Host.await("the ticket dialog", () -> Host.dialog() != null && Host.texts(Host.dialog().getWindow().getDecorView()).contains("恭喜您获得20元奖励"));
		// Counts wealth queries before the dialog is confirmed, so the wait can require exactly
		// one more.
		int queries = Collections.frequency(srv.calls(), "TDQueryWealth");
		Host.dialog().findViewById(R.id.btn_dialog_confirm).performClick();
		Host.await("the figures queried again", () -> Collections.frequency(srv.calls(), "TDQueryWealth") == queries + 1);

		Camera.install();
		Host.click(ui, R.id.right_menu);
		Host.awaitScreen(BarcodeScanUI.class);
		// The code is read from the inviteCode parameter of the scanned URL.
		Camera.shoot(Camera.code("http://www.kp56.com/invite.do?inviteCode=K16SCAN", BarcodeFormat.QR_CODE));
		Host.awaitScreen(FortuneUI.class);
		Host.await("the ticket dialog for the scanned code", () -> Host.dialog() != null && Host.texts(Host.dialog().getWindow().getDecorView()).contains("恭喜您获得5元奖励"));

		// Kept so the test can check the failed query left the balance unchanged.
		String shown = Host.text(ui, R.id.account_balance);
		KickedJobTest.loginElsewhere(phone); // this device's calls fail now (105)
		Host.dialog().findViewById(R.id.btn_dialog_confirm).performClick(); // the figures asked for again
		Host.await("the kicked dialog", () -> Host.dialog() != null && Host.texts(Host.dialog().getWindow().getDecorView()).contains(ui.getString(R.string.kicked_hint)));
		assertEquals(shown, Host.text(ui, R.id.account_balance));
		assertEquals("￥3000", Host.text(ui, R.id.un_paid_salary));
	}

}
