package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kp56.biz.account.AccountHelper;
import com.kp56.d.Host;
import com.kp56.net.KpSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A first start, the guide, a one-time password from the server, login, the home screen;
 * the push alias (the userId) reported to the server and kept with the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Test
	public void oneTimePasswordLoginReachesHomeAndSavesTheAccount() throws Exception {
		Host.loginToHome("13800000001");
		assertTrue(KpSession.getInstance().isLoggedIn());
		assertEquals("13800000001", KpSession.getInstance().getSavedAccount().phone);
		assertTrue(KpSession.getInstance().getSavedAccount().token != null);
		// The online userId is used as the push alias.
		String userId = KpSession.getInstance().getOnlineUserId();
		// The alias is saved later than the login, so it is waited for rather than asserted.
		Host.await("the alias kept", () -> userId.equals(AccountHelper.loadSavedAccount().alias));
		// The server holds the same alias.
		assertEquals(userId, Host.server().pushAlias("13800000001"));
	}
}
