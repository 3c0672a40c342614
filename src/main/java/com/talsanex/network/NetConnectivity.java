/*
 * Process-wide network state in static fields, starting disconnected with no type.
 */
package com.talsanex.network;

public class NetConnectivity {
	public static NetType netType = NetType.NONE;
	public static boolean isConnected = false;
}
