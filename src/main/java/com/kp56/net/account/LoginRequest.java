/*
 * Builds a login request in one of two modes: AUTO from a stored account's id, phone and token
 * pair, or MANUAL from a phone and one-time code.
 */
package com.kp56.net.account;

import com.kp56.biz.usage.UsageHelper;
import com.kp56.model.account.Account;
import com.kp56.model.account.LoginMode;
import com.kp56.model.account.Role;
import com.kp56.net.BaseRequest;
import com.kp56.net.KpSession;

/**
 * 用户登录请求
 */
public class LoginRequest extends BaseRequest {

	public LoginRequest(Account user) {
		super();

		this.mode = LoginMode.AUTO;
		this.userId = user.userId;
		this.phone = user.phone;
		this.tokenId = user.tokenId;
		this.token = user.token;
	}

	public LoginRequest(String phone, String otp) {
		super();

		this.mode = LoginMode.MANUAL;
		this.phone = phone;
		this.otp = otp;
	}

	@Override
	public String getTrsName() {
		// The name is chosen from the session role at call time: TCLogin for CUSTOMER, TDLogin for
		// any other role.
		return (Role.CUSTOMER == KpSession.role) ? "TCLogin" : "TDLogin";
	}

	public int mode;

	public String userId;

	public String tokenId;

	public String token;

	public String phone;

	public String otp;

	/**
	 * Set from UsageHelper on creation, for both constructors.
	 */
	public String deviceId = UsageHelper.getDeviceId();

}
