/*
 * Push command that carries a driver subsidy amount as the string aw.
 */
package com.kp56.events.push;

import com.talsanex.push.PushCmd;

/**
 * 车主补贴
 */
public class PushEventDriverAward extends PushCmd {
    public String aw; //补贴金额
}
