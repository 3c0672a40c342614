/*
 * Int codes 0 to 3 for a voucher's use: not used, used, in use, or expired.
 */
package com.kp56.model.account;

public interface TicketUseFlag {

    /**
     * 未使用
     */
    int NOT_USE = 0;

    /**
     * 已经使用
     */
    int HAVE_USED = 1;

    /**
     * 使用中
     */
    int USING = 2;

    /**
     * 无效过期
     */
    int INVALID = 3;
}
