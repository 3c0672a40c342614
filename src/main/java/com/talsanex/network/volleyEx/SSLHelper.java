/*
 * Builds a TLS socket factory whose trust managers accept certificates trusted by the system or by
 * a self-signed keystore loaded from a raw resource with the given password.
 */
package com.talsanex.network.volleyEx;

import android.content.Context;

import com.commonsware.cwac.security.trust.TrustManagerBuilder;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SSLHelper {

	public static SSLSocketFactory getSSLSocketFactory(Context context, int bksRawId, String bskPwd) {
		SSLSocketFactory factory = null;
		try {
			TrustManager[] tms = new TrustManagerBuilder(context).useDefault().or()
					.selfSigned(bksRawId, bskPwd.toCharArray()).buildArray();
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			sslcontext.init(null, tms, null);
			factory = sslcontext.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return factory;
	}
}
