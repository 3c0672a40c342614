/*
 * Volley request that sends an object serialized to JSON by Gson and parses the response body into
 * a given class. Volley calls parseNetworkResponse on a worker thread, which also stores any
 * session id header. Then deliverResponse hands the parsed object to the listener.
 */
package com.talsanex.network.volleyEx;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talsanex.utils.logger.LogX;
import com.kp56.net.KpSession;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class GsonRequest<T> extends JsonRequest<T> {

	private Class<T> mClazz;
	private Map<String, String> mHeaders;
	private final Response.Listener<T> mListener;

	public GsonRequest(int method, String url, Object reqObj, Class<T> respClazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// The request body is reqObj as Gson JSON. The success listener also goes to the
		// superclass, but deliverResponse below uses mListener.
		super(method, url, new Gson().toJson(reqObj), listener, errorListener);
		LogX.d("request", new Gson().toJson(reqObj));
		mClazz = respClazz;
		mListener = listener;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The session id is stored before the body is parsed, so it is kept even when parsing
			// then fails.
			String sessionId = response.headers.get("sId");
			if (sessionId != null) {
				KpSession.getInstance().setSessionId(sessionId);
			}
			// Decodes the bytes with the charset named in the Content-Type header.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			LogX.d("response", json);
			return Response.success(new Gson().fromJson(json, mClazz),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	public void setHeaders(Map<String, String> headers) {
		this.mHeaders = headers;
	}
}
