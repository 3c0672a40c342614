/*
 * Event carrying one scene code from 1 to 5 that describes how startup completed. One constructor
 * takes the code directly; the other derives a failure code from a LoginEvent.
 */
package com.kp56.d.events;

import com.kp56.events.account.LoginEvent;

public class StartCompleteEvent {
	public static final int WITHOUT_NETWORK=1;
	public static final int WITHOUT_LOGIN_TOKEN=2;
	public static final int AUTO_LOGIN_FAIL_BAD_NETWORK=3;
	public static final int AUTO_LOGIN_FAIL_NETERROR=4;
	/**
	 * 自动登录失败 ：业务错误
	 */
	public static final int AUTO_LOGIN_FAIL_BUSINESS=5;
	public int scene;
	public StartCompleteEvent(int scene){
		this.scene=scene;
	}
	/**
	 * Business error is checked first, then bad network; a LoginEvent raising neither flag maps to
	 * AUTO_LOGIN_FAIL_NETERROR (4).
	 */
	public StartCompleteEvent(LoginEvent event){
		if(event.isBusinessError()){
			scene=AUTO_LOGIN_FAIL_BUSINESS;
		}else if(event.isBadNetwork()){
			scene=AUTO_LOGIN_FAIL_BAD_NETWORK;
		}else{
			scene=AUTO_LOGIN_FAIL_NETERROR;
		}
	}
}
