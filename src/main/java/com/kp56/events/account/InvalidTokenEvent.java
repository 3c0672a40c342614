/*
 * Event carrying the reason code given to its constructor, with no status.
 */
package com.kp56.events.account;

public class InvalidTokenEvent {

    public int reason;

    public InvalidTokenEvent(int reason) {
        this.reason = reason;
    }
}
