package com.kp56.model.order;

/**
 * 订单的报价类型
 */
public interface PriceType {
    /**
     * 有标价
     */
    int NORMAL = 1;
    /**
     * 无标价
     */
    int STANDARD = 2;
    /**
     * 无报价
     */
    int DISCUSS = 3;
}
