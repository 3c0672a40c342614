/*
 * Response event for a voucher list query, carrying Ticket objects and a total count taken from a
 * QueryTicketListResponse.
 */
package com.kp56.events.pay;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.account.Ticket;
import com.kp56.net.pay.QueryTicketListResponse;

import java.util.List;

/**
 * 代金券查询结果,eventbus
 */
public class QueryTicketListEvent extends BaseResponseEvent {

    public List<Ticket> ticketList;
    public int count;
    public int query;

    public QueryTicketListEvent(int status) {
        this.status = status;
    }

    /**
     * response must be non-null; the list reference is shared with the response rather than
     * copied, and query stays 0.
     */
    public QueryTicketListEvent(int status, QueryTicketListResponse response) {
        this.status = 0;
        this.ticketList = response.ticketList;
        this.count = response.count;
    }
}
