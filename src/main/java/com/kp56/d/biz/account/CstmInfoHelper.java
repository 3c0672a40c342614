/*
 * Stores customer info as JSON in the app-private file cstmInfo and reads it back with Gson. load
 * returns null when the file is missing, when its text is null or when the JSON fails to parse.
 * saveCstmInfo ignores null, hands the info to KpSession first and then overwrites the file.
 */
package com.kp56.d.biz.account;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talsanex.lifecycle.MyApp;
import com.talsanex.utils.common.IOUtils;
import com.talsanex.utils.logger.LogX;
import com.talsanex.utils.storage.FileUtils;
import com.kp56.d.model.account.CstmInfo;
import com.kp56.net.KpSession;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CstmInfoHelper {

	private static final String TAG = CstmInfoHelper.class.getSimpleName();
	
	/**
	 * 本地保存的文件名
	 */
	private static final String CSTM_INFO = "cstmInfo";

	/**
	 * 从本地加载cstm信息
	 */
	public static CstmInfo load() {

		CstmInfo cstmInfo = null;

		FileInputStream ins = null;

		try {
			ins = MyApp.getContext().openFileInput(CSTM_INFO);
		} catch (FileNotFoundException e) {
			LogX.i(TAG, "no local cstm info!");

			IOUtils.closeIO(ins);

			return cstmInfo;
		}

		String infoStr = FileUtils.inputStream2String(ins);

		if (infoStr != null) {
		    try {
			Gson gson = new Gson();
			cstmInfo = gson.fromJson(infoStr, CstmInfo.class);
		    } catch (JsonSyntaxException e) {
			// A parse failure is only logged; the caller gets null, as if no file existed.
			LogX.w(TAG, "init cstm info failed because json parse error");
		    }
		}

		return cstmInfo;
	}

	public static boolean clearCstmInfo() {
		return MyApp.getContext().deleteFile(CSTM_INFO);
	}

	public static void saveCstmInfo(CstmInfo cstmInfo) {

		if (cstmInfo != null) {
		    
		    // The session is updated before the write, so it holds the new info even when writing
		    // the file fails.
		    KpSession.getInstance().onCstmInfo(cstmInfo);

			Gson gson = new Gson();
			String infoStr = gson.toJson(cstmInfo);

			FileOutputStream out = null;
			try {
				// 写到本地
				out = MyApp.getContext().openFileOutput(CSTM_INFO,
						Context.MODE_PRIVATE);

				out.write(infoStr.getBytes());

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {

				IOUtils.closeIO(out);
			}
		}

	}

}
