package com.kp56.d.net.order;

import com.kp56.net.BaseResponse;

/**TDLoadingCar 和 TDArrive 返回订单状态*/
public class UpdOrderStateResponse extends BaseResponse {

	/**
	 * Raw state code; callers map it to order states themselves.
	 */
	public int orderState;
	
}
