/*
 * Asks the server for the latest app version and decides whether an automatic check announces it.
 * checkAppVersion stores the installed versionCode in the static verCode before sending the
 * request, and onCheckResult later compares against it. onCheckResult is therefore only meaningful
 * after a checkAppVersion call in the same process; before that, verCode is 0 and any positive
 * versionCode counts as newer.
 */
package com.kp56.biz.update;

import com.talsanex.network.volleyEx.GsonRequest;
import com.talsanex.utils.device.SystemUtils;
import com.talsanex.utils.logger.LogX;
import com.kp56.cfg.ServerConfigs;
import com.kp56.model.usage.AppNewVersion;
import com.kp56.net.ConnectivityChecker;
import com.kp56.net.NetworkManager;
import com.kp56.net.RequestBuilder;
import com.kp56.net.upd.AppVersionCheckRequest;
import com.kp56.net.upd.AppVersionCheckResponse;

import de.greenrobot.event.EventBus;

public class AppUpdManager {

	private static final String TAG = AppUpdManager.class.getSimpleName();

	/** current app versionCode */
	private static int verCode;


	/**
	 * 向服务器检查app最新版本
	 *
	 * @return false , didn't call request
	 */
	public static boolean checkAppVersion(boolean manual) {
		// Offline means no request and a false return; manual goes both to the connectivity check
		// and to the listener.
		if (ConnectivityChecker.isNetUnconnect(manual)) {
			return false;
		}
		verCode = SystemUtils.getAppVersionCode();

		AppVersionCheckRequest req = new AppVersionCheckRequest(verCode);
		AppVersionCheckListener lsn = new AppVersionCheckListener(manual);
        @SuppressWarnings("all")
		GsonRequest<AppVersionCheckResponse> request = new RequestBuilder<AppVersionCheckResponse>()
				.setPOST().setUrl(ServerConfigs.ACTION_URL).setBody(req)
				.setRespClazz(AppVersionCheckResponse.class).setLsn(lsn)
				.setErrLsn(lsn).create();
		NetworkManager.getInstance().doRequest(request);

		return true;

	}

	public static void onCheckResult(AppNewVersion versionInfo) {
		// For example, installed 12 and server 13 posts the AppNewVersion on EventBus; server 12
		// or lower posts nothing.
		if (versionInfo.versionCode > verCode) {
			LogX.i(TAG, "new app version :" + versionInfo.versionName);
            EventBus.getDefault().post(versionInfo);
		}
	}

}
