package com.talsanex.utils.device;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.storage.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 以content://只读交出应用存储目录（FileUtils.getSavePath）下的安装包，供安装器读取；清单中不导出，只凭授权访问 */
public class ApkProvider extends ContentProvider {

	public static Uri getUri(Context context, File apk) {
		return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(context.getPackageName() + ".apk")
				.path(apk.getAbsolutePath()).build();
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(uri.getPath());
		if (!isInSavePath(file)) {
			throw new FileNotFoundException(uri.getPath());
		}
		// The requested mode is not consulted: the file is opened read-only in every case.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	private static boolean isInSavePath(File file) {
		try {
			String dir = new File(FileUtils.getSavePath(MyApp.getApp().getFolderName())).getCanonicalPath();
			// Both paths are canonical, so ".." steps and symlinks are resolved first. The
			// appended separator makes a sibling such as /x/AppOld miss a save directory /x/App,
			// and the directory itself does not match either.
			return file.getCanonicalPath().startsWith(dir + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
