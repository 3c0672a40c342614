/*
 * Adds a sync flag to the grab-order sync response and inherits its ids and orders.
 */
package com.kp56.d.net.loc;

import com.kp56.d.net.order.SyncCanGrabOrderResponse;

public class ReportLocResponse extends SyncCanGrabOrderResponse {
	public int sync;	// 订单同步标志。0：订单不同步进行删除 1：订单同步并更新UI
}
