/*
 * Holds token values in a string map keyed by the six static names that TokenCursor fills and
 * reads.
 */
package com.kp56.provider;

import java.util.HashMap;

public class TokenInfo {
	public static String UID = "uId";
	public static String NAME = "name";
	public static String DID = "dId";
	public static String SID = "sId";
	public static String TID = "tId";
	public static String TK = "tk";
	
	public HashMap<String, String> values = new HashMap<String, String>(5);
}
