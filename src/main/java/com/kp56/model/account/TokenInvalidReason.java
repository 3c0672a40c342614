/*
 * Int codes for why a session token became invalid, one of them for being kicked.
 */
package com.kp56.model.account;

public class TokenInvalidReason {

    public final static int ILLEGAL = 103;

    public final static int TIMEOUT = 104;

    /**
     * 踢人
     */
    public final static int KICKED = 105;
}
