package com.talsanex.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import com.talsanex.R;
import com.talsanex.cfg.JConfigs;
import com.talsanex.ui.widget.ConfirmDialog;
import com.talsanex.ui.widget.MyToast;
import com.talsanex.ui.widget.NewVersionDialog;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.device.SystemUtils;
import com.talsanex.utils.logger.LogX;
import com.kp56.biz.ad.NoticeManager;
import com.kp56.cfg.ServerConfigs;
import com.kp56.events.account.InvalidTokenEvent;
import com.kp56.events.push.PushEventNotice;
import com.kp56.model.account.TokenInvalidReason;
import com.kp56.model.order.MoneyReturnState;
import com.kp56.model.order.OrderState;
import com.kp56.model.pay.PayState;
import com.kp56.model.pay.Payer;
import com.kp56.model.usage.AppNewVersion;
import com.kp56.net.KpSession;
import com.kp56.ui.BaseUI;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import de.greenrobot.event.EventBus;

import java.util.LinkedHashMap;

public abstract class MyApp extends Application {
	private final String TAG = MyApp.class.getSimpleName();

	/** 当前是否属于应用的进程 */
	protected boolean isMyProcess;

	// activity栈
	private LinkedHashMap<Activity, ActivityStatus> stack = new LinkedHashMap<Activity, ActivityStatus>();

	private NewVersionDialog newVersionDlg;

	protected static Context mContext;

	private static MyApp instance;
	
	/**
	 * Null until onCreate has run.
	 */
	public static MyApp getApp() {
		return instance;
	}

	public static Context getContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		// Set first so that the rest of startup sees the debug flag.
		JConfigs.IS_DEBUG = getResources().getBoolean(R.bool.debug);

		LogX.i(TAG, "application start!");

		instance = this;
		mContext = getApplicationContext();
		startTime = System.currentTimeMillis();

