/*
 * A multipart invoice upload sent as TDBindInvoice. The order id, time, invoice and user id go
 * into bodyParams as strings, and the given file goes into files under the key "file".
 */
package com.kp56.d.net.order;

import com.kp56.net.KpSession;
import com.kp56.net.MultiPartRequest;

import java.io.File;
import java.util.HashMap;

public class UploadInvoiceRequest extends MultiPartRequest {

	@Override
	public String getTrsName() {
		return "TDBindInvoice";
	}
	
	public UploadInvoiceRequest(String orderId, long time, String invoice, File file) {
		bodyParams = new HashMap<String, String>(3);
		bodyParams.put("oId", orderId);
		bodyParams.put("time", time+"");
		bodyParams.put("invoice", invoice);
		// The user id is read from the KpSession singleton when the request is built, not when it
		// is sent.
		bodyParams.put("uId", KpSession.getInstance().getOnlineUserId());
		files = new HashMap<String, File>(1);
		files.put("file", file);
	}
	
}
