/*
 * Response event for a join application, holding only its status code.
 */
package com.kp56.d.events.account;

import com.kp56.events.BaseResponseEvent;

/**
 * 加入申请
 */
public class JoinApplyEvent extends BaseResponseEvent{
	
	public JoinApplyEvent(int status){
		this.status = status;
	}
}
