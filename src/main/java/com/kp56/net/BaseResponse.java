/*
 * Base response carrying a status code, where 0 means success, and an error message.
 */
package com.kp56.net;

public class BaseResponse {
	public static final int SUCCESS = 0;

	public int status;
	public String errorMsg;

}
