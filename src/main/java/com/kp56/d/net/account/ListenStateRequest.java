/*
 * A request that starts or stops order taking by sending listen code 1 or 2 as TDListen.
 */
package com.kp56.d.net.account;

import com.kp56.net.BaseRequest;

/**开始、结束接单请求*/
public class ListenStateRequest extends BaseRequest {

	public int listen; // 1- 开始接单 , 2 - 结束接单
	
	public ListenStateRequest(int listen) {
		this.listen = listen;
	}
	
	@Override
	public String getTrsName() {
		return "TDListen";
	}

}
