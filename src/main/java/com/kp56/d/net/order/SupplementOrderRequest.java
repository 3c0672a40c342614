/*
 * Supplementary order details sent as TDSupOrder. The constructor copies the destination, the
 * receiver's contact, the return trip, the payment collection, the price and the distance out of
 * an Order. The names of two fields differ from those in Order.
 */
package com.kp56.d.net.order;

import com.kp56.model.order.Order;
import com.kp56.net.BaseRequest;

public class SupplementOrderRequest extends BaseRequest {
	
	public String orderId; // 订单ID
	public String endAddrName; // 目的地名称
	public String endAddr; // 目的地名称描述
	public double endLng;
	public double endLat;
	public String endCity;
	
	public String receLinkman; // 收货人名称
	public String receLinktel; // 收货人电话
	
	public int backFlag; // 是否回程
	public int backLoad; // 回程载重
	public int moneyReturnFlag; // 是否回款
	public String returnMoney; // 回款金额
	public String price; // 运费
	public String distance;
	
	@Override
	public String getTrsName() {
		return "TDSupOrder";
	}

	/**
	 * The values are copied once, so order must not be null and later changes to it are not picked
	 * up.
	 */
	public SupplementOrderRequest(Order order) {
		this.orderId = order.orderId;
		this.endAddrName = order.endAddrName;
		this.endAddr = order.endAddr;
		this.endLng = order.endLng;
		this.endLat = order.endLat;
		this.endCity = order.endCity;
		// The Order's receiverName and receiverPhone are carried here under the names receLinkman
		// and receLinktel.
		this.receLinkman = order.receiverName;
		this.receLinktel = order.receiverPhone;
		this.backFlag = order.backFlag;
		this.backLoad = order.backLoad;
		this.moneyReturnFlag = order.moneyReturnFlag;
		this.returnMoney = order.returnMoney;
		this.price = order.price;
		this.distance = order.distance;
	}
}
