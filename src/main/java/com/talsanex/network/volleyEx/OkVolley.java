package com.talsanex.network.volleyEx;

import android.content.Context;
import android.net.http.AndroidHttpClient;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.talsanex.utils.device.SystemUtils;

import java.io.File;

import javax.net.ssl.SSLSocketFactory;

public class OkVolley {

	/**
	 * Default on-disk cache directory.
	 */
	private static final String DEFAULT_CACHE_DIR = "volley";

	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

	/**
	 * Creates a default instance of the worker pool and calls
	 * {@link RequestQueue#start()} on it.
	 * 
	 * @param context
	 *            A {@link Context} to use for creating the cache dir.
	 * @param stack
	 *            An {@link HttpStack} to use for the network, or null for
	 *            default (an {@link OkHttpStack} when sslSocketFactory is given).
	 * @return A started {@link RequestQueue} instance.
	 */
	public static RequestQueue newRequestQueue(Context context, HttpStack stack, int threadPoolSize,
			ResponseDelivery delivery, SSLSocketFactory sslSocketFactory) {
		// Responses are cached in a "volley" subfolder of the app cache directory.
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

		String userAgent = SystemUtils.getUserAgent();
		// With a socket factory, OkHttp is used so the custom trust applies; otherwise
		// AndroidHttpClient with the app user agent. A null factory from SSLHelper takes the
		// second branch.
		if (stack == null) {
			stack = sslSocketFactory != null ? new OkHttpStack(sslSocketFactory) : new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
		}

		Network network = new BasicNetwork(stack);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, threadPoolSize, delivery);

		// The queue is already started when returned, so callers only add requests.
		queue.start();

		return queue;
	}
}
