/*
 * Int codes 0 to 3 for a voucher's state: unowned, owned, usable, or history.
 */
package com.kp56.model.account;

public interface TicketState {
    /**
     * 未拥有
     */
    int UNOWNED = 0;
    /**
     * 已拥有
     */
    int OWNED = 1;
    /**
     * 可使用
     */
    int CAN_USE_TICKET = 2;
    /**
     * 历史代金券
     */
    int HISTORY_TICKET = 3;
}
