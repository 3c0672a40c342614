/*
 * Asks for one user's points by id; getTrsName picks TCQueryPoint when the session role is
 * CUSTOMER and TDQueryPoint otherwise.
 */
package com.kp56.net.account;

import com.kp56.model.account.Role;
import com.kp56.net.BaseRequest;
import com.kp56.net.KpSession;

/**
 * 查询积分请求
 *
 */
public class QueryPointRequest extends BaseRequest {
	
	
	public QueryPointRequest(String userId) {
        super();
        this.userId = userId;
    }

    @Override
    public String getTrsName() {
        return (Role.CUSTOMER == KpSession.role) ? "TCQueryPoint" : "TDQueryPoint";
    }

    public String userId;

}
