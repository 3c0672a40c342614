package com.kp56.d.net.order;

import com.kp56.net.BaseResponse;

public class ReceMoneyResponse extends BaseResponse {

	/**
	 * Only 1, 2 and 3 are documented; no other value is given a meaning here.
	 */
	public int moneyReturnState; // 货款返还状态: 1-返还中, 2-待扣款, 3-已扣款
	
}
