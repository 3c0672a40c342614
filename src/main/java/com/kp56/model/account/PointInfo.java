package com.kp56.model.account;

/**
 * 积分的金额信息
 */
public class PointInfo {
    /**
     * Both are whole-number point counts, not money amounts.
     */
    public int totalPoint; //总积分
    public int pointBalance; //积分余额
}
