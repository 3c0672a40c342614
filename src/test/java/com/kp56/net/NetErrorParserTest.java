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
		assertEquals(-4, NetErrorParser.parse(new ConnectTimeoutError()));
		assertEquals(-3, NetErrorParser.parse(new ResponseTimeoutError(new IOException("failed to connect to /10.0.0.1"))));
		assertEquals(-5, NetErrorParser.parse(new ResponseTimeoutError(new IOException("read timed out"))));
		assertEquals(-3, NetErrorParser.parse(noConnection(new ConnectException("connect failed: ECONNREFUSED"))));
		assertEquals(-3, NetErrorParser.parse(noConnection(new ConnectException("failed").initCause(new IOException("ECONNREFUSED")))));
		assertEquals(-2, NetErrorParser.parse(noConnection(new ConnectException("Network is unreachable"))));
		assertEquals(-2, NetErrorParser.parse(noConnection(new ConnectException("connect failed: ENETUNREACH"))));
		assertEquals(-6, NetErrorParser.parse(noConnection(new ConnectException("No route to host"))));
		assertEquals(-5, NetErrorParser.parse(noConnection(new InterruptedIOException())));
		assertEquals(-6, NetErrorParser.parse(noConnection(new IOException("reset"))));
		assertEquals(-7, NetErrorParser.parse(new ServerError()));
		assertEquals(-8, NetErrorParser.parse(new ParseError()));
		assertEquals(-9, NetErrorParser.parse(new AuthFailureError()));
		assertEquals(-1, NetErrorParser.parse(new NetworkError()));
		assertEquals(-1, NetErrorParser.parse(new TimeoutError()));
		assertEquals(-1, NetErrorParser.parse(new VolleyError()));
	}

	@Test
	public void statusClasses() {
		BaseResponseEvent e = new BaseResponseEvent();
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
