/*
 * A paged account-detail query sent as TDQueryAccountDetail.
 */
package com.kp56.d.net.account;

import com.kp56.net.BaseRequest;

public class QueryAccountDetailRequest extends BaseRequest {

	/**
	 * offset and pageSize choose the page, while dateType and accountType narrow which entries
	 * fall in it.
	 */
	public int offset;
	public int pageSize;
	public int dateType; // 1：最新（首页） 2：日期（点击筛选出弹框进行选择）
	public int accountType; // -1：(默认全部)  1:收入  0：支出
	
	public QueryAccountDetailRequest(int offset, int pageSize, int dateType, int accountType) {
		this.offset = offset;
		this.pageSize = pageSize;
		this.dateType = dateType;
		this.accountType = accountType;
	}
	
	@Override
	public String getTrsName() {
		return "TDQueryAccountDetail";
	}
}
