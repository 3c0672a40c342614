package com.kp56.model.order;

/**
 * 订单完成状态
 */
public interface OrderCompleteState {
    /**
     * 已完成
     */
    int COMPLETED = 1;
    /**
     * 未完成
     */
    int UN_COMPLETED = 2;
}
