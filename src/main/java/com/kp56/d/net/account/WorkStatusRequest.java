/*
 * A request that reports a work status code, 0 for idle or 10 for working, as TDWorkStatus.
 */
package com.kp56.d.net.account;

import com.kp56.net.BaseRequest;

public class WorkStatusRequest extends BaseRequest {

	public int status; // 工作状态 0：空闲，10：工作中
	
	public WorkStatusRequest(int status) {
		this.status = status;
	}
	
	@Override
	public String getTrsName() {
		return "TDWorkStatus";
	}

}
