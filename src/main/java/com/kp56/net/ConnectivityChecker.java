/*
 * Reports whether the device lacks a network connection, optionally toasting a no-network message.
 */
package com.kp56.net;

import com.talsanex.R;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.network.NetWorkUtils;

public class ConnectivityChecker {

	public static boolean isNetUnconnect(boolean toastBadNetwork) {
		boolean unconnect = false;

		// Returns true only when disconnected, and the toast can show only then.
		if (!NetWorkUtils.isNetworkConnected()) {
			unconnect = true;

			if (toastBadNetwork) {
				MyApp.getApp().toast(R.string.no_network);
			}
		}

		return unconnect;
	}

}
