/*
 * Application startup: it loads saved usage, account and customer data, then posts one
 * StartCompleteEvent saying how startup ended, with no network, with no login token, or with a
 * login result. With a network, setup runs on a background thread and may auto-login; that login's
 * LoginEvent comes back to onEventMainThread, which finishes startup. Without a network, local
 * data loads on the calling thread and startup finishes at once. It also fills in the base class's
 * kick-out, role, login screen, folder and notice-manager hooks.
 */
package com.kp56.d;

import com.baidu.mapapi.SDKInitializer;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.network.NetWorkUtils;
import com.kp56.biz.ad.NoticeManager;
import com.kp56.biz.usage.UsageHelper;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.d.biz.account.CstmInfoHelper;
import com.kp56.d.biz.account.WorkCenter;
import com.kp56.d.biz.ad.NoticeManagerD;
import com.kp56.d.biz.push.PushInitHelper;
import com.kp56.d.biz.tts.Speecher;
import com.kp56.d.biz.upd.AppUpdateHandler;
import com.kp56.d.events.StartCompleteEvent;
import com.kp56.d.model.account.WorkStatus;
import com.kp56.d.ui.LoginUI;
import com.kp56.events.account.LoginEvent;
import com.kp56.model.account.Account;
import com.kp56.net.KpSession;

import de.greenrobot.event.EventBus;

public class App extends MyApp {

    public StartCompleteEvent startEvent;

    @Override
    public void onCreate() {
	super.onCreate();
	// Nothing below runs unless isMyProcess is set, and then no start event is posted at all.
	if (isMyProcess) {

	    if (NetWorkUtils.isNetworkConnected()) {
		SDKInitializer.initialize(mContext);
		initAsync();
	    } else {// 不需要检查app version, 也不需要进行异步
		UsageHelper.loadAll();
		KpSession.getInstance().loadSavedAccount();
		KpSession.getInstance().loadSavedCstmInfo(CstmInfoHelper.load());
		startEvent = new StartCompleteEvent(StartCompleteEvent.WITHOUT_NETWORK);
		noticeStartComplete();
	    }
	}
    }

    private void initAsync() {

	new Thread(new Runnable() {

	    @Override
	    public void run() {
		// 0.load usage
		UsageHelper.loadAll();

		// 1.加载账号信息
		KpSession.getInstance().loadSavedAccount();
		KpSession.getInstance().loadSavedCstmInfo(CstmInfoHelper.load());
		// 2.复制TTS资源
		Speecher.copyTTSRes(mContext);
		// 3.处理app更新
		AppUpdateHandler.handleAppUpdate();
		// 4.初始化推送设备
		PushInitHelper.init(mContext);

		// 5.声明startEvent, 进行自动登陆
		Account acct = KpSession.getInstance().getSavedAccount();

		// Network is checked again after the slow setup steps, since it may have dropped in the
		// meantime.
		if (!NetWorkUtils.isNetworkConnected()) {// 启动时检测网络
		    startEvent = new StartCompleteEvent(StartCompleteEvent.WITHOUT_NETWORK);
		    noticeStartComplete();
		} else {// 网络通畅, 检测账户token

		    // A saved account without a token cannot auto-login, so startup ends by pointing at
		    // the login screen.
		    if (acct == null || acct.token == null) {
			// 启动到登陆页
			startEvent = new StartCompleteEvent(StartCompleteEvent.WITHOUT_LOGIN_TOKEN);
			noticeStartComplete();
		    } else {
			// 自动登陆
			AccountManager.getInstance().loginAuto(acct);
		    }
		}
	    }

	}).start();
    }

    /**
     * 登陆结果事件通知
     * 
     * @param event
     */
    public void onEventMainThread(LoginEvent event) {
	// Events whose mode is 1 are ignored here; any other login result ends startup, whether it
	// succeeded or failed.
	if (1 != event.mode) {

	    if (event.status == 0) {// 登陆成功
		if (WorkStatus.ON_WORK == event.workState) {// 同步上班状态
		    WorkCenter.getInstance().onGoToWorkSuccess();
		}
		// 同步抢单状态
		WorkCenter.getInstance().setListenState(event.listen);
		// 查询用户信息
		AccountManager.getInstance().queryCstmInfo();
	    }

	    startEvent = new StartCompleteEvent(event);

	    // 通知启动初始化完成
	    noticeStartComplete();
	}
    }

    /**
     * 通知启动初始化完成
     */
    private void noticeStartComplete() {
	// The flag is set before posting, so subscribers already see the key data marked as
	// initialised.
	isAppKeyDataInited = true;
	EventBus.getDefault().post(startEvent);
    }

    @Override
    protected void onKicked() {
	KpSession.getInstance().onLogout();
	// Work state is reset only when on work; onGoOffWorkSuccess also signals the core service and
	// stops location picking.
	if (WorkCenter.getInstance().isOnWork()) {
	    WorkCenter.getInstance().onGoOffWorkSuccess();
	}
    }

    @Override
    protected void onConfirmKicked() {
	exitApp();
    }

    @Override
    protected int getRole() {
	return 2;
    }

    @Override
    protected Class<?> getLoginUI() {
	return LoginUI.class;
    }

    @Override
    public String getFolderName() {
	return "kuyun_siji";
    }

    @Override
    public NoticeManager getNoticeManager() {
	return NoticeManagerD.getInstance();
    }

}
