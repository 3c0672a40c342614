/*
 * Event with no payload; posting it is the whole signal.
 */
package com.kp56.events.account;

/**
 * 订阅此事件以更新界面客户信息.
 */
public class CstmInfoRefreshEvent {

    public CstmInfoRefreshEvent() {}
}
