/*
 * Holds a game-version reply: name, download url, version name and code, flags, size and memo
 * text.
 */
package com.kp56.net.game;

import com.kp56.net.BaseResponse;

public class QueryGameVersionResponse extends BaseResponse {

	public String gameName;

	public String url;

	public String versionName;

	public int versionCode;

	public int forceUpd;

	public String size;

	public String memo;

	public int useFlag;
}
