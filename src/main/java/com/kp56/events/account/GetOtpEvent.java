/*
 * Response event whose only payload is the status code passed in.
 */
package com.kp56.events.account;

import com.kp56.events.BaseResponseEvent;

/**
 * 获取动态密码结果事件
 */
public class GetOtpEvent extends BaseResponseEvent {

    public GetOtpEvent(int status) {
        this.status = status;
    }
}
