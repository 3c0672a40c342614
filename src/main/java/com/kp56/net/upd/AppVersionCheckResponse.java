package com.kp56.net.upd;

import com.kp56.net.BaseResponse;

/**
 * 版本检查响应
 *
 */
public class AppVersionCheckResponse extends BaseResponse {

	/**
	 * 下载URL
	 */
	public String url;
	
	/**
	 * 版本信息
	 */
	public String memo;
	
	/**
	 * 是否强制升级，0不强制，1强制
	 */
	public int forceUpd;
	
	/**
	 * 版本名称
	 */
	public String versionName;
	
	/**
	 * 版本号
	 */
	public int versionCode;
}
