/*
 * Sends a push alias string to the server with the TReportPushAlias transaction.
 */
package com.kp56.net.push;

import com.kp56.net.BaseRequest;

/**
 * 向服务器发送别名请求
 * 
 */
public class ReportPushAliasRequest extends BaseRequest {
	
	
	public ReportPushAliasRequest(String alias) {
        super();
        this.alias = alias;
    }

    @Override
    public String getTrsName() {
        return "TReportPushAlias";
    }

    public String alias;
}
