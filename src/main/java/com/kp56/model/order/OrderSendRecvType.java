/*
 * Int codes for the side of an order: sending is 1, receiving is 2.
 */
package com.kp56.model.order;

public interface OrderSendRecvType {
    /**
     * 发货端
     */
    int SEND = 1;
    /**
     * 收货端
     */
    int RECEIVE = 2;
}
