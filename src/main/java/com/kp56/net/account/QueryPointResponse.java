/*
 * Carries the server's points reply as a single PointInfo object.
 */
package com.kp56.net.account;

import com.kp56.model.account.PointInfo;
import com.kp56.net.BaseResponse;

/**
 * 查询积分响应
 *
 */
public class QueryPointResponse extends BaseResponse {
	
	
	public PointInfo pointInfo;

}
