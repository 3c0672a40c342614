/*
 * Kinds of network connection; NONE is NetConnectivity's starting value.
 */
package com.talsanex.network;

public enum NetType {
	WIFI, CMNET, CMWAP, NONE
}
