package com.kp56.net;

/**
 * Codes are all negative: -1 through -7, then PARSE_ERROR -8 and AUTH_FAILURE -9.
 */
public interface NetErrorCode {
	int NETWORK_ERROR = -1;// 网络错误
	int NO_NETWORK = NETWORK_ERROR - 1;// 手机未连接网络
	int SERVER_UNREACHABLE = NO_NETWORK - 1;// 服务器连接失败
	int REQUEST_TIME_OUT = SERVER_UNREACHABLE - 1;// 请求超时
	int RESPONSE_TIME_OUT = REQUEST_TIME_OUT - 1;// 响应超时
	int BAD_NETWORK = RESPONSE_TIME_OUT - 1;// 不良网络
	int SERVER_ERROR = BAD_NETWORK - 1;// 服务器错误
	int AUTH_FAILURE = SERVER_ERROR - 2;// 授权失败错误
	int PARSE_ERROR = SERVER_ERROR - 1;// 解析错误
}
