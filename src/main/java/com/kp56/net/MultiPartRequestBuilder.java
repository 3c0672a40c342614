/*
 * Turns a MultiPartRequest into xUtils RequestParams in three steps: shared headers for the
 * request's transaction name, then string body parameters, then file parts.
 */
package com.kp56.net;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.Map;

public class MultiPartRequestBuilder extends BaseRequestBuilder {

	public static RequestParams create(MultiPartRequest req) {
		RequestParams params = new RequestParams();
		for (Map.Entry<String, String> header : getPublicHeaders(req.getTrsName()).entrySet()) {
			params.addHeader(header.getKey(), header.getValue());
		}

		// Either map may be null, and a null map simply adds no parts.
		if (req.bodyParams != null) {
			for (Map.Entry<String, String> param : req.bodyParams.entrySet()) {
				params.addBodyParameter(param.getKey(), param.getValue());
			}
		}

		if (req.files != null) {
			for (Map.Entry<String, File> file : req.files.entrySet()) {
				params.addBodyParameter(file.getKey(), file.getValue());
			}
		}

		return params;
	}
}
