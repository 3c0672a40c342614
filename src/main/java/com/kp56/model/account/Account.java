/*
 * Account data for the logged-in user: identity, session token fields, phone, push alias and
 * credit figures, plus int codes for user and customer kinds.
 */
package com.kp56.model.account;

import com.kp56.biz.usage.UsageHelper;

public class Account {

    public final static int USER_OLD = 0;
    public final static int USER_NEW = 1;
    public final static int USER_OLD_NO_PUSH_ALIAS = 2;

    public final static int CUSTOMER_NORMAL = 0;
    public final static int CUSTOMER_PRIVATE = 1;

    public int newFlag;
    public String userId;
    public String name;
    /**
     * Read from UsageHelper each time an Account is constructed.
     */
    public String deviceId = UsageHelper.getDeviceId();
    public String token;
    public String tokenId;
    public String phone;
    public String alias;
    public int credit;
    public int familiar;
    public int flag=0;
}
