/*
 * Driver home screen: shows profile data from the KpSession customer info, the balance and points
 * fetched through AccountManager, and controls for going on or off work and for listening for
 * orders. User actions call WorkCenter or AccountManager, which return whether a request was sent.
 * Replies come back as EventBus events handled on the main thread; these close the progress
 * dialog, update WorkCenter state, and redraw the work button or revert the listen switch.
 * onCreate also checks for an app update, posts a welcome notification and starts CoreService. The
 * back key hides the slide menu or sends the task to the background instead of finishing.
 */
package com.kp56.d.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.ui.widget.SlideSwitch;
import com.talsanex.utils.common.UiUtils;
import com.talsanex.utils.device.DensityUtils;
import com.talsanex.utils.device.DeviceUtils;
import com.kp56.biz.update.AppUpdManager;
import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.d.biz.account.WorkCenter;
import com.kp56.d.biz.noti.NotificationCenter;
import com.kp56.d.events.account.ListenStateEvent;
import com.kp56.d.events.account.QueryHomeInfoEvent;
import com.kp56.d.events.account.WorkStatusEvent;
import com.kp56.d.model.account.CstmInfo;
import com.kp56.d.model.account.ListenState;
import com.kp56.d.model.account.WorkStatus;
import com.kp56.d.service.CoreService;
import com.kp56.d.ui.activity.ShareActivityUI;
import com.kp56.d.ui.order.GrabOrderUI;
import com.kp56.d.ui.settings.HomeMenu;
import com.kp56.events.account.CstmInfoRefreshEvent;
import com.kp56.net.KpSession;
import com.kp56.ui.BaseUI;

import de.greenrobot.event.EventBus;

/**
 * 首页
 */
public class HomeUI extends BaseUI implements View.OnClickListener, SlideSwitch.SlideSwitchListener{
    /**
     * Created in initSlideMenu; onDestroy, onClick and the back key all use it, so it must exist
     * before any of them run.
     */
    private HomeMenu menu;
    private View menuBtn;

    private BadgeView newsView;

    private ImageView btnWork;
    private SlideSwitch swtListenOrder;
    /**
     * Last customer info read by showCstmInfo; the CstmInfoRefreshEvent handler checks it to
     * decide whether to refresh the home statistics.
     */
    private CstmInfo cstmInfo;

    private TextView nameView, carTypeView, balanceView, pointView, plateNumView;
    private ImageView levelView;
    /**
     * Kept so onDestroy can dismiss the GPS prompt if it is still on screen.
     */
    private Dialog gpsSettingDlg;

    // 分享赚钱
    private TextView tvHomeShare;

    // GPS 设置变化监听
    private final ContentObserver mGpsMonitor = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DeviceUtils.isGPSOpened();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
        initViews();
        AppUpdManager.checkAppVersion(false);
        NotificationCenter.getInstance().notifyWelcome();

        Intent intent = new Intent(context, CoreService.class);
        startService(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balance and points are fetched again every time the screen comes to the front, including
        // on return from another screen.
        queryHomeInfo();
    }

    private void initViews() {
        setContentView(R.layout.home);

        tvHomeShare = (TextView)findViewById(R.id.tv_share_get_money);
        tvHomeShare.setText(R.string.share_get_money);
        UiUtils.visible(tvHomeShare);
        tvHomeShare.setOnClickListener(this);

        levelView = (ImageView) findViewById(R.id.driver_level);
        nameView = (TextView) findViewById(R.id.driver_name);
        carTypeView = (TextView) findViewById(R.id.car_type);
        balanceView = (TextView) findViewById(R.id.account_balance);
        pointView = (TextView) findViewById(R.id.account_points);
        plateNumView = (TextView) findViewById(R.id.plate_no);

        btnWork = (ImageView) findViewById(R.id.btn_start_work);
        btnWork.setOnClickListener(this);
        // Must come after the btnWork lookup, since showWorkBtn sets the button image from
        // WorkCenter's on-work state.
        showWorkBtn();

         swtListenOrder = (SlideSwitch) findViewById(R.id.swt_listen_order);
        swtListenOrder.setSwitchListener(this);
        // The switch starts from WorkCenter's stored listen state, and its listener is already
        // attached at this point.
        swtListenOrder.setState(WorkCenter.getInstance().isListen(), false);

        findViewById(R.id.to_grab_ui_btn).setOnClickListener(this);
        showCstmInfo();
        initSlideMenu();
    }

