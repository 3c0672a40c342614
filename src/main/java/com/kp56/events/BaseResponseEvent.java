/*
 * Base for response events that carry a status code and an error message. Its checks sort the
 * status into kinds: zero is success, positive is a business error, and the network checks compare
 * it against NetErrorCode constants.
 */
package com.kp56.events;

import com.kp56.model.account.TokenInvalidReason;
import com.kp56.net.NetErrorCode;

/**
 * Response Event 基类
 */
public class BaseResponseEvent implements NetErrorCode {

    public static final int SUCCESS = 0;

    public int status;
    public String errorMsg;

    /** 业务异常 */
    public boolean isBusinessError() {
        return status > 0;
    }

    /** 网络请求失败 */
    public boolean isBadNetwork() {
        // Only negative values no lower than BAD_NETWORK match.
        return status < 0 && status >= BAD_NETWORK;
    }

    /** 网络异常, 或异步事件处理异常 */
    public boolean isNetError() {
        return status <= SERVER_ERROR;
    }

    /**
     * token 是否无效
     */
    public boolean isTokenInvalid() {
        return TokenInvalidReason.ILLEGAL == status
                || TokenInvalidReason.TIMEOUT == status
                || TokenInvalidReason.KICKED == status;
    }
}
