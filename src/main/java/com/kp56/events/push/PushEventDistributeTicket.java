/*
 * Push command for a voucher being handed out, with a memo and a type tp.
 */
package com.kp56.events.push;

import com.talsanex.push.PushCmd;

/**
 * 分配代金券
 */
public class PushEventDistributeTicket extends PushCmd {
    public String memo;
    public int tp = 1; //代金券类型，1代金券
}
