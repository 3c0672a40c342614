/*
 * A request that carries a driver's phone and name and is sent under the transaction name
 * TDJoinApply.
 */
package com.kp56.d.net.account;

import com.kp56.net.BaseRequest;

/**司机入职申请*/
public class JoinApplyRequest extends BaseRequest {

	public String phone; // 司机电话
	public String name; // 司机姓名
	
	public JoinApplyRequest(String phone, String name) {
		this.phone = phone;
		this.name = name;
	}
	
	@Override
	public String getTrsName() {
		return "TDJoinApply";
	}

}
