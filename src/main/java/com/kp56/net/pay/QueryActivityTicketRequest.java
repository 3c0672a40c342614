/*
 * Requests one page of activity tickets via TQueryActivityTicket, described by a starting offset
 * and a page size.
 */
package com.kp56.net.pay;

import com.kp56.net.BaseRequest;

/**
 * 查询活动券请求
 * 
 */
public class QueryActivityTicketRequest extends BaseRequest {
	
	
    public QueryActivityTicketRequest(int offset, int pageSize) {
        super();
        this.offset = offset;
        this.pageSize = pageSize;

    }

    @Override
    public String getTrsName() {
        return "TQueryActivityTicket";
    }

    public int offset;

    public int pageSize;
}
