package com.kp56.model.order;

/**
 * 查询运单的类型
 */
public class QueryOrderType {
    /**
     * 订单历史
     */
    public final static int FROM_ORDER_RECORD = 1;
    /**
     * 订单首页
     */
    public final static int FROM_ORDER_MAIN = 2;
    /**
     * 订单详情
     */
    public final static int FROM_ORDER_DETAIL = 3;


}