    private void showNews() {
        // The badge is built once on first use and then reused; it is an 8 dp dot with no text,
        // pinned to the left menu icon.
        if (newsView == null) {
            newsView = new BadgeView(HomeUI.this);
            newsView.setTargetView(findViewById(R.id.ic_left_menu));
            newsView.setText("");
            int size = DensityUtils.dip2px(8);
            newsView.setWidth(size);
            newsView.setHeight(size);
            newsView.setBadgeMargin(4, 8, 0, 0);
        }

        UiUtils.visible(newsView);
    }

    private void hideNews() {
        UiUtils.gone(newsView);
    }

    private void showCstmInfo() {
        cstmInfo = (CstmInfo) KpSession.getInstance().getCstmInfo();
        // Null info leaves every view unchanged. A null name, plate or car leaves that view's
        // earlier text, and the car type view is only made visible once a car value exists.
        if (cstmInfo != null) {
            levelView.setImageLevel(cstmInfo.level);

            if (cstmInfo.name != null) {
                nameView.setText(cstmInfo.name);
            }

            if (cstmInfo.plateNum != null) {
                plateNumView.setText(cstmInfo.plateNum);
            }

            if (cstmInfo.car != null) {
                UiUtils.visible(carTypeView);
                carTypeView.setText(cstmInfo.car);
            }
        }
    }
    /**
     * 菜单
     */
    private void initSlideMenu() {
        menuBtn = findViewById(R.id.menu_btn);
        menuBtn.setOnClickListener(this);

        menu = new HomeMenu(this);
    }

    @Override
    protected void onDestroy() {
        hideGpsAlertDlg();
        menu.onDestroy();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WorkStatusEvent event) {
        closeNetProgressDlg();

        // Status 0 means success. A successful go-to-work also opens the grab-order screen;
        // failures are only reported to WorkCenter through its fail callbacks.
        if (WorkStatus.ON_WORK == event.workStatus) {
            if (event.status == 0) {
                NotificationCenter.getInstance().notifyGoWork();
                WorkCenter.getInstance().onGoToWorkSuccess();
                Intent intent = new Intent();
                intent.setClass(this, GrabOrderUI.class);
                startActivity(intent);
            } else {
                WorkCenter.getInstance().onGoToWorkFail();
            }
        } else if (WorkStatus.OFF_WORK == event.workStatus){
            if (event.status == 0) {
                NotificationCenter.getInstance().notifyOffWork();
                WorkCenter.getInstance().onGoOffWorkSuccess();
            } else {
                // Only the undone-order failure gets a user notification; other off-work failures
                // only reach WorkCenter.
                if (WorkStatusEvent.FAIL_BECAUSE_UNDONE_ORDER == event.status) {
                    NotificationCenter.getInstance().notifyCannotOffWork();
                }
                WorkCenter.getInstance().onGoOffWorkFail();
            }
        }
        // Redrawn in every case, because the WorkCenter callbacks above may have changed the
        // on-work state.
        showWorkBtn();
    }

    private void showWorkBtn() {
        if (WorkCenter.getInstance().isOnWork()) {
            btnWork.setImageResource(R.drawable.btn_get_off_work);
        } else {
            btnWork.setImageResource(R.drawable.btn_start_work);
        }
    }

    public void onEventMainThread(QueryHomeInfoEvent event) {
        if (event.status == 0) {
            // A missing balance is shown as 0; on a non-zero status both labels keep their
            // previous text.
            String s = event.balance == null ? "0" : event.balance;
            balanceView.setText(getString(R.string.some_money, s));
            pointView.setText(getString(R.string.some_point, event.point));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_work:
                commute();
                break;

            case R.id.menu_btn:
                menu.toggle();
                break;

            case R.id.to_grab_ui_btn:
                goToGrabUI();
                break;
            case R.id.tv_share_get_money:
                goShare();
                break;
            default:
                break;
        }
    }

