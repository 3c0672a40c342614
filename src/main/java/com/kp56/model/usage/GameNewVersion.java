/*
 * Holds a game's version details, either set directly or copied field by field from a game version
 * query response.
 */
package com.kp56.model.usage;

import com.kp56.net.game.QueryGameVersionResponse;

public class GameNewVersion {
	public int versionCode;
	public String versionName;
	public String url;
	public int forceUpd;
	public String memo;
	public int useFlag;
	public String gameName;
	public String size;

	public GameNewVersion() {
	}

	/**
	 * Copies every response field, so the response must not be null.
	 */
	public GameNewVersion(QueryGameVersionResponse resp) {
		versionCode = resp.versionCode;
		versionName = resp.versionName;
		url = resp.url;
		forceUpd = resp.forceUpd;
		memo = resp.memo;
		useFlag = resp.useFlag;
		gameName = resp.gameName;
		size = resp.size;
	}
}
