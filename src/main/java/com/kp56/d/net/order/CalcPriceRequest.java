/*
 * A freight price query sent as TQueryPrice. Its constructor copies the vehicle type, outbound and
 * return loads, return flag, start and end coordinates, send time and distance from an Order.
 */
package com.kp56.d.net.order;

import com.kp56.model.order.Order;
import com.kp56.net.BaseRequest;

/**实时计算运费请求*/
public class CalcPriceRequest extends BaseRequest {

	public int carType; // 车型
	public int goLoad; // 去货程载重
	public int back; // 是否回程
	public int backLoad; // 返回载重
	public double startLng; // 起始地经度
	public double startLat; // 起始地纬度
	public double endLng; // 终点经度
	public double endLat; // 终点纬度
	public long sendTime; // 出发时间
	public String distance;
	
	/**
	 * The values are copied once, so the order must not be null and later edits to it are not
	 * reflected here.
	 */
	public CalcPriceRequest(Order order) {
		this.carType = order.carTypeId;
		this.goLoad = order.goLoad;
		this.back = order.backFlag;
		this.backLoad = order.backLoad;
		this.startLng = order.startLng;
		this.startLat = order.startLat;
		this.endLng = order.endLng;
		this.endLat = order.endLat;
		this.sendTime = order.sendTime;
		this.distance = order.distance;
	}
	
	@Override
	public String getTrsName() {
		return "TQueryPrice";
	}

}
