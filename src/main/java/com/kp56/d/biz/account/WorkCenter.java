/*
 * In-memory singleton for the driver's work status and listen flag. goToWork and goOffWork set a
 * transitional status and ask AccountManager.commute for the target status. The on...Success and
 * on...Fail methods settle that status: success also starts CoreService with action "onwork" or
 * "offwork" and starts or stops location picking, while failure restores the previous status.
 */
package com.kp56.d.biz.account;

import android.content.Intent;

import com.talsanex.lifecycle.MyApp;
import com.kp56.d.biz.loc.LocationPicker;
import com.kp56.d.model.account.ListenState;
import com.kp56.d.model.account.WorkStatus;
import com.kp56.d.service.CoreService;

public class WorkCenter {
	
	private int workStatus;
	
	/**
	 * 1=开启抢单, 0=关闭抢单
	 */
	private int listen;
	
	private static class InstanceHolder {
		private static WorkCenter instance = new WorkCenter();
	}
	
	private WorkCenter() {
		
	}
	
	public static WorkCenter getInstance() {
		return InstanceHolder.instance;
	}
	
	public boolean goToWork() {
		// The status stays GOING_TO_WORK until a callback runs, even when commute returns false
		// and nothing was sent.
		this.workStatus = WorkStatus.GOING_TO_WORK;
		return AccountManager.getInstance().commute(WorkStatus.ON_WORK);
	}
	
	public boolean goOffWork() {
		this.workStatus = WorkStatus.GOING_OFF_WORK;
		return AccountManager.getInstance().commute(WorkStatus.OFF_WORK);
	}
	
	public void onGoToWorkSuccess() {
		this.workStatus = WorkStatus.ON_WORK;
		
		Intent coreService = new Intent(MyApp.getContext(), CoreService.class);
		coreService.setAction("onwork");
		MyApp.getContext().startService(coreService);
			
		LocationPicker.getInstance().startLocPick();
	}
	
	public void onGoToWorkFail() {
		this.workStatus = WorkStatus.OFF_WORK;
	}
	
	public void onGoOffWorkSuccess() {
		this.workStatus = WorkStatus.OFF_WORK;
		
		Intent coreService = new Intent(MyApp.getContext(), CoreService.class);
		coreService.setAction("offwork");
		MyApp.getContext().startService(coreService);
		
		LocationPicker.stopLocPick();
	}
	
	public void onGoOffWorkFail() {
		this.workStatus = WorkStatus.ON_WORK;
	}
	
	public boolean isOnWork() {
		// Transitional states count as not on work.
		return WorkStatus.ON_WORK == this.workStatus;
	}
	
	public void setListenState(int listenState) {
	    this.listen = listenState;
	}
	
	/**
	 * false=关闭接单, true=开启接单
	 */
	public boolean isListen() {
	    // Only ListenState.YES counts as listening; any other stored value gives false.
	    return ListenState.YES == this.listen;
	}
	
}
