/*
 * Event carrying an order id and an op code, both set by the constructor.
 */
package com.kp56.events.order;

/**
 * 刷新订单状态事件
 */
public class RefreshOrderStateEvent {

    public String orderId;
    public int op;

    public RefreshOrderStateEvent(String orderId, int op) {
        this.orderId = orderId;
        this.op = op;
    }
}
