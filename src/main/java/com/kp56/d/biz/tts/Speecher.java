/*
 * Wraps a speech synthesizer engine for the app. The constructor loads the native libraries,
 * creates the engine with the listener it is given, and sets credentials from string resources. It
 * then copies the offline model files from assets to storage when they are absent and points the
 * engine at those copies. speak forwards non-empty text and cancel stops the engine; progress and
 * completion reach the caller only through that listener.
 */
package com.kp56.d.biz.tts;

import android.content.Context;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.storage.FileUtils;
import com.kp56.d.App;
import com.kp56.d.R;

import java.io.File;

public class Speecher {

	// 使用离线合成功能需要将assets目录下的两个资源文件拷贝到存储卡中
	private static final String TTS_TEXT_FILE = "bd_etts_ch_text.dat";
	private static final String TTS_SPEECH_FILE = "bd_etts_ch_speech_famale.dat";
	/**
	 * Resolved once when the class loads, from the app's folder name; both model file paths below
	 * are built on this directory.
	 */
	private static final String TTS_FILE_PATH = FileUtils
			.getSavePath(App.getApp().getFolderName()) + File.separator + "tts";

	private SpeechSynthesizer speechSynthesizer;
	private Context context;

	public Speecher(SpeechSynthesizerListener listner) {
		this.context = App.getContext();

		// load natives for synthesizer engine & decoders
		System.loadLibrary("gnustl_shared");
		// Only the decoder library is optional: its link failure is logged and construction goes
		// on, while a failure loading any other library throws out of the constructor.
		try {
			System.loadLibrary("BDSpeechDecoder_V1");
		} catch (UnsatisfiedLinkError e) {
			SpeechLogger.logD("load BDSpeechDecoder_V1 failed, ignore");
		}
		System.loadLibrary("bd_etts");
		System.loadLibrary("bds");

		// for Synthesizer
		speechSynthesizer = SpeechSynthesizer.newInstance(
				2, context, "holder", listner);
		speechSynthesizer.setApiKey(context.getString(R.string.baidu_api_key),
				context.getString(R.string.baidu_secret_key));
		speechSynthesizer.setAppId(context.getString(R.string.baidu_app_id));

		// load res
		copyTTSRes(context);
		// The copy runs before these params are set so that the paths given to the engine name
		// files already on storage.
		speechSynthesizer.setParam("tts_text_model_file",
				TTS_FILE_PATH + File.separator + TTS_TEXT_FILE);
		speechSynthesizer.setParam(
				"tts_speech_model_file", TTS_FILE_PATH
						+ File.separator + TTS_SPEECH_FILE);

	}

	/**
	 * Each file is copied only when it is missing, so a copy already present is never overwritten;
	 * being static, it can prepare the files without building a Speecher.
	 */
	public static void copyTTSRes(Context context) {
		File txtFile = new File(TTS_FILE_PATH, TTS_TEXT_FILE);
		if (!txtFile.exists()) {
			FileUtils.copyAssetFile(context, TTS_TEXT_FILE, TTS_FILE_PATH);
		}
		File speechFile = new File(TTS_FILE_PATH, TTS_SPEECH_FILE);
		if (!speechFile.exists()) {
			FileUtils.copyAssetFile(context, TTS_SPEECH_FILE, TTS_FILE_PATH);
		}
	}

	public void speak(String msg) {
		// Null or empty text is skipped without reaching the engine.
		if (!StringUtils.isEmpty(msg)) {
			speechSynthesizer.speak(msg);
		}
	}

	public void cancel() {
		speechSynthesizer.cancel();
	}

}
