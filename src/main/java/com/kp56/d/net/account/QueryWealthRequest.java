/*
 * An earnings query that sends one long trsDate value under the transaction name TDQueryWealth.
 */
package com.kp56.d.net.account;

import com.kp56.net.BaseRequest;

/**查询收益*/
public class QueryWealthRequest extends BaseRequest {

	public long trsDate;
	
	public QueryWealthRequest(long trsDate) {
		this.trsDate = trsDate;
	}
	
	@Override
	public String getTrsName() {
		return "TDQueryWealth";
	}
}
