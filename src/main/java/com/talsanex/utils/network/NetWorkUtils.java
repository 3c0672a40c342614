/*
 * Asks ConnectivityManager for the active network and reports whether it is connected and what
 * kind it is: Wi-Fi, mobile through a WAP access point, other mobile, or none.
 */
package com.talsanex.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talsanex.network.NetType;
import com.talsanex.utils.BaseUtils;

public class NetWorkUtils extends BaseUtils {

	private static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前网络类型：WIFI、CMNET、CMWAP，无网络为NONE */
	public static NetType getAPNType() {
		NetworkInfo info = getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NetType.NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NetType.WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String extra = info.getExtraInfo();
			// Extra info containing "wap" in any case, such as "CMWAP", gives CMWAP; null or other
			// text, such as "cmnet", gives CMNET.
			return extra != null && extra.toLowerCase().contains("wap") ? NetType.CMWAP : NetType.CMNET;
		}
		// A connected network of any other type, such as Ethernet, also counts as NONE.
		return NetType.NONE;
	}
}
