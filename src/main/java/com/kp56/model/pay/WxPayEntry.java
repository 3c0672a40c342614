/*
 * Declares an empty public class; it holds no fields or behaviour.
 */
package com.kp56.model.pay;

public class WxPayEntry {
}
