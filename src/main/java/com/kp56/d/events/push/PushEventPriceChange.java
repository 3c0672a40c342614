/*
 * Order state push subtype that adds its own opr and prc strings.
 */
package com.kp56.d.events.push;

import com.kp56.events.push.PushEventOrderState;

/**
 * 价格发生了变化
 */
public class PushEventPriceChange extends PushEventOrderState{
	public String opr;//运费是否发生了变化
	public String prc;//订单运费
}
