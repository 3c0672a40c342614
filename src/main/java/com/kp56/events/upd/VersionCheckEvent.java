/*
 * Response event for a new-version check, holding the version details and whether the check was
 * manual.
 */
package com.kp56.events.upd;

import com.kp56.events.BaseResponseEvent;
import com.kp56.model.usage.AppNewVersion;

/**
 * 检查新版本的事件
 */
public class VersionCheckEvent extends BaseResponseEvent {

    public boolean manual; //是否是手动触发的
    public AppNewVersion versionInfo;
}
