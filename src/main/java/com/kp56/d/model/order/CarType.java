/*
 * Holds one vehicle type's size and load data with two lists of load levels, outbound and return,
 * and finds a level in either list by its id with a linear scan.
 */
package com.kp56.d.model.order;

import java.util.Iterator;
import java.util.List;

public class CarType { // 车辆信息
	public int typeId;
	public String carType; // 车型
	public String carLoad; // 载重
	public String length; // 车长
	public String width; // 车宽
	public String height; // 车高
	public List<LoadLevel> goLoad; // 去货程等级
	public List<LoadLevel> backLoad; // 回程等级
	
	/**
	 * Returns the first level whose levelId equals id, or null if none match; goLoad must not be
	 * null.
	 */
	public LoadLevel getGoLoadById(int id) {
		Iterator<LoadLevel> iterator = goLoad.iterator();
		while (iterator.hasNext()) {
			LoadLevel l = iterator.next();
			if (l.levelId==id) return l;
		}
		return null;
	}
	
	public LoadLevel getBackLoadById(int id) {
		Iterator<LoadLevel> iterator = backLoad.iterator();
		while (iterator.hasNext()) {
			LoadLevel l = iterator.next();
			if (l.levelId==id) return l;
		}
		return null;
	}
	
}
