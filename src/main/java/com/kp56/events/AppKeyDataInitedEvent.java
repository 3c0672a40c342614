package com.kp56.events;

/**
 * 可能要从服务器取一些数据才能启动完成, 包括基础数据和业务数据.
 * 本事件表示这些数据是否正常取得及是否要处理
 */
public class AppKeyDataInitedEvent {
}
