/*
 * Asks for one user's information by id; getTrsName picks TCQueryCstm when the session role is
 * CUSTOMER and TDQueryCstm otherwise.
 */
package com.kp56.net.account;

import com.kp56.model.account.Role;
import com.kp56.net.BaseRequest;
import com.kp56.net.KpSession;

/**
 * 查询用户信息请求
 * 
 */
public class QueryCstmRequest extends BaseRequest {
	
	
	public QueryCstmRequest(String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public String getTrsName() {
        return (Role.CUSTOMER == KpSession.role) ? "TCQueryCstm" : "TDQueryCstm";
    }

    public String userId;

}
