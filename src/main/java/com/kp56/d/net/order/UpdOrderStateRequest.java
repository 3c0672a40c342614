/*
 * An order state change whose transaction name depends on op. Each code from 302 to 306 maps to
 * its own name, and the request carries only the order id.
 */
package com.kp56.d.net.order;

import com.kp56.model.order.Order;
import com.kp56.net.BaseRequest;

/**更新订单状态请求*/
public class UpdOrderStateRequest extends BaseRequest {

	public String orderId;
	
	/**操作类型 - 302:取消 ; 303:提货  304:确认送货  305:拉货返回  306:收款确认订单*/
	public int op;
	
	public UpdOrderStateRequest(Order order, int op) {
		this.orderId = order.orderId;
		this.op = op;
	}
	
	@Override
	public String getTrsName() {
		// Any other code falls to the default, so op 301 yields the name "unknow".
		switch (op) {
		case 302: return "TDCancelOrder";
		case 303: return "TDLoadingCar";
		case 304: return "TDArrive";
		case 305: return "TDBeginBack";
		case 306: return "TPaidConfirm";
		default: return "unknow";
		}
	}
	
}
