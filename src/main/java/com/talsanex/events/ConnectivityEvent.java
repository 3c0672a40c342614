package com.talsanex.events;

/**
 * 网络环境变化的消息事件
 */
public class ConnectivityEvent {
	public static final int ON_NET_CONN = 1;
	public static final int ON_NET_UNCONN = 2;
	/**
	 * The type values reuse 1 and 2 from the connection values, so compare them only against
	 * typeEvent.
	 */
	public static final int ON_CHANGE_TO_WIFI = 1;
	public static final int ON_CHANGE_TO_MOBILE = 2;
	/**
	 * The default for both fields, meaning no change of that kind.
	 */
	public static final int UNCHANGE = 0;

	/**
	 * 网络环境的变化: <br>
	 * {@link #ON_NET_CONN} - 有网 <br>
	 * {@link #ON_NET_UNCONN} - 无网
	 */
	public int connEvent = UNCHANGE;

	/**
	 * 网络类型的变化: <br>
	 * {@link #ON_CHANGE_TO_WIFI} - 切换到WIFI <br>
	 * {@link #ON_CHANGE_TO_MOBILE} - 切换到移动网络
	 */
	public int typeEvent = UNCHANGE;
}
