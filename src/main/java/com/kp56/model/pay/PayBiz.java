/*
 * Declares integer payment business codes, currently one: the order-fee code.
 */
package com.kp56.model.pay;

public interface PayBiz {
	int ORDER_FEE = 0x01;
}
