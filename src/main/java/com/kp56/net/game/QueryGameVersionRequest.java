/*
 * Sends the current game version and an operating-system code under the TQueryGameVersion
 * transaction.
 */
package com.kp56.net.game;

import com.kp56.net.BaseRequest;

public class QueryGameVersionRequest extends BaseRequest {

	/**
	 * 当前版本号
	 */
	public int version;

	/**
	 * 操作系统 1-android 2-ios
	 */
	public int os;
	
	@Override
	public String getTrsName() {
		return "TQueryGameVersion";
	}
	
	/**
	 * ver is stored in version; os follows the 1-android 2-ios coding.
	 */
	public QueryGameVersionRequest(int ver,int os){
		this.version = ver;
		this.os = os;
	}

}
