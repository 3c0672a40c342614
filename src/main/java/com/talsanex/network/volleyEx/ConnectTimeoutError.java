/*
 * Marker subclass of Volley's TimeoutError, adding no fields or behaviour.
 */
package com.talsanex.network.volleyEx;

import com.android.volley.TimeoutError;

public class ConnectTimeoutError extends TimeoutError {
}
