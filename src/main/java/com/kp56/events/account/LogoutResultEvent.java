/*
 * Response event whose payload is only its status code.
 */
package com.kp56.events.account;

import com.kp56.events.BaseResponseEvent;

/**
 * 注销结果事件.
 */
public class LogoutResultEvent extends BaseResponseEvent {

    public LogoutResultEvent(int status) {
        this.status = status;
    }
}
