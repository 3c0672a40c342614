/*
 * A plain data record pairing a level id with full-load and empty-load values.
 */
package com.kp56.d.model.order;

public class LoadLevel {
	public int levelId;
	public String greatLoad; // 满载
	public String smallLoad; // 空载
}
