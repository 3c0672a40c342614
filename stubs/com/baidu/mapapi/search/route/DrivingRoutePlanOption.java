// Stand-in for Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRoutePlanOption (+DrivingPolicy).
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
	PlanNode from;
	PlanNode to;
	DrivingPolicy policy;

	public DrivingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public DrivingRoutePlanOption policy(DrivingPolicy policy) {
		this.policy = policy;
		return this;
	}

	/**
	 * Only ECAR_TIME_FIRST exists here; the SDK has other policies too.
	 */
	public enum DrivingPolicy {
		ECAR_TIME_FIRST
	}
}
