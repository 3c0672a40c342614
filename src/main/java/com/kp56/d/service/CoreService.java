/*
 * Keeps a sticky background service running and restarts location reporting when it is woken.
 * onCreate registers a CoreReceiver for screen-on and time-tick broadcasts, and onDestroy
 * unregisters it. Each onStartCommand checks the intent action, the login state and the on-work
 * state before starting the LocationPicker timer.
 */
package com.kp56.d.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.talsanex.utils.logger.LogX;
import com.kp56.d.biz.account.WorkCenter;
import com.kp56.d.biz.loc.LocationPicker;
import com.kp56.d.receiver.CoreReceiver;
import com.kp56.net.KpSession;

/**
 * 核心服务, 保持应用常驻, 被唤醒时恢复定位上报
 */
public class CoreService extends Service {

    private CoreReceiver coreReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // 亮屏和时间变化广播只能动态注册
        coreReceiver = new CoreReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(coreReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system recreates a sticky service after killing it, so the
        // action is read without assuming an intent.
        String action = intent == null ? null : intent.getAction();
        LogX.i("CoreService", "action:" + action);

        // onwork/offwork: 定位的开始与停止由 WorkCenter 完成, 这里只保持服务运行
        if ("wake_up_app".equals(action)
                && KpSession.getInstance().isLoggedIn()
                && WorkCenter.getInstance().isOnWork()) {
            LocationPicker.getInstance().startTimerTask();
        }
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; the receiver has to be unregistered before the
        // service goes away.
        unregisterReceiver(coreReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
