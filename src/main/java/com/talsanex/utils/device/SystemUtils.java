/*
 * Answers questions about installed packages and the running process through the BaseUtils
 * context, and hands an APK to the system installer. getPackageInfo is the one lookup behind the
 * installed check, both version getters and getUserAgent, and it turns NameNotFoundException into
 * null.
 */
package com.talsanex.utils.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import com.talsanex.utils.BaseUtils;

import java.io.File;
import java.util.List;

public class SystemUtils extends BaseUtils {

	/** 未安装返回null */
	public static PackageInfo getPackageInfo(String packageName) {
		try {
			return getContext().getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isAppInstalled(String packageName) {
		return getPackageInfo(packageName) != null;
	}

	public static int getAppVersionCode() {
		// The app's own package is always installed, so the lookup is not expected to return null
		// here.
		return getPackageInfo(getContext().getPackageName()).versionCode;
	}

	public static String getAppVersion() {
		return getPackageInfo(getContext().getPackageName()).versionName;
	}

	public static void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Android 7.0起不能把file://交给别的应用：改交ApkProvider的content://，并允许安装器读取
		Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ApkProvider.getUri(getContext(), apk) : Uri.fromFile(apk);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getContext().startActivity(intent);
	}

	/** 包名/版本号 */
	public static String getUserAgent() {
		return getContext().getPackageName() + "/" + getAppVersionCode();
	}

	/** 当前进程名 */
	public static String getCurProcessName() {
		// Finds the entry whose pid equals this process's pid, and returns null when the list is
		// null or holds no match.
		int pid = Process.myPid();
		ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
