/*
 * A location report built from a JLocation fix. The constructor copies the time, location type,
 * satellite count, coordinates, direction, speed and address. setOrderList can then attach the
 * related order ids as one comma-joined string. The report is sent as TDReportLoc.
 */
package com.kp56.d.net.loc;

import com.talsanex.location.JLocation;
import com.kp56.model.order.Order;
import com.kp56.net.BaseRequest;

import java.util.List;

/**上报位置信息请求*/
public class ReportLocRequest extends BaseRequest {

	public String time; // 时间戳 yyyy-MM-dd HH:mm:ss
	public int locType; // 定位类型
	public int gpsNum; // gps 卫星数, 当 locType == 61 时有效
	public double lng;
	public double lat;
	public float direction; // 方向角
	public float speed; // 速度, 单位：米/秒
	public String addr; // 车辆当前位置地址
	public String ids;
	
	public ReportLocRequest(JLocation location) {
		this.time = location.time;
		this.locType = location.locType;
		this.gpsNum = location.satelliteNumber;
		this.lng = location.lngLat.longitude;
		this.lat = location.lngLat.latitude;
		this.direction = location.direction;
		this.speed = location.speed;
		this.addr = location.addrStr;
	}
	
	/**
	 * A null or empty list returns early and leaves ids as it was, which is null unless it was set
	 * before.
	 */
	public void setOrderList(List<Order> orderList) {
		if (orderList==null || orderList.isEmpty()) return;
		StringBuilder sb = new StringBuilder();
		for (Order order : orderList) {
			sb.append(order.orderId).append(",");
		}
		// Drops the trailing comma, so orders A and B give "A,B".
		ids = sb.substring(0, sb.length()-1);
	}
	
	@Override
	public String getTrsName() {
		return "TDReportLoc";
	}

}
