/*
 * Response event pairing a status code with the PointInfo passed in beside it.
 */
package com.kp56.events.account;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.account.PointInfo;

public class QueryPointEvent extends BaseResponseEvent {

    public PointInfo pointInfo;

    public QueryPointEvent(int status, PointInfo pointInfo) {
        this.status = status;
        this.pointInfo = pointInfo;
    }
}
