/*
 * Response event carrying a list of Ticket objects and a count, which the second constructor reads
 * from a QueryActivityTicketResponse.
 */
package com.kp56.events.pay;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.account.Ticket;
import com.kp56.net.pay.QueryActivityTicketResponse;

import java.util.List;

public class QueryActivityTicketEvent extends BaseResponseEvent {

    public List<Ticket> ticketList;
    public int count;
    public int query;

    public QueryActivityTicketEvent(int status) {
        this.status = status;
    }

    /**
     * response must be non-null, since its ticketList and count are read directly; query is not
     * set here and stays 0.
     */
    public QueryActivityTicketEvent(int status, QueryActivityTicketResponse response) {
        this.status = 0;
        this.ticketList = response.ticketList;
        this.count = response.count;
    }
}
