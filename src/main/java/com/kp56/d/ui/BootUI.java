/*
 * Splash screen that waits for the app's key startup data, then routes to the guide, login or home
 * screen while staying visible for at least two seconds. Readiness is detected two ways: mHandler
 * polls MyApp every 200 ms, and a StartCompleteEvent can arrive on the EventBus. The
 * isWaitKeyDataInit flag lets only the first of these act. Startup failures such as no network
 * show a notice whose OK exits the app. Navigation goes through handler messages so the minimum
 * stay can delay it, and results from the guide or login screen rerun the routing.
 */
package com.kp56.d.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.network.NetWorkUtils;
import com.kp56.biz.usage.UsageHelper;
import com.kp56.d.App;
import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.d.events.StartCompleteEvent;
import com.kp56.d.ui.guide.GuideUI;
import com.kp56.net.KpSession;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

/**
 * 启动界面
 */
public class BootUI extends BaseUI {
    /**
     * Milliseconds the splash must stay up, measured from startTime, which is set at the top of
     * onCreate.
     */
    private static final long MIN_STAY_TIME = 2000;
    private final int CHECK_APP_INIT = 1000;
    private static final int GO_GUIDE = 1001;
    private static final int GO_HOME = 1003;

    private boolean isFisrtOpen = false; // 是否第一次启动
    private long startTime;  // 开始时间
    /**
     * Cleared once startup handling begins, which stops the polling loop and makes a later
     * StartCompleteEvent do nothing.
     */
    private boolean isWaitKeyDataInit = true;   // 是否等待关键数据初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boot);
        EventBus.getDefault().register(this);
        mHandler.sendEmptyMessageDelayed(CHECK_APP_INIT, 200);
   }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any pending poll or delayed navigation so it cannot start a screen after this
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 等待关键数据初始化, 并在最短停留时间后跳转界面
     */
    @SuppressWarnings("deprecation")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Polling branch: retries every 200 ms until MyApp reports the key data ready; nothing
            // else runs for this message while waiting.
            if (CHECK_APP_INIT == msg.what && isWaitKeyDataInit) {
                if (MyApp.getApp().isAppKeyDataInited) {
                    onAppStartComplete();
                } else {
                    this.sendEmptyMessageDelayed(CHECK_APP_INIT, 200);
                }

                return;
            }

            long stayTime = System.currentTimeMillis() - startTime;
            if (stayTime < MIN_STAY_TIME) {
                // Navigation that arrives early is reposted with the remaining delay; for example,
                // at 500 ms elapsed it is resent 1500 ms later. A copy is needed because the
                // looper recycles msg after this method returns.
                Message newMsg = obtainMessage();
                newMsg.copyFrom(msg);
                sendMessageDelayed(newMsg, MIN_STAY_TIME - stayTime);
                return;
            }

            switch (msg.what) {
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_LOGIN:
                    goLogin();
                    break;
                case GO_HOME:
                    goHome();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    public void onEventMainThread(StartCompleteEvent event) {
        if (isWaitKeyDataInit) {
            onAppStartComplete();
        }
    }

    private void onAppStartComplete() {
        isWaitKeyDataInit = false;

        // Reads the event stored on App rather than the one passed to onEventMainThread, so the
        // poll path and the event path see the same scene.
        StartCompleteEvent event = ((App) App.getApp()).startEvent;

        if (StartCompleteEvent.WITHOUT_NETWORK == event.scene) {
            showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.start_without_network, false);
        } else if (StartCompleteEvent.WITHOUT_LOGIN_TOKEN == event.scene) {
            dispatchUI();
        } else if (StartCompleteEvent.AUTO_LOGIN_FAIL_BAD_NETWORK == event.scene) {
            // With the network up, the failure is blamed on the server; otherwise it is blamed on
            // the device's connection.
            if (NetWorkUtils.isNetworkConnected()) {
                showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.login_fail_server_unreachble, false);
            } else {
                showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.login_fail_bad_network, false);
            }
        } else {
            dispatchUI();
        }
    }

    private void dispatchUI() {
        // Order matters: a first launch goes to the guide even if the session is already logged
        // in.
        isFisrtOpen = UsageHelper.isAppFirstOpen();

        if (isFisrtOpen) {
            // 第一次打开则跳转到引导页
            mHandler.sendEmptyMessage(GO_GUIDE);
        } else if (KpSession.getInstance().isLoggedIn()) {
            // 如果用户已经登录, 则跳转到 Home
            mHandler.sendEmptyMessage(GO_HOME);
        } else {
            // 跳转登录界面
            mHandler.sendEmptyMessage(GO_LOGIN);
        }
    }

    private void goHome() {
        Intent intent = new Intent(this, HomeUI.class);
        startActivity(intent);
        finish();
    }

    /**
     * 进入引导页面
     */
    private void goGuide() {
        Intent intent = new Intent(this, GuideUI.class);
        startActivityForResult(intent, GO_GUIDE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the guide, the first-open flag is saved so the rerun of dispatchUI moves on to
        // home or login. After login, customer info is refreshed and dispatchUI picks home if the
        // session is now logged in, or login again if not.
        if (GO_GUIDE == requestCode) {
            UsageHelper.setAppOpened();
            isFisrtOpen = false;

            dispatchUI();
        } else if (GO_LOGIN == requestCode){
            AccountManager.getInstance().queryCstmInfo();

            dispatchUI();
        }
    }

    @Override
    protected void onConfirmDlgOk(DialogInterface dialog, int which, int bizCode) {
        super.onConfirmDlgOk(dialog, which, bizCode);
        switch (bizCode) {
            case CONFIRM_FOR_NOTICE:
                // Every startup notice uses CONFIRM_FOR_NOTICE, so confirming any of them quits
                // the app.
                MyApp.getApp().exitApp();
                return;
        }
    }
}
