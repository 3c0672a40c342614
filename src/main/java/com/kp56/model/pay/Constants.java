/*
 * Holds a static, non-final app identifier that stays null until assigned.
 */
package com.kp56.model.pay;

public class Constants {
    public static String APP_ID;
}
