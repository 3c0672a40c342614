package com.kp56.model.order;

/**
 * 投诉的类型
 */
public class ComplainType {

    /**
     * 客户 的投诉
     */
    public static final int CLIENT_TO_DRIVER = 1;

    /**
     * 车主 投诉 发货方
     */
    public static final int DRIVER_TO_SENDER = 2;

    /**
     * 车主 投诉收货方
     */
    public static final int DRIVER_TO_RECEIVER = 3;
}
