package com.kp56.model.account;

public class Ticket {

    public final static int PREFERENTIAL_CASH = 0; // 抵用现金
    public final static int PREFERENTIAL_DISCOUNT = 1; // 折扣优惠
    public String ticketId; //代金券ID
    public String id;
    /**
     * Defaults to 1, the same value that PushEventDistributeTicket.tp starts with.
     */
    public int type = 1; //代金券类型，1为代金券
    public String parValue; //代金券面值
    public String invalidTime;
    public String validTime;
    /**
     * TicketUseFlag also defines USING (2) and INVALID (3), beyond the 0/1 named here.
     */
    public int useFlag = 0; //使用标记，0表示未使用,1表示使用
    public String memo;
    public int preferentialType = PREFERENTIAL_CASH; //优惠券类型  0：抵用现金   1：折扣优惠
    public String minPrice; // 消费其金额
    public long createTime; //创建时间
}
