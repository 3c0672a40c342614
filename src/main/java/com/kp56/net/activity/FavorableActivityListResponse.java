/*
 * Holds a list of FavorableActivity entries returned by the server.
 */
package com.kp56.net.activity;

import com.kp56.model.activity.FavorableActivity;
import com.kp56.net.BaseResponse;

import java.util.List;

public class FavorableActivityListResponse extends BaseResponse {

	public List<FavorableActivity> favorableActivityList;
}
