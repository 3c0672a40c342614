package com.kp56.net;

import java.io.File;
import java.util.Map;

/**
 * Form fields and files sent with the transaction name. Both maps stay null until assigned.
 */
public abstract class MultiPartRequest extends BaseRequest {
	public Map<String,String> bodyParams;
	public Map<String, File> files;
	
}
