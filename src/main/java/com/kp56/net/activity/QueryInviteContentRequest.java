/*
 * Requests the invitation content with the TQueryInviteContent transaction, sending no fields.
 */
package com.kp56.net.activity;

import com.kp56.net.BaseRequest;

/**
 * 邀请注册时的内容请求
 *
 */
public class QueryInviteContentRequest extends BaseRequest {
	

	@Override
	public String getTrsName() {
		
		return "TQueryInviteContent";
	}
	

}
