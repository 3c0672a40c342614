/*
 * Holds the server's login reply: user identity, the token pair, several integer status values and
 * a purchase-card notice, with 105 named TOKEN_INVALID.
 */
package com.kp56.net.account;

import com.kp56.net.BaseResponse;

/**
 * 用户登录响应
 *
 */
public class LoginResponse extends BaseResponse {
	
	public static final int TOKEN_INVALID = 105;

	public String userId;

	public String userName;

	public String tokenId;
	
	public String token;
	
	public int flag;
	
	public int credit;
	
	public int workState;
	
	public int familiar;
	
	public int listen;
	//用户调度员新版标记 1有新版2无新版
	public int newFlag;

	//购票卡
	public int ticketFlag;
	//提示信息
	public String ticketMemo;
}
