/*
 * Holds one page of Ticket objects together with an integer count from the server.
 */
package com.kp56.net.pay;

import com.kp56.model.account.Ticket;
import com.kp56.net.BaseResponse;

import java.util.List;

/**
 * 查询可用优惠券响应
 *
 */
public class QueryTicketListResponse extends BaseResponse {
	
	
	public List<Ticket> ticketList;
	
    public int count;

}
