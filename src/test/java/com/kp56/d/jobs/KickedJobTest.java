package com.kp56.d.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;

import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.HomeUI;
import com.kp56.d.ui.order.RecordUI;
import com.kp56.net.KpSession;
import com.kp56.server.KpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The same account logs in on another device; the app's next call gets 105: the kicked dialog, the session gone; again after a new login. */
@RunWith(RobolectricTestRunner.class)
public class KickedJobTest {

	@Test
	public void loginElsewhereKicksThisDevice() throws Exception {
		String phone = "13800000071";
		HomeUI home = Host.loginToHome(phone);
		// The other device's login makes this device's session stale, so the server answers its
		// next call with 105.
		loginElsewhere(phone);

		// Any call from the app will do, and the listening switch sends one.
		Host.click(home, R.id.swt_listen_order);
		Host.await("the kicked dialog", () -> Host.dialog() != null);
		assertTrue(Host.screen(), Host.texts(Host.dialog().getWindow().getDecorView()).contains(home.getString(R.string.kicked_hint)));
		assertFalse(KpSession.getInstance().isLoggedIn());

		// the dialog put off, logged in again, kicked again on the order history, then on home once that is closed
		Host.dialog().onBackPressed();
		loginAgain(home, phone);
		Host.click(home, R.id.menu_record_history);
		RecordUI record = Host.awaitScreen(RecordUI.class);
		loginElsewhere(phone);
		Host.click(record, R.id.tv_completed);
		// The record screen is in front, so the kicked dialog must be raised on it and not on
		// home.
		awaitKickedDialogInFront(home).onBackPressed();
		Host.click(record, R.id.titlebarButtonL);
		Host.awaitScreen(HomeUI.class);
		loginAgain(home, phone);
		loginElsewhere(phone);
		Host.click(home, R.id.swt_listen_order);
		awaitKickedDialogInFront(home);
	}

	/** The kicked dialog, on the screen in front (its window is that screen's). */
	private static Dialog awaitKickedDialogInFront(HomeUI home) {
		Host.await("the kicked dialog", () -> Host.dialog() != null
				&& Host.texts(Host.dialog().getWindow().getDecorView()).contains(home.getString(R.string.kicked_hint)));
		// The dialog's context wraps an activity. Its base context must be the top screen, not a
		// screen behind it.
		assertSame(Host.screen(), Host.top(), ((ContextWrapper) Host.dialog().getContext()).getBaseContext());
		return Host.dialog();
	}

	/** From home through the login screen, as a screen that needs a login opens it. */
	private static void loginAgain(HomeUI home, String phone) throws Exception {
		// The history needs a login, so with the session gone this tap goes through the login
		// screen.
		Host.click(home, R.id.menu_record_history);
		Host.login(phone);
	}

	/** The same account logs in with another device's app. */
	static void loginElsewhere(String phone) throws Exception {
		// TGetOtp comes first, so the server has the one-time password that lastOtp reads back.
		post("TGetOtp", "{\"phone\":\"" + phone + "\"}");
		// A deviceId other than this app's, as a second device would send.
		post("TDLogin", "{\"mode\":1,\"phone\":\"" + phone + "\",\"otp\":\"" + Host.server().lastOtp(phone) + "\",\"deviceId\":\"other\"}");
	}

	/** A call of another device's app. */
	private static void post(String t, String json) throws Exception {
		// Goes straight to the local server, outside the app, so this device's session is left as
		// it is.
		HttpURLConnection c = (HttpURLConnection) new URL("https://127.0.0.1:" + KpServer.DEFAULT_PORT + "/send.do").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("t", t);
		c.setRequestProperty("role", "2");
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		// Any answer without status 0 fails here, with the body as the message.
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(body, body.contains("\"status\":0"));
	}
}
