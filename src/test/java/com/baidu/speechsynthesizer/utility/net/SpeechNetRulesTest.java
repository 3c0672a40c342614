/*
 * One test points the system proxy at a loopback socket and checks that the token request opens an
 * HTTPS tunnel through it. The other reads the byte-rate field of a built WAV header.
 */
package com.baidu.speechsynthesizer.utility.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.ProxyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The speech engine's token request goes through the system proxy; a WAV header states the byte rate of its sample rate. */
@RunWith(RobolectricTestRunner.class)
public class SpeechNetRulesTest {

	@Test
	public void tokenRequestUsesTheProxy() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		AccessTokenManager tokens = AccessTokenManager.getInstance(app);
		tokens.setCredentials("speech-id", "speech-secret");
		Thread request = new Thread(tokens::getToken);
		// Port 0 takes any free port. The 10 s accept timeout makes a missing request fail the
		// test instead of hanging it.
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			proxy.setSoTimeout(10000);
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
					.setProxyForNetwork(null, ProxyInfo.buildDirectProxy("127.0.0.1", proxy.getLocalPort()));
			request.start();
			try (Socket s = proxy.accept()) {
				assertEquals("CONNECT openapi.baidu.com:443 HTTP/1.1",
						new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8")).readLine());
			}
		}
		// How the request ends after the proxy closes is not asserted; join only waits up to 10 s
		// for the thread.
		request.join(10000);
	}

	@Test
	public void wavHeaderByteRate() {
		ByteBuffer wav = ByteBuffer.wrap(SpeechUtils.addWavHeader(new byte[3200])).order(ByteOrder.LITTLE_ENDIAN);
		// Offset 28 of the standard 44-byte header holds sampleRate × channels × bytesPerSample,
		// which is 16000 × 1 × 2 = 32000.
		assertEquals(16000 * 1 * 2, wav.getInt(28));
	}
}
