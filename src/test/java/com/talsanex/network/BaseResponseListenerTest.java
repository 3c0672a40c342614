/*
 * Calls WorkStatusListener and LoginListener directly, with built LoginResponse objects or Volley
 * errors, then checks what they post on the default EventBus and the latest toast. The Recorder is
 * registered before each test and unregistered after it, so events do not carry over between
 * tests. Its list keeps arrival order, and an InvalidTokenEvent is expected ahead of the
 * listener's own WorkStatusEvent.
 */
package com.talsanex.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.kp56.biz.account.LoginListener;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.biz.account.WorkStatusListener;
import com.kp56.d.events.account.WorkStatusEvent;
import com.kp56.d.net.account.WorkStatusRequest;
import com.kp56.events.account.InvalidTokenEvent;
import com.kp56.model.account.Account;
import com.kp56.net.NetErrorCode;
import com.kp56.net.account.LoginRequest;
import com.kp56.net.account.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/** Every reply's first step: business errors toasted with the server's text, network failures with their tip,
 * 103/104/105 posted as InvalidTokenEvent; the listener's event carries the status. */
@RunWith(RobolectricTestRunner.class)
public class BaseResponseListenerTest {
	/**
	 * EventBus finds these public onEvent methods by their parameter type, so each posted event
	 * type needs its own method here.
	 */
	public static class Recorder {
		public final List<Object> events = new ArrayList<>();

		public void onEvent(InvalidTokenEvent e) {
			events.add(e);
		}

		public void onEvent(WorkStatusEvent e) {
			events.add(e);
		}
	}

	/**
	 * JUnit creates a new instance for each test, so each test starts with an empty list.
	 */
	private final Recorder rec = new Recorder();

	@Before
	public void register() {
		EventBus.getDefault().register(rec);
	}

	@After
	public void unregister() {
		EventBus.getDefault().unregister(rec);
	}

	@Test
	public void businessErrorShowsTheServersText() {
		// Status 128 with a message: the toast shows errorMsg unchanged, and exactly one event is
		// posted, marked as a business error.
		new WorkStatusListener(new WorkStatusRequest(2)).onResponse(reply(128, "您还有未完成的订单"));
		assertEquals("您还有未完成的订单", toast());
		assertEquals(1, rec.events.size());
		assertTrue(((WorkStatusEvent) rec.events.get(0)).isBusinessError());
	}

	@Test
	public void networkDownShowsItsTip() {
		// The same cause the parser test maps to NO_NETWORK: that code becomes the event's status,
		// and the no_network string becomes the toast.
		netError(new NoConnectionError(new ConnectException("connect failed: ENETUNREACH")), NetErrorCode.NO_NETWORK, R.string.no_network);
	}

	@Test
	public void serverErrorShowsItsTip() {
		netError(new ServerError(), NetErrorCode.SERVER_ERROR, R.string.server_error);
	}

	private void netError(VolleyError error, int code, int tip) {
		// With no server reply, the event's status is expected to be the client-side code of the
		// parsed error.
		new WorkStatusListener(new WorkStatusRequest(1)).onErrorResponse(error);
		assertEquals(Host.app().getString(tip), toast());
		assertEquals(code, ((WorkStatusEvent) rec.events.get(0)).status);
	}

	@Test
	public void onlyTokenStatusesPostInvalidToken() {
		// 102 and 106 sit just outside the token range 103 to 105, and 0 and 1 lie below it.
		for (int s : new int[] { 0, 1, 102, 103, 104, 105, 106, 128 }) {
			// The recorder is reused across the loop, so it must be cleared on each pass.
			rec.events.clear();
			new WorkStatusListener(new WorkStatusRequest(1)).onResponse(reply(s, "x"));
			boolean token = s >= 103 && s <= 105;
			// A token status posts two events, with the InvalidTokenEvent first and its reason
			// equal to the status; any other status posts only the WorkStatusEvent.
			assertEquals("status " + s, token ? 2 : 1, rec.events.size());
			assertEquals(s, ((WorkStatusEvent) rec.events.get(rec.events.size() - 1)).status);
			if (token) {
				assertEquals(s, ((InvalidTokenEvent) rec.events.get(0)).reason);
			}
		}
	}

	@Test
	public void autoLoginIsSilentButStillReportsABadToken() {
		Account a = new Account();
		a.userId = "1";
		a.phone = "13800000081";
		// The login listener is expected to show no toast for 104, but still posts the
		// InvalidTokenEvent.
		new LoginListener(new LoginRequest(a)).onResponse(reply(104, "expired"));
		assertNull(ShadowToast.getLatestToast());
		assertEquals(104, ((InvalidTokenEvent) rec.events.get(0)).reason);
	}

	private static LoginResponse reply(int status, String msg) {
		// One reply type serves both listeners; only the status and the message are set.
		LoginResponse r = new LoginResponse();
		r.status = status;
		r.errorMsg = msg;
		return r;
	}

	/** The toast's text (MyApp shows one per 2 s: one toast a test). */
	private static String toast() {
		// Returns an empty string when no toast was shown, so the assertion reports a plain
		// mismatch instead of a NullPointerException.
		Toast t = ShadowToast.getLatestToast();
		return t == null ? "" : Host.texts(t.getView()).trim();
	}
}
