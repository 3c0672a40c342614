/*
 * Reports the device's location to the server on a timer while the driver is logged in and on
 * work. A self-reposting Handler on the "location" thread asks LocationHelper for a fix. Fixes
 * arrive as LocationEvents through EventBus, and onEventAsync sends each one with the current
 * order list in a POST request. startLocPick starts that loop along with a repeating CoreService
 * alarm, and stopLocPick releases the wake lock and cancels the alarm.
 */
package com.kp56.d.biz.loc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.location.JLngLat;
import com.talsanex.location.JLocation;
import com.talsanex.location.LocationHelper;
import com.talsanex.network.volleyEx.GsonRequest;
import com.talsanex.utils.device.DeviceUtils;
import com.talsanex.utils.logger.LogX;
import com.talsanex.utils.threads.ThreadsManager;
import com.kp56.cfg.ServerConfigs;
import com.kp56.d.R;
import com.kp56.d.biz.account.WorkCenter;
import com.kp56.d.biz.order.OrderCenter;
import com.kp56.d.net.loc.ReportLocRequest;
import com.kp56.d.net.loc.ReportLocResponse;
import com.kp56.d.service.CoreService;
import com.kp56.events.LocationEvent;
import com.kp56.net.ConnectivityChecker;
import com.kp56.net.KpSession;
import com.kp56.net.NetworkManager;
import com.kp56.net.RequestBuilder;

import de.greenrobot.event.EventBus;

public class LocationPicker {
    private final String TAG = LocationPicker.class.getSimpleName();

    private static class InstanceHolder {
        private static LocationPicker instance = new LocationPicker();
    }

    /**
     * The resource value is in seconds. With 30, the interval is 30000 ms with GPS and 120000 ms
     * without, and MIN_TIME_INTERVAL is then (120000/4)*3 = 90000 ms. Registering here is what
     * lets onEventAsync receive location results.
     */
    private LocationPicker() {
        PICK_INTERVAL_TIME = MyApp.getApp().getResources().getInteger(R.integer.loc_report_interval_secd) * 1000;
        if(!DeviceUtils.hasGPS()){
           PICK_INTERVAL_TIME*=4;
        }
        MIN_TIME_INTERVAL=(PICK_INTERVAL_TIME/4)*3;
        EventBus.getDefault().register(this);
    }

    public static LocationPicker getInstance() {
        return LocationPicker.InstanceHolder.instance;
    }

    private static long PICK_INTERVAL_TIME;
    private static long MIN_TIME_INTERVAL;
    private static long lastReportTime;
    private final static double UNMOVE_DISTANCE = -1d;

    private Handler handler = new Handler(ThreadsManager.getHandlerThread("location").getLooper()) {
        @Override
        public void  handleMessage(Message msg) {
            if (KpSession.getInstance().isLoggedIn() && WorkCenter.getInstance().isOnWork()) {
                long time = System.currentTimeMillis();
                // A tick asks for a fix only after more than three quarters of an interval has
                // passed, so extra ticks from repeated startTimerTask calls are skipped while
                // regular ones go through; Math.abs also lets a backward clock jump count as
                // elapsed time.
                if (Math.abs(time - lastReportTime) > MIN_TIME_INTERVAL) {
                    lastReportTime = time;
                    LocationHelper.getInstance().requestLocation();
                }
                // Removing pending messages before re-posting keeps at most one scheduled tick, so
                // repeated starts do not multiply the loop.
                removeMessages(0);
                handler.sendMessageDelayed(handler.obtainMessage(0), PICK_INTERVAL_TIME);
            } else {
                // Being logged out or off work ends the loop: nothing is re-posted, so only
                // another startTimerTask call restarts it.
                LocationHelper.getInstance().stop();
                removeMessages(0);
            }
        }
    };

    public void startTimerTask() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02
        option.setIsNeedAddress(false);//返回的定位结果不包含地址信息
        option.setNeedDeviceDirect(true);//返回的定位结果包含手机机头的方向
        // A scan span of 0 asks the SDK for one fix per request; the repetition comes from the
        // handler's own timer.
        option.setScanSpan(0);
        LocationHelper.getInstance().setLocOption(option);
        handler.sendMessage(handler.obtainMessage(0));
    }

    private JLocation lastLoc;
    /**
     * Runs on an EventBus background thread; events that lack coordinates are only logged.
     */
    public void onEventAsync(LocationEvent event) {
        if (event.location != null && event.location.lngLat != null) {
            JLngLat lngLat = event.location.lngLat;
            JLngLat lastLngLat = lastLoc == null ? null : lastLoc.lngLat;
            if (lastLngLat != null && DistanceUtil.getDistance(lngLat.toBaidu(), lastLngLat.toBaidu()) < UNMOVE_DISTANCE) {
                LogX.i(TAG, "dont move, time is " + System.currentTimeMillis());
            } else {
                lastLoc = event.location;
                reportLocation(lastLoc);
            }
        } else {
            LogX.w(TAG, "no lng and lat");
        }
    }

    public void reportLocation(JLocation location) {
        // The report is skipped while ConnectivityChecker says the network is down, and the fix is
        // not queued for later.
        if (!ConnectivityChecker.isNetUnconnect(false)) {
            ReportLocRequest req = new ReportLocRequest(location);
            req.setOrderList(OrderCenter.getInstance().getCopy());
            ReportLocListener lsn = new ReportLocListener();
            RequestBuilder<ReportLocResponse> builder = new RequestBuilder<ReportLocResponse>();
            GsonRequest<ReportLocResponse> request = builder.setPOST().setUrl(ServerConfigs.ACTION_URL).setBody(req).setRespClazz(ReportLocResponse.class)
                    .setLsn(lsn).setErrLsn(lsn).create();
            NetworkManager.getInstance().doRequest(request);
        }
    }

    public void startLocPick() {
        DeviceUtils.acquireWakeLock();
        startTimerTask();
        Context context = MyApp.getContext();
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction("wake_up_app");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The inexact repeating RTC alarm starts now and fires CoreService every ten pick
        // intervals; RTC alarms do not wake a sleeping device by themselves.
        alarm.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), PICK_INTERVAL_TIME * 10, pendingIntent);
    }

    /**
     * Rebuilds the same service, action and request code as startLocPick so the alarm manager
     * finds and cancels that alarm; the handler loop keeps running until a tick sees logout or
     * off-work.
     */
    public static void stopLocPick() {
        DeviceUtils.releaseWakeLock();
        Context context = MyApp.getContext();
        Intent intent = new Intent(context, CoreService.class);
        intent.setAction("wake_up_app");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
    }
}
