/*
 * Response event that carries only the status code it is given.
 */
package com.kp56.events.account;

import com.kp56.events.BaseResponseEvent;

public class ComplainEvent extends BaseResponseEvent {

    public ComplainEvent(int status) {
        this.status = status;
    }
}
