/*
 * Response event for a list of activities. The one-argument constructor keeps the status it is
 * given. The response constructor always sets SUCCESS and copies the list from the response.
 */
package com.kp56.events.activity;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.activity.FavorableActivity;
import com.kp56.net.activity.FavorableActivityListResponse;

import java.util.List;

public class FavorableActivityListEvent extends BaseResponseEvent {

    public List<FavorableActivity> favorableActivityList;

    public FavorableActivityListEvent(int status) {
        this.status = status;
    }

    public FavorableActivityListEvent(int status, FavorableActivityListResponse response) {
        this.status = SUCCESS;
        this.favorableActivityList = response.favorableActivityList;
    }
}
