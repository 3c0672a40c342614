package com.kp56.net.activity;

import com.kp56.net.BaseResponse;

/**
 * 邀请注册内容的响应
 *
 */
public class QueryInviteContentResponse extends BaseResponse {

	/**
	 * 邀请注册的内容
	 */
	public String desc;

	/**
	 * 标题
	 */
	public String title;

	/**
	 * 邀请链接
	 */
	public String url;

	

}
