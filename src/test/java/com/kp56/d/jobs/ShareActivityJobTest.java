/*
 * Logs a driver in and opens the share page from home, checking that the web view loads it with
 * the session's user id and token as the uId and tk headers. After a simulated page load, a
 * QueryInviteContentEvent arrives and is caught by InviteWatcher into a static field. The share
 * button then launches a chooser around an ACTION_SEND text that carries the user id. Finally the
 * page's "kuyun" JavaScript bridge is called from a separate thread to open login, and after a
 * one-time-password login the page reloads with the new token.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.LoginUI;
import com.kp56.d.ui.activity.ShareActivityUI;
import com.kp56.events.activity.QueryInviteContentEvent;
import com.kp56.net.KpSession;
import com.kp56.server.KpServer;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The share-to-earn page with the session's headers, sharing the invitation, and the page's login bridge. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityJobTest {
	/**
	 * Static so the test's polling lambda can read it; it stays null until the event is delivered.
	 */
	static QueryInviteContentEvent invite;

	/**
	 * Registered on the default EventBus, which finds onEventMainThread by its name and delivers
	 * each event on the main thread.
	 */
	public static class InviteWatcher {
		public void onEventMainThread(QueryInviteContentEvent e) {
			invite = e;
		}
	}

	@Test
	public void campaignPageSharesTheInvitationAndOffersLogin() throws Exception {
		KpServer srv = Host.server();
		HomeUI home = Host.loginToHome("13800000024");
		EventBus.getDefault().register(new InviteWatcher());
		Host.click(home, R.id.tv_share_get_money);
		ShareActivityUI ui = Host.awaitScreen(ShareActivityUI.class);
		ShadowWebView web = shadowOf((WebView) ui.findViewById(R.id.web_view_share_activity));
		String uid = KpSession.getInstance().getOnlineUserId(), token = KpSession.getInstance().getOnlineAccount().token;
		assertEquals("https://127.0.0.1:18056/shareActivity.do", web.getLastLoadedUrl());
		assertEquals(uid, web.getLastAdditionalHttpHeaders().get("uId"));
		assertEquals(token, web.getLastAdditionalHttpHeaders().get("tk"));

		// Runs the web view client's page-load callbacks as a real load would; the invite content
		// event is awaited only after this.
		web.performSuccessfulPageLoadClientCallbacks();
		Host.await("the invite content", () -> invite != null);
		Host.click(ui, R.id.btn_share_activity);
		// Host.outside collects intents sent outside the app, and the last one is the share
		// chooser.
		Intent chooser = Host.outside.get(Host.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("用酷运接单，轻松赚钱，点击领取：https://127.0.0.1:18056/coolDown.do?u=" + uid + "&ch=sms", send.getStringExtra(Intent.EXTRA_TEXT));

		Object bridge = web.getJavascriptInterface("kuyun");
		// goLogin is called off the main thread, as a page script would call it, and join makes
		// sure it has returned before the test waits for LoginUI.
		Thread js = new Thread(() -> ((ShareActivityUI.ShareActivityLoginInterface) bridge).goLogin()); // the page's script thread
		js.start();
		js.join();
		LoginUI login = Host.awaitScreen(LoginUI.class);
		((EditText) login.findViewById(R.id.login_phonenum)).setText("13800000024");
		Host.click(login, R.id.get_password);
		Host.await("a one-time password", () -> srv.lastOtp("13800000024") != null);
		((EditText) login.findViewById(R.id.login_password)).setText(srv.lastOtp("13800000024"));
		Host.click(login, R.id.btn_login);
		Host.awaitScreen(ShareActivityUI.class);
		// Compares against the token captured before logging in again: the reload's tk header must
		// carry the new session's token.
		Host.await("the page reloaded with the new session", () -> !token.equals(web.getLastAdditionalHttpHeaders().get("tk")));
		assertEquals(KpSession.getInstance().getOnlineAccount().token, web.getLastAdditionalHttpHeaders().get("tk"));
	}
}
