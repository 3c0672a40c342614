/*
 * Int codes that select which vouchers a query returns: all valid, usable, or invalid.
 */
package com.kp56.model.account;

/**
 * 查询代金券
 */
public interface TicketQueryType {
    int ALL_VALID = 1;
    int CAN_USED = 2;
    int INVALID = 3;
}
