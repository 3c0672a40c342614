package com.kp56.events.account;

/**
 * 同服务器交互完成后, 退出当前界面通知.
 */
public class LogoutEvent {
}
