/*
 * Owns one shared Volley request queue, backed by OkVolley with four network threads, and an
 * xUtils HttpUtils client for multipart posts. doRequest applies a single-attempt retry policy
 * with the configured timeout before queueing. Responses are delivered on a named worker thread
 * through the ExecutorDelivery.
 */
package com.kp56.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ExecutorDelivery;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.network.volleyEx.OkVolley;
import com.talsanex.utils.threads.ThreadsManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class NetworkManager {
	private static final int NETWORK_THREAD_POOL_SIZE = 4;
	/**
	 * Not final: the constructor replaces this default with the net_time_out resource, read as
	 * seconds and multiplied by 1000.
	 */
	private static int TIMEOUT_MS = 10000;
	/**
	 * With zero retries a timed-out request fails at once, so the backoff multiplier has no
	 * effect.
	 */
	private static final int RETRIES = 0;
	private static final float BACKOFF_MULT = 1.0F;

	private RequestQueue quene;
	private HttpUtils http;

	public static NetworkManager getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		private static NetworkManager instance = new NetworkManager();
	}

	protected NetworkManager() {
		Context context = MyApp.getContext();
		// network-thread-pool 4 network threads
		TIMEOUT_MS = context.getResources()
				.getInteger(R.integer.net_time_out) * 1000;
		ExecutorDelivery delivery = new ExecutorDelivery(
				ThreadsManager.getWorkThreadHandler("responseDispatcher"));
		quene = OkVolley.newRequestQueue(context, null,
				NETWORK_THREAD_POOL_SIZE, delivery, null);
	}

	/**
	 * @param request
	 *            网络请求
	 * @return 网络请求
	 */
	public <T> Request<T> doRequest(Request<T> request) {
		// Set the retry policy for this request.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, RETRIES,
				BACKOFF_MULT));

		// Add the request to the RequestQueue.
		return quene.add(request);
	}

	public void doMultiPartRequest(String url, RequestParams params,
			RequestCallBack<String> callback) {
		// Created on the first multipart upload and reused afterwards.
		if (null == http) {
			http = new HttpUtils();
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, callback);
	}
}
