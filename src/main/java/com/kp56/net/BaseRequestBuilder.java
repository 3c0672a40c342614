/*
 * Builds the common HTTP headers sent with each request from the transaction name and the current
 * session state in KpSession.
 */
package com.kp56.net;

import com.kp56.model.account.Account;

import java.util.HashMap;
import java.util.Map;

public class BaseRequestBuilder {
	public static Map<String, String> getPublicHeaders(String trsName) {
		// Sized for the seven headers that can be put below.
		Map<String, String> headers = new HashMap<String, String>(7);

		if (null != trsName) {
			headers.put("t", trsName);
		}

		headers.put("role", String.valueOf(KpSession.role));

		if (null != KpSession.getInstance().getSessionId()) {
			headers.put("sId", KpSession.getInstance().getSessionId());
		}

		// User identity headers are added only while logged in with a non-null online account.
		if (KpSession.getInstance().isLoggedIn()) {
			Account user = KpSession.getInstance().getOnlineAccount();

			if (null != user) {
				headers.put("uId", user.userId);
				headers.put("dId", user.deviceId);
				headers.put("tId", user.tokenId);
				headers.put("tk", user.token);
			}
		}

		return headers;
	}
}
