/*
 * Routes a version-check result by how the check was started. For a manual check, every response
 * and every network error becomes a VersionCheckEvent on EventBus. For an automatic check, only
 * responses with status 0 reach AppUpdManager.onCheckResult, and network errors are dropped.
 */
package com.kp56.biz.update;

import com.android.volley.Response;
import com.talsanex.network.BaseResponseListener;
import com.kp56.events.upd.VersionCheckEvent;
import com.kp56.model.usage.AppNewVersion;
import com.kp56.net.upd.AppVersionCheckResponse;

import de.greenrobot.event.EventBus;

public class AppVersionCheckListener extends BaseResponseListener
		implements Response.Listener<AppVersionCheckResponse> {
    private boolean manual;

    public AppVersionCheckListener(boolean manual) {
        this.manual = manual;
        // The inherited toastErr flag follows manual, so only user-started checks turn it on.
        toastErr = manual;
    }

	@Override
	public void onResponse(AppVersionCheckResponse response) {
		dealCommnBiz(response);

        // Built before status is looked at, so a manual event carries versionInfo even when the
        // check failed.
        AppNewVersion versionInfo = new AppNewVersion(response);
        if (manual) {
            VersionCheckEvent event = new VersionCheckEvent();
            event.status = response.status;
            event.errorMsg = response.errorMsg;
            event.manual = manual;
            event.versionInfo = versionInfo;
            EventBus.getDefault().post(event);
        } else {
            if (response.status == 0) {
                AppUpdManager.onCheckResult(versionInfo);
            }
        }
	}

    @Override
	protected void onNetWorkError(int errorCode, final String errorMsg) {
        VersionCheckEvent event = new VersionCheckEvent();
        event.manual = manual;
        // The network errorCode goes into status, and versionInfo stays unset; subscribers must
        // not expect version data on this path.
        event.status = errorCode;
        if (manual) {
            EventBus.getDefault().post(event);
        }
	}
}
