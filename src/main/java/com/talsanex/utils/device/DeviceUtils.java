/*
 * Static device helpers that use the application context. They open the dialer and the GPS
 * settings screen, read a device id, check GPS, and hold one shared partial wake lock.
 */
package com.talsanex.utils.device;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talsanex.utils.BaseUtils;
import com.talsanex.utils.common.StringUtils;

public class DeviceUtils extends BaseUtils {

	/**
	 * Created lazily on the first acquire and shared by all callers, with access guarded by the
	 * class lock.
	 */
	private static PowerManager.WakeLock wakeLock;

	/** 打开拨号界面 */
	public static void dial(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK is required because the application context is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	/** IMEI，取不到时用ANDROID_ID */
	@SuppressWarnings("deprecation")
	public static String getDeviceId() {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// 无权限
		}
		if (StringUtils.isEmpty(id)) {
			id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	private static LocationManager getLocationManager() {
		return (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static boolean hasGPS() {
		// hasGPS reports whether the device has a GPS provider at all, while isGPSOpened reports
		// whether that provider is switched on.
		return getLocationManager().getAllProviders().contains(LocationManager.GPS_PROVIDER);
	}

	public static boolean isGPSOpened() {
		return getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** 打开GPS设置界面 */
	public static void goOpenGPS() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}

	public static synchronized void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DeviceUtils.class.getName());
			// Because the lock is not reference counted, one release undoes any number of
			// acquires.
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire();
	}

	public static synchronized void releaseWakeLock() {
		// Does nothing if the lock was never acquired or has already been released.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
