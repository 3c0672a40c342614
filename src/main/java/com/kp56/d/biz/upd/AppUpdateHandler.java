/*
 * Runs per-version steps when the installed version code is above the stored one, then stores the
 * current code so they run once per upgrade.
 */
package com.kp56.d.biz.upd;

import com.talsanex.utils.device.SystemUtils;
import com.kp56.biz.usage.UsageHelper;

public class AppUpdateHandler {

    public static void handleAppUpdate() {
        int storedVerId = UsageHelper.getStoreVersionId();
        int verId = SystemUtils.getAppVersionCode();
        // E.g. stored 1 and installed 3: both checks pass and setAppNotOpened runs twice.
        if (storedVerId < verId) {
            // 逐版本记录
            if(storedVerId<2){
                 UsageHelper.setAppNotOpened();
            }
            if(storedVerId<3){
                UsageHelper.setAppNotOpened();
            }
            UsageHelper.storeVersionId(SystemUtils.getAppVersionCode());
        }
    }
}
