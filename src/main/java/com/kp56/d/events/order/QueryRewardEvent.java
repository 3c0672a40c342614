/*
 * Response event for a reward query, keyed by order code. With a QueryRewardResponse it takes
 * status, reward and positiveStar from that response. Otherwise only status is set, and reward and
 * positiveStar stay 0.
 */
package com.kp56.d.events.order;

import com.kp56.d.net.order.QueryRewardResponse;
import com.kp56.events.BaseResponseEvent;

public class QueryRewardEvent extends BaseResponseEvent {
	public int reward;
	public int positiveStar;
	public String orderCode;

	public QueryRewardEvent(String orderCode, QueryRewardResponse resp) {
		this.orderCode = orderCode;
		this.status = resp.status;
		this.reward = resp.reward;
		this.positiveStar = resp.positiveStar;
	}

	public QueryRewardEvent(String orderCode, int status) {
		this.orderCode = orderCode;
		this.status = status;
	}

}
