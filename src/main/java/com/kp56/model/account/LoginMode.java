/*
 * Int codes for how a login happened: manual is 1, automatic is 2.
 */
package com.kp56.model.account;

public interface LoginMode {
    /**
     * 自动登陆
     */
    int AUTO = 2;
    /**
     * 手动登陆
     */
    int MANUAL = 1;
}
