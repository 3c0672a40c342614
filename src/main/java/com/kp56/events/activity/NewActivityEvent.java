package com.kp56.events.activity;

/**
 * 查询最新活动事件
 */
public class NewActivityEvent {
}
