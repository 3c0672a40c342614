/*
 * Fluent builder that collects the method, URL, body, response class and listeners. create then
 * makes a Gson-backed Volley request carrying the common headers. Call setBody before create,
 * because create reads the body's transaction name.
 */
package com.kp56.net;

import com.android.volley.Request;
import com.android.volley.Response;
import com.talsanex.network.volleyEx.GsonRequest;

public class RequestBuilder<T> extends BaseRequestBuilder {

	/**
	 * Stays 0, which is Volley's GET constant, if neither setGET nor setPOST is called.
	 */
	private int mtd;
	private String url;
	private BaseRequest request;
	private Class<T> respClazz;
	private Response.Listener<T> lsn;
	private Response.ErrorListener errLsn;

	public RequestBuilder<T> setGET() {
		mtd = Request.Method.GET;

		return this;
	}

	public RequestBuilder<T> setPOST() {
		mtd = Request.Method.POST;

		return this;
	}

	public RequestBuilder<T> setUrl(String url) {
		this.url = url;

		return this;
	}

	public RequestBuilder<T> setBody(BaseRequest request) {
		this.request = request;

		return this;
	}

	public RequestBuilder<T> setRespClazz(Class<T> respClazz) {
		this.respClazz = respClazz;

		return this;
	}

	public RequestBuilder<T> setLsn(Response.Listener<T> lsn) {
		this.lsn = lsn;

		return this;
	}

	public RequestBuilder<T> setErrLsn(Response.ErrorListener errLsn) {
		this.errLsn = errLsn;

		return this;
	}

	public GsonRequest<T> create() {
		GsonRequest<T> req = new GsonRequest<T>(mtd, url, request, respClazz,
				lsn, errLsn);
		// Headers are computed here, so they reflect the session at create time, not at send time.
		req.setHeaders(getPublicHeaders(request.getTrsName()));

		return req;
	}

}
