/*
 * A response with an integer count, an integer point value and a balance string.
 */
package com.kp56.d.net.account;

import com.kp56.net.BaseResponse;

public class QueryHomeInfoResponse extends BaseResponse {

	public int count;
	public int point;
	public String balance;
	
}
