/*
 * Builds every server URL from the HTTPS host read from the kp_server string resource; initServer
 * must run before any field is read, since each one stays null until then.
 */
package com.kp56.cfg;

import android.content.Context;

import com.talsanex.R;

public class ServerConfigs {
	
	public static String HOST;
	public static String ACTION_URL;
	public static String WEB_URL;
	public static String DOWNLOAD_URL;
	public static String APP_DOWNLOAD_PAGE;
	public static String SHARE_ACTIVITY_PAGE;
	
	public static void initServer(Context ctx){
		HOST = "https://" + ctx.getString(R.string.kp_server);

		ACTION_URL = HOST + "/send.do";

		WEB_URL = HOST + "/app/";
		
		DOWNLOAD_URL = HOST + "/down.do";
		APP_DOWNLOAD_PAGE = HOST + "/coolDown.do";
		SHARE_ACTIVITY_PAGE = HOST + "/shareActivity.do"; 
	}
	
}
