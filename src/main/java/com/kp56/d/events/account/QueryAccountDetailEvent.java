/*
 * Response event for an account detail query. The one-argument constructor sets only the status,
 * leaving the list null and count 0. The other constructor fills both from a
 * QueryAccountDetailResponse.
 */
package com.kp56.d.events.account;

import com.kp56.d.model.account.AccountDetail;
import com.kp56.d.net.account.QueryAccountDetailResponse;
import com.kp56.events.BaseResponseEvent;

import java.util.List;

public class QueryAccountDetailEvent extends BaseResponseEvent {
	public List<AccountDetail> accountDetailList;

	public int query;
	public int count;

	public QueryAccountDetailEvent(int status) {
		this.status = status;
	}
	public QueryAccountDetailEvent(int status, QueryAccountDetailResponse resp) {
		this.status = 0;
		// Shares the response's list reference rather than copying the entries.
		accountDetailList = resp.accountDetailList;
		this.count=resp.count;
	}

}
