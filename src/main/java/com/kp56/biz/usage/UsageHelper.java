/*
 * Keeps small usage values in static fields backed by the "usage_stat" preferences file. loadAll
 * must run before the getters to restore stored values. Until then they return defaults: firstOpen
 * true, readActivity true, version numbers 0, deviceId null. Each setter updates its field first,
 * then writes through and returns SPUtils's boolean result.
 */
package com.kp56.biz.usage;

import com.talsanex.utils.device.DeviceUtils;
import com.talsanex.utils.storage.SPUtils;

import java.util.Map;

public class UsageHelper {

	private static final String SP_STATISTIC = "usage_stat";

	private static final String FIRST_OPEN = "first_open";
	private static boolean firstOpen = true;

	/* 是否已读过使用说明 */
	private static final String READ_ACTIVITY = "read_activity";
	/**
	 * Defaults to true, so before loadAll or any setter the guide counts as already read.
	 */
	private static boolean readActivity = true;

	/* 车辆系统分类版本号 */
	private static final String CAR_TYPE_VERSION = "biz_info_ver";
	private static int carTypeVer;

    private static final String DEVICE_ID = "device_id";
    private static String deviceId;

    private static final String STORED_VERID = "ver_id";
    private static int storedVerId;

	public static void loadAll() {
		// A missing or empty store returns early and leaves every default in place.
		Map<String, ?> usages = SPUtils.getAll(SP_STATISTIC);
		if (usages == null || usages.isEmpty()) {
			return;
		}
		if (usages.containsKey(FIRST_OPEN)) {
			// Each cast expects the type its setter wrote (Boolean, Integer or String); a value of
			// any other type under one of these keys throws ClassCastException.
			firstOpen = (Boolean) usages.get(FIRST_OPEN);
		}
		if (usages.containsKey(READ_ACTIVITY)) {
			readActivity = (Boolean) usages.get(READ_ACTIVITY);
		}

		if (usages.containsKey(CAR_TYPE_VERSION)) {
			carTypeVer = (Integer) usages.get(CAR_TYPE_VERSION);
		}

        if (usages.containsKey(DEVICE_ID)) {
            deviceId = (String) usages.get(DEVICE_ID);
        }

        if (usages.containsKey(STORED_VERID)) {
            storedVerId = (Integer) usages.get(STORED_VERID);
        }
	}

	/** 该app第一次启动 */
	public static boolean isAppFirstOpen() {
		return firstOpen;
	}

	public static boolean isActivityRead() {
		return readActivity;
	}

	/** clean :0 */
	public static int getCarTypeVersion() {
		return carTypeVer;
	}

	/** 启动一次app */
	public static boolean setAppOpened() {
		firstOpen = false;
		return SPUtils.putBoolen(SP_STATISTIC, FIRST_OPEN, firstOpen);
	}

	/** 重置为未启动过 */
	public static boolean setAppNotOpened() {
		firstOpen = true;
		return SPUtils.putBoolen(SP_STATISTIC, FIRST_OPEN, firstOpen);
	}

	/** 标记已读过使用说明 */
	public static boolean setActivityRead() {
		readActivity = true;
		return SPUtils.putBoolen(SP_STATISTIC, READ_ACTIVITY, readActivity);
	}

	/** 标记未读过使用说明 */
	public static boolean setActivityNotRead() {
		readActivity = false;
		return SPUtils.putBoolen(SP_STATISTIC, READ_ACTIVITY, readActivity);
	}

	/** 保存车辆系统分类版本号 */
	public static boolean saveCarTypeVersion(int version) {
		carTypeVer = version;
		return SPUtils.putInt(SP_STATISTIC, CAR_TYPE_VERSION, carTypeVer);
	}

    /**
     * Lazy: the first call with no cached id asks DeviceUtils and persists the result. A stored id
     * is reused only if loadAll ran first; otherwise a new one is fetched and overwrites it.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            deviceId = DeviceUtils.getDeviceId();
            SPUtils.putString(SP_STATISTIC, DEVICE_ID, deviceId);
        }

        return deviceId;
    }

    public static int getStoreVersionId() {
        return storedVerId;
    }

    /**
     * Cache and store are updated together; getStoreVersionId returns 0 until this runs or loadAll
     * finds the key.
     */
    public static boolean storeVersionId(int verId) {
        storedVerId = verId;
        return SPUtils.putInt(SP_STATISTIC, STORED_VERID, storedVerId);
    }
}
