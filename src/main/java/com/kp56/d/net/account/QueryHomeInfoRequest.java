/*
 * A request that sends one user id string under the transaction name TDQueryHomeInfo.
 */
package com.kp56.d.net.account;

import com.kp56.net.BaseRequest;

public class QueryHomeInfoRequest extends BaseRequest {

	public String userId;
	
	public QueryHomeInfoRequest(String userId) {
		this.userId = userId;
	}
	
	@Override
	public String getTrsName() {
		return "TDQueryHomeInfo";
	}
}
