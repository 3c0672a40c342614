/*
 * Order state push subtype that adds the opr and prc string fields.
 */
package com.kp56.d.events.push;

import com.kp56.events.push.PushEventOrderState;

/**
 * 此类型的消息下来表示司机账户金额和相关信息发生了变化
 */
public class PushEventMoneyChange extends PushEventOrderState {
	public String opr;
	public String prc;
}
