/*
 * Sends a logout for one user id; getTrsName picks TCLogout when the session role is CUSTOMER and
 * TDLogout for any other role.
 */
package com.kp56.net.account;

import com.kp56.model.account.Role;
import com.kp56.net.BaseRequest;
import com.kp56.net.KpSession;

/**
 * 用户退出请求
 *
 */
public class LogoutRequest extends BaseRequest {
	
	
	public LogoutRequest(String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public String getTrsName() {
        return (Role.CUSTOMER == KpSession.role) ? "TCLogout" : "TDLogout";
    }

    public String userId;

}