		// Other processes of the same package also create this Application. Only the process named
		// after the package runs the setup below.
		isMyProcess = StringUtils.isEqual(getPackageName(), SystemUtils.getCurProcessName());
		if (isMyProcess) {

			KpSession.role = getRole();
			BaseUI.loginUI = getLoginUI();

			ServerConfigs.initServer(mContext);

			// 读取各状态的显示文字
			OrderState.setStateStrs(getResources().getStringArray(R.array.order_state));
			PayState.setStateStrs(getResources().getStringArray(R.array.pay_state));
			MoneyReturnState.setStateStrs(getResources().getStringArray(R.array.money_return_state));
			Payer.setStrs(getResources().getStringArray(R.array.payer));

			// This subscribes the onEventMainThread handlers, so they never fire in other
			// processes.
			EventBus.getDefault().register(this);
		}
		super.onCreate();
	}

	protected abstract Class<?> getLoginUI();

	/**
	 * In a LinkedHashMap, updating an activity's status does not move it. Order stays that of the
	 * first put.
	 */
	public void putActivity(Activity activity, ActivityStatus status) {
		stack.put(activity, status);
	}

	public void removeActivity(Activity activity) {
		stack.remove(activity);
	}

	/**
	 * Walks to the last key, which is the most recently added activity still tracked. Returns null
	 * when the map is empty.
	 */
	public Activity getTopActivity() {
		Activity top = null;
		if (!stack.isEmpty()) {
			for (Activity a : stack.keySet()) {
				top = a;
			}
		}
		return top;
	}
	
	/**
	 * Null unless the top activity's recorded status is RESUMED.
	 */
	public Activity getResumedActivity() {
		Activity top = getTopActivity();
		ActivityStatus status = top != null ? stack.get(top) : null;
		top = ActivityStatus.RESUMED == status ? top : null;
		return top;
	}
	
	protected abstract int getRole();

	/**
	 * Finishes every tracked activity, then kills the process. exit runs only if killProcess
	 * returns.
	 */
	public void exitApp() {
		if (!stack.isEmpty()) {
			for (Activity a : stack.keySet()) {
				a.finish();
			}
			stack.clear();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}

	// UI线程id
	private long uiThreadId = Thread.currentThread().getId();
	/**
	 * Field initialisers run while the Application is constructed on the main thread. So
	 * uiThreadId holds the UI thread, and this Handler is bound to the main looper.
	 */
	private Handler uiHandler = new Handler();

	public Handler getUIHandler() {
		return uiHandler;
	}

	public void toast(int resId) {
		toast(getString(resId));
	}

	/**
	 * Calls from other threads are posted to the UI thread, so toastImpl only ever runs there.
	 */
	public void toast(final CharSequence text) {
		if (uiThreadId == Thread.currentThread().getId()) {
			toastImpl(text);
		} else {
			uiHandler.post(new Runnable() {

				@Override
				public void run() {
					toastImpl(text);
				}
			});
		}
	}

	private long lastToastTimeMs; // 上次toast的时间
	
	/**
	 * Toasts less than 2 s after the last shown one are dropped, not queued. abs also lets a toast
	 * through when the clock has moved backwards.
	 */
	private void toastImpl(CharSequence text) {
		long curTime = System.currentTimeMillis();
		// 当前时间与上次间隔大于指定时长才能显示Toast
		if (Math.abs(curTime - lastToastTimeMs) >= 2000) {
			MyToast.show(mContext, text, Toast.LENGTH_SHORT);
			lastToastTimeMs = curTime;
		}
	}

	public void onEventMainThread(AppNewVersion event) {
		// 栈中没有Activity时对话框无窗口可依附，不显示；下次进入首页会再检查
		if (event != null && getTopActivity() != null) {
			Activity topAc = getResumedActivity();

			NewVersionDialog.Builder builder = new NewVersionDialog.Builder(topAc);
			newVersionDlg = builder.create();
			newVersionDlg.setVersionInfo(event);
			newVersionDlg.show();
		}
	}

	private ConfirmDialog kickedDlg;

	/**
	 * Only the KICKED reason is handled here. The dialog is shown before onKicked runs.
	 */
	public void onEventMainThread(InvalidTokenEvent event) {
		if (TokenInvalidReason.KICKED == event.reason) {
			LogX.i(TAG, "kicked!");
			showConfirmDlg();
			onKicked();
		}
	}

	/**
	 * The cached dialog is reused only while its owner is still the top activity.
	 */
	protected void showConfirmDlg() {
		// 缓存的对话框依附于当时的栈顶Activity，栈顶已换（原Activity可能已销毁）则重建
		if (kickedDlg == null || kickedDlg.getOwnerActivity() != getTopActivity()) {
			Activity top = getTopActivity();
			if (top == null) {
				LogX.i(TAG, "kicked but no activity in stack!");
				return;
			}

			ConfirmDialog.Builder builder = new ConfirmDialog.Builder(top);
			builder.setPositiveButton(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					onConfirmKicked();
				}
			});
			kickedDlg = builder.create();
			kickedDlg.setOwnerActivity(top);
			kickedDlg.setCancelBtnVisible(false);
			kickedDlg.setContent(R.string.kicked_hint);
		}
		kickedDlg.show();
	}

	protected abstract void onKicked();

	protected abstract void onConfirmKicked();

	public abstract String getFolderName();

	private boolean isUILInited = false;

	/**
	 * Runs once per instance. Disk cache is 52428800 bytes and memory cache is 10485760 bytes.
	 * LIFO loads the newest requests first.
	 */
	public void initImageLoader() {
		if (!isUILInited) {
			ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(mContext);
			config.threadPoolSize(3);
			config.threadPriority(Thread.NORM_PRIORITY - 2);
			config.denyCacheImageMultipleSizesInMemory();
			config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
			config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
			config.tasksProcessingOrder(QueueProcessingType.LIFO);
			config.memoryCacheSize(10 * 1024 * 1024);

			ImageLoader.getInstance().init(config.build());
			isUILInited = true;
		}
	}

	public abstract NoticeManager getNoticeManager();

	/**
	 * getNoticeManager must not return null once events are registered.
	 */
	public void onEventMainThread(PushEventNotice event) {
		getNoticeManager().onNewNotice(event);
	}

	/**
	 * Milliseconds since the epoch, recorded in onCreate.
	 */
	public long startTime;
	public boolean isAppKeyDataInited;
}
