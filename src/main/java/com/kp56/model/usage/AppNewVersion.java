/*
 * Holds update details for the app, either set directly or copied field by field from a
 * version-check response.
 */
package com.kp56.model.usage;

import com.kp56.net.upd.AppVersionCheckResponse;

public class AppNewVersion {
	public int versionCode;
	public String versionName;
	public String url;
	public int forceUpd;
	public String memo;

	public AppNewVersion() {
	}

	public AppNewVersion(AppVersionCheckResponse resp) {
		versionCode = resp.versionCode;
		versionName = resp.versionName;
		url = resp.url;
		forceUpd = resp.forceUpd;
		memo = resp.memo;
	}

	/**
	 * Only a forceUpd value of exactly 1 means the update is forced.
	 */
	public boolean isForceUpd() {
		return 1 == forceUpd;
	}
}
