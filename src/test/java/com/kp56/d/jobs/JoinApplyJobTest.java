/*
 * Drives the app from boot through the guide to the login screen, opens the join dialog from there
 * and submits a name, then checks the app's confirmation dialog and what the test server recorded.
 * The server is obtained before launch, and its joinApplies list is read only after the
 * confirmation has shown.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.BootUI;
import com.kp56.d.ui.LoginUI;
import com.kp56.d.ui.guide.GuideUI;
import com.kp56.d.ui.widget.JoinApplyDialog;
import com.kp56.d.net.account.JoinApplyRequest;
import com.kp56.server.KpServer;
import com.talsanex.ui.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A driver applies to join from the login screen; the server keeps the application, the app confirms it. */
@RunWith(RobolectricTestRunner.class)
public class JoinApplyJobTest {

	@Test
	public void joinApplicationReachesTheServerAndIsConfirmed() throws Exception {
		KpServer srv = Host.server();
		Host.launch(BootUI.class);
		Host.click(Host.awaitScreen(GuideUI.class), R.id.guide_start);
		LoginUI login = Host.awaitScreen(LoginUI.class);
		((EditText) login.findViewById(R.id.login_phonenum)).setText("13800000031");
		Host.click(login, R.id.btn_join_apply);
		Dialog d = Host.dialog();
		assertTrue(Host.screen(), d instanceof JoinApplyDialog);
		// The phone number typed on the login form is expected to carry over into the dialog,
		// where getPhone reports it.
		assertEquals("13800000031", ((JoinApplyDialog) d).getPhone());
		((EditText) d.findViewById(R.id.join_name)).setText("张师傅");
		d.findViewById(R.id.join_confirm).performClick();
		// The confirm dialog replaces the join dialog only after the request is answered, so this
		// wait must come before the server's list is read.
		Host.await("the confirmation", () -> Host.dialog() instanceof ConfirmDialog);
		assertTrue(Host.screen(), Host.texts(Host.dialog().getWindow().getDecorView()).contains(login.getString(R.string.join_apply_success)));
		List<JoinApplyRequest> applies = srv.joinApplies();
		// Exactly one application is expected; a second submission would break this count.
		assertEquals(1, applies.size());
		assertEquals("13800000031", applies.get(0).phone);
		assertEquals("张师傅", applies.get(0).name);
	}
}
