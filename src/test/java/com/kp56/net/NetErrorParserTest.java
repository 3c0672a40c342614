/*
 * Checks NetErrorParser.parse on each Volley error type, and on NoConnectionError built around
 * different causes, whose expected code follows the cause's type and message. It also runs
 * BaseResponseEvent through every status from -9 to 128 and checks which of its four classes each
 * status falls in.
 */
package com.kp56.net;

import static org.junit.Assert.assertEquals;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.kp56.events.BaseResponseEvent;
import com.talsanex.network.volleyEx.ConnectTimeoutError;
import com.talsanex.network.volleyEx.ResponseTimeoutError;

import org.junit.Test;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;

/** Volley's failures as the app's client-side codes, and how events class a status. */
public class NetErrorParserTest {

	@Test
	public void failuresBecomeClientCodes() {
		// A connect timeout counts as a request timeout, while ResponseTimeoutError is split by
		// its cause's message: a failed connect means the server is unreachable, and any other
		// message means a response timeout.
		assertEquals(NetErrorCode.REQUEST_TIME_OUT, NetErrorParser.parse(new ConnectTimeoutError()));
		assertEquals(NetErrorCode.SERVER_UNREACHABLE, NetErrorParser.parse(new ResponseTimeoutError(new IOException("failed to connect to /10.0.0.1"))));
		assertEquals(NetErrorCode.RESPONSE_TIME_OUT, NetErrorParser.parse(new ResponseTimeoutError(new IOException("read timed out"))));
		assertEquals(NetErrorCode.SERVER_UNREACHABLE, NetErrorParser.parse(noConnection(new ConnectException("connect failed: ECONNREFUSED"))));
		// ECONNREFUSED appears only in the nested cause here, so parse is expected to look down
		// the cause chain.
		assertEquals(NetErrorCode.SERVER_UNREACHABLE, NetErrorParser.parse(noConnection(new ConnectException("failed").initCause(new IOException("ECONNREFUSED")))));
		assertEquals(NetErrorCode.NO_NETWORK, NetErrorParser.parse(noConnection(new ConnectException("Network is unreachable"))));
		assertEquals(NetErrorCode.NO_NETWORK, NetErrorParser.parse(noConnection(new ConnectException("connect failed: ENETUNREACH"))));
		// No route to host counts as a bad network, not as no network like the two unreachable
		// messages above.
		assertEquals(NetErrorCode.BAD_NETWORK, NetErrorParser.parse(noConnection(new ConnectException("No route to host"))));
		// An InterruptedIOException without a message maps to a response timeout, while a plain
		// IOException such as reset maps to a bad network.
		assertEquals(NetErrorCode.RESPONSE_TIME_OUT, NetErrorParser.parse(noConnection(new InterruptedIOException())));
		assertEquals(NetErrorCode.BAD_NETWORK, NetErrorParser.parse(noConnection(new IOException("reset"))));
		assertEquals(NetErrorCode.SERVER_ERROR, NetErrorParser.parse(new ServerError()));
		assertEquals(NetErrorCode.PARSE_ERROR, NetErrorParser.parse(new ParseError()));
		assertEquals(NetErrorCode.AUTH_FAILURE, NetErrorParser.parse(new AuthFailureError()));
		// NetworkError, TimeoutError and a bare VolleyError all fall to the generic network error.
		assertEquals(NetErrorCode.NETWORK_ERROR, NetErrorParser.parse(new NetworkError()));
		assertEquals(NetErrorCode.NETWORK_ERROR, NetErrorParser.parse(new TimeoutError()));
		assertEquals(NetErrorCode.NETWORK_ERROR, NetErrorParser.parse(new VolleyError()));
	}

	@Test
	public void statusClasses() {
		BaseResponseEvent e = new BaseResponseEvent();
		// The range covers both edges of each class: -6 is a bad network and -7 a net error, 0
		// belongs to none, and 103 to 105 are token statuses that also count as business errors
		// because they are positive.
		for (int s = -9; s <= 128; s++) {
			e.status = s;
			assertEquals("business " + s, s > 0, e.isBusinessError());
			assertEquals("bad network " + s, s >= -6 && s <= -1, e.isBadNetwork());
			assertEquals("net error " + s, s <= -7, e.isNetError());
			assertEquals("token " + s, s >= 103 && s <= 105, e.isTokenInvalid());
		}
	}

	private static NoConnectionError noConnection(Throwable cause) {
		return new NoConnectionError(cause);
	}
}
