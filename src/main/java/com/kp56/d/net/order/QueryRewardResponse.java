/*
 * A reward result with an integer reward and a positive star count.
 */
package com.kp56.d.net.order;

import com.kp56.net.BaseResponse;

public class QueryRewardResponse extends BaseResponse {

	public int reward;
	public int positiveStar;
	
}
