/*
 * Follows the driver account screen from the server's profile to the level rules page and back.
 * Logout must send the work-status call before the logout call and end on the login screen. A
 * second login, with the server held busy, must still fill the account screen once the profile
 * arrives. The logout result event must carry the server's refusal status.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.kp56.cfg.ServerConfigs;
import com.kp56.d.Host;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.LoginUI;
import com.kp56.d.ui.account.AccountUI;
import com.kp56.events.account.LogoutResultEvent;
import com.kp56.net.KpSession;
import com.kp56.server.KpServer;
import com.talsanex.ui.WebUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** The account info from the server, the level page, logout (off work first) back to the login screen, then the info of a new login and a refused logout's result. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	@Test
	public void accountInfoLevelPageAndLogout() throws Exception {
		String phone = "13800000018";
		KpServer srv = Host.server();
		// Level 3 is what makes the account screen show 3星司机.
		srv.setProfile(phone, "张师傅", "粤B12345", "小货车", 3);
		HomeUI home = Host.loginToHome(phone);
		// The account screen reads the stored customer info, so the test waits for it before
		// opening that screen.
		Host.await("the account info", () -> KpSession.getInstance().getCstmInfo() != null);
		Host.click(home, R.id.menu_btn);
		Host.click(home, R.id.home_account_layout);
		AccountUI ui = Host.awaitScreen(AccountUI.class);
		String shown = Host.screen();
		assertTrue(shown, shown.contains("张师傅") && shown.contains("3星司机") && shown.contains("粤B12345") && shown.contains(phone));

		Host.click(ui, R.id.account_level_layout);
		WebUI web = Host.awaitScreen(WebUI.class);
		Intent i = web.getIntent();
		// The level row opens the shared web screen with the level page under the configured web
		// root.
		assertEquals(ServerConfigs.WEB_URL + "driverlevel.jsp", i.getStringExtra("url"));
		assertEquals(ui.getString(R.string.level_rule), i.getStringExtra("title"));
		Host.click(web, R.id.titlebarButtonL);
		Host.awaitScreen(AccountUI.class);

		Host.click(ui, R.id.logout);
		Host.awaitScreen(LoginUI.class);
		Host.await("the logout", () -> srv.calls().contains("TDLogout"));
		List<String> calls = srv.calls();
		// The last work-status call must come before the last logout call, so the driver goes off
		// work before the session ends.
		assertTrue(calls.lastIndexOf("TDWorkStatus") >= 0 && calls.lastIndexOf("TDWorkStatus") < calls.lastIndexOf("TDLogout"));
		assertEquals(2, srv.workState(phone));
		assertFalse(KpSession.getInstance().isLoggedIn());

		LoginUI login = (LoginUI) Host.top();
		// The previous one-time password is kept so the wait below can tell when a fresh one has
		// been issued.
		String otp = srv.lastOtp(phone);
		((EditText) login.findViewById(R.id.login_phonenum)).setText(phone);
		Host.click(login, R.id.get_password);
		Host.await("a new one-time password", () -> !otp.equals(srv.lastOtp(phone)));
		((EditText) login.findViewById(R.id.login_password)).setText(srv.lastOtp(phone));
		login.findViewById(R.id.btn_login).performClick();
		// Polls until the second login call has reached the server, so holding the server's
		// monitor next stalls the calls after login and not the login itself.
		while (Collections.frequency(srv.calls(), "TDLogin") < 2) {
			Thread.sleep(10);
		}
		synchronized (srv) { // the server busy: the account screen opens before the customer info is answered
			HomeUI again = Host.awaitScreen(HomeUI.class);
			Host.click(again, R.id.menu_btn);
			Host.click(again, R.id.home_account_layout);
			Host.awaitScreen(AccountUI.class);
		}
		Host.await("the account info", () -> Host.screen().contains("张师傅"));

		Logouts logouts = new Logouts();
		EventBus.getDefault().register(logouts);
		// With user id 0 the server refuses the logout, and the result event carries status 1.
		KpSession.getInstance().getOnlineAccount().userId = "0";
		AccountManager.getInstance().logout();
		Host.await("the refused logout's result", () -> !logouts.statuses.isEmpty());
		assertEquals(1, (int) logouts.statuses.get(0));
	}

	/**
	 * EventBus subscriber that records each logout result status; a copy-on-write list is used
	 * because onEvent runs on the posting thread while the test thread polls the list.
	 */
	public static class Logouts {
		public final List<Integer> statuses = new CopyOnWriteArrayList<>();

		public void onEvent(LogoutResultEvent e) {
			statuses.add(e.status);
		}
	}
}
