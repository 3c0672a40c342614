/*
 * Saves an account with a user id, token id and token, restarts the app so that it tries to log in
 * with them while no server is listening, and checks that the dialog carries the
 * login_fail_server_unreachble text.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertTrue;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.model.account.Account;
import com.kp56.net.KpSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start with a saved token while the server is down (no server in this JVM): the unreachable dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartServerDownJobTest {

	@Test
	public void autoLoginAgainstADownServerShowsTheUnreachableDialog() {
		Host.await("the first start", () -> Host.app().isAppKeyDataInited);
		Account acct = new Account();
		acct.phone = "13800000012";
		acct.userId = "10001";
		acct.tokenId = "10002";
		// The field values only need to be present for the automatic login to be attempted; with
		// no KpServer started, that attempt cannot reach anything.
		acct.token = "0123456789abcdef";
		KpSession.getInstance().saveAccountToLocal(acct);
		StartJobTest.restart();
		Host.await("a dialog", () -> Host.dialog() != null);
		assertTrue(Host.screen(), Host.texts(Host.dialog().getWindow().getDecorView()).contains(Host.app().getString(R.string.login_fail_server_unreachble)));
	}
}
