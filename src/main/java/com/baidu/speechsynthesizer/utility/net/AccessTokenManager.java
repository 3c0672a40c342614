/*
 * Obtains and caches an OAuth access token for the speech service using the client-credentials
 * grant. A single process-wide instance holds the credentials, the token and an expiry deadline.
 * getToken checks them under the instance lock. When the token is missing or expired, requestToken
 * builds a fresh HttpClient, POSTs to the URL from buildTokenUrl, and passes a 200 body to
 * parseTokenResponse, which writes the token and expiry fields. setCredentials must be called
 * before getToken can return a token, and changing either credential discards the cached one.
 */
package com.baidu.speechsynthesizer.utility.net;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenManager {
	private Context appContext;

	private String clientId;
	private String clientSecret;
	private String accessToken;
	/**
	 * Deadline in System.nanoTime units, so changes to the wall clock do not move it; clearToken
	 * resets it to 0.
	 */
	private long expireTimeNanos;

	private static AccessTokenManager instance;

	/**
	 * Lazily creates the singleton; only the context passed on the first call is used, and later
	 * arguments are ignored.
	 */
	public static synchronized AccessTokenManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccessTokenManager(context);
		}
		return instance;
	}

	private AccessTokenManager(Context context) {
		// Keeping the application context rather than the caller's context avoids holding an
		// activity for the singleton's whole lifetime.
		appContext = context.getApplicationContext();
	}

	public final void setCredentials(String clientId, String clientSecret) {
		// Passing the same pair again keeps the cached token; any difference clears it, so the
		// next getToken fetches a token for the new credentials.
		if (!TextUtils.equals(clientId, this.clientId) || !TextUtils.equals(clientSecret, this.clientSecret)) {
			clearToken();
		}
		this.clientId = clientId;
		this.clientSecret = clientSecret;
	}

	public String getToken() {
		String token = null;
		// The token itself is logged only when it is empty; a present token is masked as ***,
		// followed by whether each credential is empty.
		SpeechLogger.logD(String.format("getToken token is %1$s,%2$s,%3$s",
				TextUtils.isEmpty(accessToken) ? accessToken : "***", TextUtils.isEmpty(clientId),
				TextUtils.isEmpty(clientSecret)));
		// Without both credentials no request is made and null is returned, even if a token is
		// still cached.
		if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(clientSecret)) {
			// The lock makes concurrent callers wait for a single refresh instead of each sending
			// its own request.
			synchronized (this) {
				if (TextUtils.isEmpty(accessToken) || System.nanoTime() >= expireTimeNanos) {
					requestToken(clientId, clientSecret);
				}
			}
			// If the request or parse failed, the fields are unchanged, so this returns the prior
			// token, which may be null or already past its expiry.
			token = accessToken;
		}
		return token;
	}

	public void clearToken() {
		accessToken = null;
		expireTimeNanos = 0;
	}

	private void requestToken(String clientId, String clientSecret) {
		HttpClient httpClient = createHttpClient();
		String tokenUrl = buildTokenUrl(clientId, clientSecret);
		HttpPost httpPost = new HttpPost(tokenUrl);
		HttpResponse httpResponse;
		try {
			// The POST carries no body; the credentials travel in the query string.
			httpResponse = httpClient.execute(httpPost);
			String result = EntityUtils.toString(httpResponse.getEntity());
			SpeechLogger.logV(String.format(Locale.getDefault(), "token response code:%1$d", httpResponse
					.getStatusLine().getStatusCode()));
			// Only a 200 response is parsed; other statuses and IO exceptions leave the cached
			// token as it was.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				parseTokenResponse(result);
			}
		} catch (ClientProtocolException e) {
			SpeechLogger.logD(e.toString());
		} catch (IOException e) {
			SpeechLogger.logD(e.toString());
		} finally {
			// Each call builds its own client, so its connection manager is shut down here after
			// both success and failure.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Creates TLS sockets from its own SSLContext using the platform's default trust managers, not
	 * the empty keystore handed to the superclass.
	 */
	private class TlsSocketFactory extends SSLSocketFactory {

		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance("X509");
			// A null keystore makes the factory load the system's default trusted certificates.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] tm = trustManagerFactory.getTrustManagers();
			if (tm.length == 0) {
				// 没有可用的 TrustManager 时使用系统默认的证书校验
				tm = null;
			}

			// No key managers are supplied, so no client certificate is presented; a null random
			// source selects the default one.
			sslContext.init(null, tm, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
				UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	private void parseTokenResponse(String response) {
		JSONObject result;
		try {
			result = new JSONObject(response);
			if (result.has("access_token")) {
				accessToken = result.getString("access_token");
				SpeechLogger.logD("token received");
			}
			// If expires_in is absent, expireTimeNanos keeps its previous value; a JSON error here
			// can leave a new token stored with the old expiry.
			if (result.has("expires_in")) {
				int expires = result.getInt("expires_in");
				int maxSeconds = 24 * 60 * 60;
				// The lifetime is capped at one day; for example, expires_in 2592000 becomes 86400
				// s, adding 86400×10^9 ns. Multiplying by 1000L moves the arithmetic into long so
				// the nanosecond value cannot overflow int.
				expireTimeNanos = System.nanoTime() + Math.min(expires, maxSeconds) * 1000L * 1000 * 1000;
				SpeechLogger.logD("expires " + expires);
			}
		} catch (JSONException e) {
			SpeechLogger.logD(e.toString());
		}
	}

	private String buildTokenUrl(String clientId, String clientSecret) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", "client_credentials"));
		params.add(new BasicNameValuePair("client_id", clientId));
		params.add(new BasicNameValuePair("client_secret", clientSecret));

		// Form-encodes the values in UTF-8, so characters such as & or = in the secret cannot
		// break the query.
		String encodedParams = URLEncodedUtils.format(params, "utf-8");

		return "https://openapi.baidu.com/oauth/2.0/token?" + encodedParams;
	}

	private HttpClient createHttpClient() {
		DefaultHttpClient httpClient;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = new TlsSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();

			ConnectManager cm = new ConnectManager(appContext);

			// The proxy reported by ConnectManager is used only when it gives a host; its port
			// string must then parse as an integer.
			String host = cm.getProxy();
			String portStr = cm.getProxyPort();
			if (!TextUtils.isEmpty(host)) {
				SpeechLogger.logD("host: " + host + ",port: " + portStr);
				HttpHost httpAddress = new HttpHost(host, Integer.valueOf(portStr));
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpAddress);
			}
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			// 设置连接超时和 Socket 超时
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			// Both connecting and waiting for response data are limited to 30000 ms.
			HttpConnectionParams.setSoTimeout(params, 30000);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			httpClient = new DefaultHttpClient(ccm, params);

		} catch (Exception e) {
			httpClient = new DefaultHttpClient();
		}
		return httpClient;
	}
}
