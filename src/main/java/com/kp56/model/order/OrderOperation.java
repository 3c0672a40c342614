package com.kp56.model.order;

/**
 * 订单操作类型
 */
public interface OrderOperation {
    /**
     * 发货人创建订单
     */
    int SENDER_CREATE_ORDER = 101;

    /**
     * 发货人取消运单
     */
    int SENDER_CANCEL_ORDER = 102;

    /**
     * 发货人修改报价
     */
    int SENDER_MODIFY_PRICE = 103;

    /**
     * 发货人在线一口价支付
     */
    int SENDER_PAID = 104;
    /**
     * 订单到期
     */
    int SENDER_CREATE_ORDER_TIMEOUT = 105;
    /**
     * 把人工补加价确认回款的金额添加到预计回款中（possible）
     */
    int SENDER_MODIFY_MONEY = 106;

    /**
     * 发货人确认回款
     */
    int SENDER_RECE_MONEY = 107;

    /**
     * 发货人评价司机
     */
    int SENDER_EVALUATE_DRIVER = 108;

    /**
     * 己方评价对方(车主对车主)
     */
    int SENDER_EVALUATE_DRIVER_TO_DRIVER = 109;
    /**
     * 己方评价对方(车主对发货方)
     */
    int SENDER_EVALUATE_DRIVER_TO_SENDER = 110;

    /**
     * 收货人确认收货
     */
    int RECEIVER_CONFIRM_RECEIVE = 201;

    /**
     * 收货人在线一口价支付
     */
    int RECEIVER_PAID = 202;

    /**
     * 车主抢单
     */
    int DRIVER_GRAB_ORDER = 301;

    /**
     * 车主取消运单
     */
    int DRIVER_CANCEL_ORDER = 302;

    /**
     * 车主确认装货
     */
    int DRIVER_CONFIRM_LOAD = 303;

    /**
     * 车主确认送达
     */
    int DRIVER_CONFIRM_DELIVERY = 304;

    /**
     * 车主确认回程
     */
    int DRIVER_CONFIRM_BACK = 305;

    /**
     * 车主在线一口价支付
     */
    int DRIVER_CONFIRM_PAID = 306;
    /**
     * 车主确认回款
     */
    int DRIVER_RECE_MONEY = 307;

    /**
     * 车主预约确认运费
     */
    int DRIVER_CONFIRM_BOOKING_CARRIAGE = 308;
    /**
     * 车主补单
     */
    int DRIVER_SUPPLEMENT_ORDER = 309;

    /**
     * 发送端确认指派运单
     */
    int ASSIGN_ORDER = 402;
    /**
     * 运单补贴
     */
    int ORDER_ALLOWANCE = 403;
}
