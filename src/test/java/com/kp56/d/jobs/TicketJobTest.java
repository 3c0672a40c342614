/*
 * Registers two invite codes worth 10 and 15 on the server and opens the ticket screen, which
 * starts with an empty list. One code is typed in and exchanged, and the other is read from a QR
 * code shot by the fake camera. The success dialog is confirmed after each, and the list must grow
 * to one and then two tickets.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.zxing.BarcodeFormat;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.server.KpServer;
import com.kp56.ui.barcode.BarcodeScanUI;
import com.kp56.ui.pay.TicketUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ticket list, a code exchanged by hand and one scanned; the server lists the tickets the codes gave. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobTest {

	@Test
	public void exchangedAndScannedCodesAreListed() throws Exception {
		KpServer srv = Host.server();
		srv.addInviteCode("K29TYPED", "10");
		srv.addInviteCode("K29SCAN", "15");
		Host.loginToHome("13800000029");
		TicketUI ui = (TicketUI) Host.launch(TicketUI.class);
		ListView list = ((PullToRefreshListView) ui.findViewById(R.id.list_view_ticket)).getRefreshableView();
		// This driver holds no tickets yet, so the empty-list view shows and the list has no rows.
		Host.await("the empty list", () -> ui.findViewById(R.id.ll_no_ticket).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getCount());

		((EditText) ui.findViewById(R.id.et_input_invitation_code)).setText("K29TYPED");
		Host.click(ui, R.id.btn_exchange_ticket);
		confirm("恭喜您获得一张10元代金券！");
		Host.await("the new ticket listed", () -> list.getCount() == 1);
		assertTrue(Host.texts(list.getAdapter().getView(0, null, list)).contains("10元"));

		Camera.install();
		Host.click(ui, R.id.right_menu);
		Host.awaitScreen(BarcodeScanUI.class);
		// The scanned text is a URL whose inviteCode parameter is K29SCAN, and the 15-yuan dialog
		// below shows that code was taken from it.
		Camera.shoot(Camera.code("http://www.kp56.com/invite.do?from=qr&inviteCode=K29SCAN", BarcodeFormat.QR_CODE));
		Host.awaitScreen(TicketUI.class);
		confirm("恭喜您获得一张15元代金券！");
		Host.await("both tickets listed", () -> list.getCount() == 2);
	}

	/**
	 * Waits for a dialog containing the given text, presses its confirm button, then lets 100 ms
	 * of looper time pass before the caller goes on.
	 */
	private static void confirm(String text) {
		Host.await(text, () -> Host.dialog() != null && Host.texts(Host.dialog().getWindow().getDecorView()).contains(text));
		Host.dialog().findViewById(R.id.btn_dialog_confirm).performClick();
		Host.run(100);
	}
}
