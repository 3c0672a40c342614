package com.kp56.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.account.FortuneUI;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Invite codes on FortuneUI and TicketUI: an empty code and a scanned text without inviteCode never reach the server; a code the server refuses is shown in a dialog, not a toast. */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeRulesTest {

	@Test
	public void refusedCodes() throws Exception {
		KpServer srv = Host.server();
		HomeUI home = Host.loginToHome("13800000031");
		// Later waits count from here, so the next toast clears MyApp's 2 s gap.
		long loggedIn = System.currentTimeMillis();
		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.menu_personal_fortune);
		FortuneUI fortune = Host.awaitScreen(FortuneUI.class);
		Host.await("the wealth figures", () -> srv.calls().contains("TDQueryWealth"));
		// Without this wait the empty-code toast would be dropped and the assertion would read an
		// older toast.
		toastsAgain(loggedIn);
		long firstToast = System.currentTimeMillis();
		Host.click(fortune, R.id.btn_binding_invitation_code);
		assertEquals("请输入邀请码", Host.texts(ShadowToast.getLatestToast().getView()).trim());
		// A URL without inviteCode and a bare code are both refused as invalid QR codes.
		scanned(fortune, "http://www.kp56.com/invite.do?from=qr");
		scanned(fortune, "K31");
		// Counts toasts now, to show the refused code adds none.
		int toasts = ShadowToast.shownToastCount();
		((EditText) fortune.findViewById(R.id.et_input_invitation_code)).setText("NOSUCH");
		Host.click(fortune, R.id.btn_binding_invitation_code);
		refused("邀请码无效或已使用");
		assertEquals(toasts, ShadowToast.shownToastCount());

		TicketUI tickets = (TicketUI) Host.launch(TicketUI.class);
		Host.await("the ticket list", () -> srv.calls().contains("TQueryTicketList"));
		// The parameter "code" is not "inviteCode", so this scan is refused.
		scanned(tickets, "http://www.kp56.com/invite.do?code=K31");
		// Two seconds must pass since the empty-code toast, or the next toast is dropped.
		toastsAgain(firstToast);
		Host.click(tickets, R.id.btn_exchange_ticket);
		assertEquals("请输入兑换码", Host.texts(ShadowToast.getLatestToast().getView()).trim());
		// The only server call is the one for NOSUCH. Empty codes and refused scans never get
		// there.
		assertEquals(1, Collections.frequency(srv.calls(), "TGetTicket"));
	}

	/** MyApp drops a toast shown within 2 s of the last one. */
	private static void toastsAgain(long lastToast) {
		// 2100 ms leaves 100 ms of margin over the 2 s gap.
		Host.await("2 s since the last toast", () -> System.currentTimeMillis() - lastToast > 2100);
	}

	/** The scanner hands this text back; it is refused as an invalid QR code. */
	private static void scanned(Activity ui, String text) {
		// The result arrives under the scanner's request code, with the text in the "result"
		// extra.
		shadowOf(ui).callOnActivityResult(R.id.right_menu, Activity.RESULT_OK, new Intent().putExtra("result", text));
		refused("无效的二维码");
	}

	private static void refused(String msg) {
		Host.await(msg, () -> Host.dialog() != null && Host.texts(Host.dialog().getWindow().getDecorView()).contains(msg));
		Host.dialog().findViewById(R.id.btn_dialog_confirm).performClick();
		// Lets the dismissal run, so no dialog is left for the next wait to match.
		Host.run(50);
		assertTrue(Host.dialog() == null);
	}
}
