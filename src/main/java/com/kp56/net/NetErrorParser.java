/*
 * Maps a Volley request failure to one of the negative NetErrorCode values by checking its
 * concrete error type. For timeout and no-connection errors it also checks the messages of the
 * causes. Unrecognised errors, and a null error, fall back to NETWORK_ERROR.
 */
package com.kp56.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.talsanex.network.volleyEx.ConnectTimeoutError;
import com.talsanex.network.volleyEx.ResponseTimeoutError;

import java.io.InterruptedIOException;
import java.net.ConnectException;

public class NetErrorParser {

	/**
	 * 解析网络请求错误
	 * 
	 * @param error
	 *            网络请求错误
	 * @return 错误码
	 */
	public static int parse(VolleyError error) {
		int errorCode = NetErrorCode.NETWORK_ERROR;

		if (error instanceof ConnectTimeoutError) {
			errorCode = NetErrorCode.REQUEST_TIME_OUT;
		} else if (error instanceof ResponseTimeoutError) {
			Throwable cause = error.getCause();
			String causeMsg = null == cause ? null : cause.getMessage();
			// A response timeout whose cause message reports a failure to connect means the server
			// was never reached, not that the response was slow.
			if (null != causeMsg && causeMsg.contains("failed to connect to")) {
				errorCode = NetErrorCode.SERVER_UNREACHABLE;
			} else {
				errorCode = NetErrorCode.RESPONSE_TIME_OUT;
			}
		} else if (error instanceof NoConnectionError) {
			// common exceptions:
			// network exceptions(filter by checking physical network status)
			// java.net.ConnectException: failed to connect to
			// java.net.NoRouteToHostException: No route to host
			Throwable ex1 = error.getCause();
			// The cause's own cause is checked too, because the matching text may sit one level
			// deeper.
			Throwable ex2 = null == ex1 ? null : ex1.getCause();

			if (ex1 instanceof ConnectException) {
				String errMsg1 = ex1.getMessage();
				String errMsg2 = null == ex2 ? null : ex2.getMessage();

				// ECONNREFUSED in either message marks the server unreachable, and it is tested
				// before the network-unreachable texts.
				if ((null != errMsg1 && errMsg1.contains("ECONNREFUSED"))
						|| (null != errMsg2 && errMsg2.contains("ECONNREFUSED"))) {// 无法连接的服务器
					errorCode = NetErrorCode.SERVER_UNREACHABLE;// 服务器不可达
				} else if ((null != errMsg1 && errMsg1
						.contains("Network is unreachable"))
						|| (null != errMsg1 && errMsg1.contains("ENETUNREACH"))
						|| (null != errMsg2 && errMsg2
								.contains("Network is unreachable"))
						|| (null != errMsg2 && errMsg2.contains("ENETUNREACH"))) {
					errorCode = NetErrorCode.NO_NETWORK;// 未连接网络
				} else {
					errorCode = NetErrorCode.BAD_NETWORK;
				}
			} else if (ex1 instanceof InterruptedIOException) {
				// An interrupted I/O cause, such as a socket timeout, is treated as a response
				// timeout.
				errorCode = NetErrorCode.RESPONSE_TIME_OUT;// 响应超时
			} else {
				errorCode = NetErrorCode.BAD_NETWORK;
			}
		} else if (error instanceof ServerError) {
			errorCode = NetErrorCode.SERVER_ERROR;
		} else if (error instanceof AuthFailureError) {
			errorCode = NetErrorCode.AUTH_FAILURE;
		} else if (error instanceof NetworkError) {
			// NoConnectionError, a NetworkError subclass in Volley, is tested earlier so that it
			// gets a finer code; other network errors land here.
			errorCode = NetErrorCode.NETWORK_ERROR;
		} else if (error instanceof ParseError) {
			errorCode = NetErrorCode.PARSE_ERROR;
		}

		return errorCode;
	}
}
