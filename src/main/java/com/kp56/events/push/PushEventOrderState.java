package com.kp56.events.push;

import com.talsanex.push.PushCmd;

public class PushEventOrderState extends PushCmd {
    /**
     * The short field names are read from the push payload as they are. Int fields left unset read
     * as 0.
     */
    public int sn; //sendReceiverType
    public String id; //orderId
    public String al; //alert
    public String oprt; //operator
    public String oc; //orderCode
    public String ep; //extra pay
    public int pst; //paystate
    public int rmst; //returnMoneyState
    public int st; //order state
    public int en; //assignNum
}