    private void goShare() {
        // The share screen opens only when isNeedLogin returns false.
        if (!isNeedLogin()) {
            goShareActivity();

        }
    }

    private void goShareActivity() {
        Intent intent = new Intent(context, ShareActivityUI.class);
        startActivity(intent);
    }

    /**
     * 查询首页统计信息
     */
    public void queryHomeInfo() {
        CstmInfo cstmInfo = (CstmInfo) KpSession.getInstance().getCstmInfo();

        // Without customer info there is no userId, so no query is sent and the labels stay as
        // they are.
        if (cstmInfo != null) {
            AccountManager.getInstance().queryHomeInfo(cstmInfo.userId);
        }
    }


    /**
     * 上下班打卡
     */
    private void commute() {
        // True only when WorkCenter reports that a request went out; the progress dialog it
        // triggers is closed by the WorkStatusEvent handler.
        boolean syncResult = false;

        if (WorkCenter.getInstance().isOnWork()) {
            syncResult = WorkCenter.getInstance().goOffWork();
        } else {
            // A device without GPS goes to work at once. One that has GPS switched off gets the
            // settings prompt instead, and no request is sent.
            if (DeviceUtils.hasGPS() && !DeviceUtils.isGPSOpened()) {
                showSettingGPSDlg();
                // notice open gps
            } else {
                syncResult = WorkCenter.getInstance().goToWork();
            }
        }

        if (syncResult) {
            showNetProgressDlg();
        }
    }

    private void showSettingGPSDlg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 设置Title的内容
        builder.setTitle(R.string.app_name);
        // 设置Content来显示一个信息
        builder.setMessage(R.string.gps_need_open_tips);
        // 设置一个PositiveButton
        builder.setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeviceUtils.goOpenGPS();
                dialog.dismiss();
            }
        });
        // 设置一个NegativeButton
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        gpsSettingDlg = builder.create();
        gpsSettingDlg.show();
    }

    private void hideGpsAlertDlg() {
        // The dialog field stays null until the first prompt, so this check covers onDestroy when
        // the prompt was never shown.
        if (gpsSettingDlg != null
                && gpsSettingDlg.isShowing()) {
            gpsSettingDlg.dismiss();
        }
    }


    /**
     * 点抢单按钮
     */
    private void goToGrabUI() {
        // The grab-order screen opens only while on work; otherwise the user gets both a toast and
        // a notification to go to work first.
        if (WorkCenter.getInstance().isOnWork()) {
            Intent intent = new Intent();
            intent.setClass(MyApp.getContext(), GrabOrderUI.class);
            startActivity(intent);
        } else {
            toast(R.string.no_on_work);
            NotificationCenter.getInstance().notifyGoWorkFirst();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; other keys get the default handling.
        boolean result = true;

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (menu.isMenuShowing()) {
                menu.toggle();
            } else {
                moveTaskToBack(true);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public void onEventMainThread(CstmInfoRefreshEvent event) {
        showCstmInfo();
        // Statistics are requested only when the refreshed session actually holds customer info.
        if (cstmInfo != null) {
            queryHomeInfo();
        }
    }

    @Override
    public void switchClose(View v) {
        // A false result means no request was made, so the switch flips back at once; a sent
        // request is settled later by the ListenStateEvent handler.
        boolean result = AccountManager.getInstance().changeListen(ListenState.NO);
        if (!result) {
            swtListenOrder.reverse(false);
        }

    }

    @Override
    public void switchOpen(View v) {
        boolean result =AccountManager.getInstance().changeListen(ListenState.YES);
        if (!result) {
            swtListenOrder.reverse(false);
        }
    }

    public void onEventMainThread(ListenStateEvent event) {
        // A failed change reverts the switch; on success WorkCenter stores the listen value from
        // the event.
        if (event.status != 0) {
            swtListenOrder.reverse(false);
        } else {
            WorkCenter.getInstance().setListenState(event.listen);
        }
    }
}
