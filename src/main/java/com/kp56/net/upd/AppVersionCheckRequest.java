/*
 * Sends the app's current version code through TQueryAppVersion; os stays at its default of 1.
 */
package com.kp56.net.upd;

import com.kp56.net.BaseRequest;

/**
 * 发送版本检查信息
 * 
 */
public class AppVersionCheckRequest extends BaseRequest {

    public AppVersionCheckRequest(int ver) {
        super();
        this.version = ver;
    }

    @Override
    public String getTrsName() {
        return "TQueryAppVersion";
    }

    /**
     * 当前版本号
     */
    public int version;

    /**
     * 操作系统 1-android 2-ios
     */
    public int os = 1;
}
