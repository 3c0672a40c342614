/*
 * Finds the app's storage folder and copies bytes, either from an asset into a directory or from a
 * stream into a UTF-8 string. Both copies share copy, which moves data in 8 KB chunks and leaves
 * closing to its callers, who close in finally.
 */
package com.talsanex.utils.storage;

import android.content.Context;
import android.os.Environment;

import com.talsanex.utils.BaseUtils;
import com.talsanex.utils.common.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils extends BaseUtils {

	/** 存储卡上的目录（不可用时用内部存储），不带结尾分隔符 */
	public static String getSavePath(String folderName) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), folderName);
		}
		// Internal files storage is used when external storage is not mounted or the folder there
		// neither exists nor can be created.
		if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
			dir = new File(getContext().getFilesDir(), folderName);
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/** 把assets中的文件复制为 destDirPath/assetName */
	public static boolean copyAssetFile(Context context, String assetName, String destDirPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File dir = new File(destDirPath);
			// Creating the target's parent, not only destDirPath, lets an asset name with
			// subfolders such as fonts/a.ttf land in dest/fonts.
			new File(dir, assetName).getParentFile().mkdirs();
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(new File(dir, assetName));
			copy(in, out);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			IOUtils.closeIO(in, out);
		}
	}

	/** 读出全部内容并关闭流，出错返回null */
	public static String inputStream2String(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			IOUtils.closeIO(in);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		while ((len = in.read(buf)) != -1) {
			// Only len bytes are written, so the last partial chunk adds no stale bytes from the
			// buffer.
			out.write(buf, 0, len);
		}
	}
}
