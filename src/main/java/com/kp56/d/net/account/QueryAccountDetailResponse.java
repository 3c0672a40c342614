/*
 * A response that gives an integer count and a list of account detail entries.
 */
package com.kp56.d.net.account;

import com.kp56.d.model.account.AccountDetail;
import com.kp56.net.BaseResponse;

import java.util.List;

public class QueryAccountDetailResponse extends BaseResponse {

	public int count;
	public List<AccountDetail> accountDetailList;
	
}
