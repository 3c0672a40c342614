/*
 * Volley timeout error that keeps a given cause and returns it from getCause.
 */
package com.talsanex.network.volleyEx;

import com.android.volley.TimeoutError;

public class ResponseTimeoutError extends TimeoutError {

	public Throwable cause;

	public ResponseTimeoutError(Throwable cause) {
		super();
		this.cause = cause;
	}

	@Override
	public Throwable getCause() {
		return cause;
	}
}
