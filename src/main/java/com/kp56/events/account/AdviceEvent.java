/*
 * Response event whose only payload is its status code.
 */
package com.kp56.events.account;

import com.kp56.events.BaseResponseEvent;

public class AdviceEvent extends BaseResponseEvent {

    public AdviceEvent(int status) {
        this.status = status;
    }
}
