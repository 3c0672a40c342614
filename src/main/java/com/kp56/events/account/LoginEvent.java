/*
 * Login response event holding the mode and the status. The three-argument constructor also copies
 * the account fields from a LoginResponse.
 */
package com.kp56.events.account;

import com.kp56.events.BaseResponseEvent;
import com.kp56.net.account.LoginResponse;

/**
 * 登录事件
 */
public class LoginEvent extends BaseResponseEvent {

    public static final int TOKEN_INVALID = 105;

    public int mode;
    public String userName;
    public int flag;
    public int newFlag;
    public int workState;
    public int listen;
    public int credit;
    public int ticketFlag;
    public String ticketMemo;
    
    /**
     * Leaves userName and ticketMemo null and the int account fields zero, so hasNewTicket returns
     * false.
     */
    public LoginEvent(int mode, int status) {
        this.mode = mode;
        this.status = status;
    }

    public LoginEvent(int mode, int status, LoginResponse resp) {
        // resp must not be null, because its fields are read directly.
        this.userName = resp.userName;
        this.mode = mode;
        this.status = status;
        this.flag = resp.flag;
        this.newFlag = resp.newFlag;
        this.workState = resp.workState;
        this.listen = resp.listen;
        this.credit = resp.credit;
        this.ticketFlag = resp.ticketFlag;
        this.ticketMemo = resp.ticketMemo;
    }

    public boolean hasNewTicket() {
        // Any positive ticketFlag counts; zero or a negative value means none.
        return ticketFlag > 0;
    }
}
