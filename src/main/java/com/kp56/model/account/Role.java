/*
 * Int codes for the two user roles: customer is 1, driver is 2.
 */
package com.kp56.model.account;

public interface Role {
    /**
     * 客户
     */
    int CUSTOMER = 1;
    /**
     * 车主
     */
    int DRIVER = 2;
}
