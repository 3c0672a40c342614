/*
 * Wakes the core service on screen-on, unlock, each minute tick and connectivity change by
 * starting CoreService with the wake_up_app action; other broadcasts are only logged.
 */
package com.kp56.d.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talsanex.utils.logger.LogX;
import com.kp56.d.service.CoreService;

public class CoreReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogX.i("CoreReceiver","action:" + action);

        if (Intent.ACTION_SCREEN_ON.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action)
                || Intent.ACTION_TIME_TICK.equals(action)
                || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // 唤醒核心服务
            Intent coreIntent = new Intent(context, CoreService.class);
            // The wake_up_app action marks this start apart from the one in HomeUI, which sends no
            // action.
            coreIntent.setAction("wake_up_app");
            context.startService(coreIntent);
        }
    }
}
