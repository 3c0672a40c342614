/*
 * Response event carrying a work status value and the response status, and defining
 * FAIL_BECAUSE_UNDONE_ORDER as code 128.
 */
package com.kp56.d.events.account;

import com.kp56.events.BaseResponseEvent;

public class WorkStatusEvent extends BaseResponseEvent {
	public static final int FAIL_BECAUSE_UNDONE_ORDER =128;
	public int workStatus;
	public WorkStatusEvent(int workStatus,int status){
		this.workStatus=workStatus;
		this.status = status;
	}
}
