/*
 * Runs a game-center screen for one game package. On creation it reads the installed version and
 * asks AccountManager for the latest one; the QueryGameVersionEvent reply then fills the labels
 * and decides between launching, updating or downloading. Downloads use xUtils HttpUtils, and each
 * download callback is turned into a message for the handler, which drives the progress dialog,
 * the button visibility and the final APK install. gameNewVersion, isNewVer and currentVer are
 * shared between the event reply and the click paths, so clicks on the game row or download button
 * before the reply do nothing.
 */
package com.kp56.d.ui.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.talsanex.utils.device.SystemUtils;
import com.talsanex.utils.storage.FileUtils;
import com.kp56.d.App;
import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.events.game.QueryGameVersionEvent;
import com.kp56.model.usage.GameNewVersion;
import com.kp56.ui.BaseUI;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;

public class GameUI extends BaseUI implements View.OnClickListener {

	private final int DOWNLOAD_START = 1;
	private final int DOWNLOAD_PROGRESS = 2;
	private final int DOWNLOAD_SUCCESS = 3;
	private final int DOWNLOAD_FAIL = 4;

	private ViewGroup ddzLayout;
	private TextView gameNameView, gameDescView, gameSizeView;
	private Button ddzDlBtn;

	private String ddzPck = "com.kp56.game.ddz";

	private HttpHandler<File> downloadHandler;
	private ProgressDialog downloadProgressDlg;
	private GameNewVersion gameNewVersion;

	private int currentVer;
	private boolean isNewVer;
	private String totalSizeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		initViews();
		checkGameNewVer();
	}

	public void initViews() {
		setContentView(R.layout.game);
		
		TextView title = (TextView) findViewById(R.id.titlebarTV);
		title.setText(R.string.menu_game_center);
		ImageView back = (ImageView) findViewById(R.id.titlebarButtonL);
		back.setOnClickListener(this);

		ddzLayout = (ViewGroup) findViewById(R.id.ddz_layout);
		gameNameView = (TextView) findViewById(R.id.game_name);
		gameDescView = (TextView) findViewById(R.id.game_desc);
		gameSizeView = (TextView) findViewById(R.id.game_size);
		ddzDlBtn = (Button) findViewById(R.id.game_dl_btn);

		UiUtils.setClickListener(this, ddzLayout, ddzDlBtn);
	}

	@Override
	protected void onDestroy() {
		// A running download is cancelled and its dialog closed, so the transfer does not outlive
		// the screen.
		if (downloadHandler != null) {
			downloadHandler.cancel();
		}
		UiUtils.close(downloadProgressDlg);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ddz_layout:
			onDdzLayoutClick();
			break;
		case R.id.game_dl_btn:
			downloadGame();
			break;
		case R.id.titlebarButtonL:
			onBackPressed();
			break;
		}
	}

	private void onDdzLayoutClick() {
		// Only acts once the version reply has arrived and the game is installed; otherwise the
		// row click is ignored and the button handles downloading.
		if (SystemUtils.isAppInstalled(ddzPck) && gameNewVersion != null) {
			if (1 == gameNewVersion.useFlag) {
				if (isNewVer) {
					goGame();
				} else {
					// An outdated install is blocked only when forceUpd is 1; otherwise the old
					// version is launched as is.
					if (1 == gameNewVersion.forceUpd) {
						showConfirmDlg(R.id.ddz_layout,
								getString(R.string.game_update_msg, gameNewVersion.gameName, gameNewVersion.versionName,
										gameNewVersion.size, gameNewVersion.memo), true);
					} else {
						goGame();
					}
				}
			} else {
				showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.game_not_use, false);
			}
		} 
	}

	private void checkGameNewVer() {
		// currentVer stays 0 when the package is absent, so any server versionCode above 0 counts
		// as newer.
		if (SystemUtils.getPackageInfo(ddzPck) != null) {
			currentVer = SystemUtils.getPackageInfo(ddzPck).versionCode;
		}
		int os = 1;
		if (AccountManager.getInstance().queryGameNewVer(currentVer, os)) {
			showNetProgressDlg();
		}
	}

	public void onEventMainThread(QueryGameVersionEvent event) {
		closeNetProgressDlg();

		if (event.status == 0) {
			gameNewVersion = event.gameNewVerInfo;
			// The name falls back to the string resource only when both parts are empty; otherwise
			// the two parts are joined with no space.
			if (StringUtils.isEmpty(gameNewVersion.gameName) && StringUtils.isEmpty(gameNewVersion.versionName)) {
				gameNameView.setText(R.string.game_name);
			} else {
				gameNameView.setText(gameNewVersion.gameName + gameNewVersion.versionName);
			}

			if (!StringUtils.isEmpty(gameNewVersion.memo)) {
				gameDescView.setHint(gameNewVersion.memo);
			} else {
				gameDescView.setHint(R.string.game_desc);
			}

			if (!StringUtils.isEmpty(gameNewVersion.size)) {
				gameSizeView.setText(getString(R.string.some_size, gameNewVersion.size));
			}

			if (1 == gameNewVersion.useFlag) {
				// Example: installed versionCode 3 and server versionCode 5 give isNewVer false,
				// so an installed game shows the update button and the update prompt. Versions 5
				// and 5 give true and hide the button and size.
				if (currentVer < gameNewVersion.versionCode) {
					isNewVer = false;
				} else {
					isNewVer = true;
				}
				
				if (SystemUtils.isAppInstalled(ddzPck)) {
					if (isNewVer) {
						UiUtils.inVisible(ddzDlBtn, gameSizeView);
					} else {
						ddzDlBtn.setText(R.string.update);
						UiUtils.visible(ddzDlBtn, gameSizeView);
						showConfirmDlg(R.id.ddz_layout, getString(R.string.game_update_msg, gameNewVersion.gameName, gameNewVersion.versionName,
										gameNewVersion.size, gameNewVersion.memo), true);
					}
				} else {
					// Not installed: the button offers a plain download whatever isNewVer holds.
					ddzDlBtn.setText(R.string.download);
					UiUtils.visible(ddzDlBtn, gameSizeView);
				}
				
			} else {
				showConfirmDlg(CONFIRM_FOR_NOTICE, R.string.game_not_use, false);
			}
		}
	}

	@Override
	protected void onConfirmDlgOk(DialogInterface dialog, int which, int bizCode) {
		switch (bizCode) {
		// Only the update prompt, tagged with the row id, starts a download on OK; the notice
		// dialog just goes on to the base handling.
		case R.id.ddz_layout:
			downloadGame();
			break;
		}
		super.onConfirmDlgOk(dialog, which, bizCode);
	}

	private void goGame() {
		Intent intent = new Intent();
		// NEW_TASK plus an explicit class name in the other package launches the game's
		// MainActivity in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClassName(ddzPck, ddzPck + ".MainActivity");
		startActivity(intent);
	}

	private void downloadGame() {
		if (gameNewVersion == null) {
			return;
		}
		String url = gameNewVersion.url;
		// Saves to a fixed ddz.apk name under the app folder, so every download targets the same
		// file.
		String target = FileUtils.getSavePath(App.getApp().getFolderName()) + File.separator + "ddz.apk";
		HttpUtils http = new HttpUtils();
		// The returned handle is kept so the dialog's Cancel button and onDestroy can stop the
		// transfer.
		downloadHandler = http.download(url, target, true, true, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				handler.sendEmptyMessage(DOWNLOAD_START);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Byte counts are narrowed to int to fit the message's two int arguments, total in
				// arg1 and current in arg2.
				handler.sendMessage(handler.obtainMessage(DOWNLOAD_PROGRESS, (int)total, (int)current));
			}
			
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				handler.sendMessage(handler.obtainMessage(DOWNLOAD_SUCCESS, responseInfo));
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				handler.sendEmptyMessage(DOWNLOAD_FAIL);
			}
		});
	}

	private void onDownloadSuccess(ResponseInfo<File> resp) {
		UiUtils.close(downloadProgressDlg);
		totalSizeStr = null;
		if (resp != null && resp.result != null) {
			SystemUtils.installApk(resp.result);
		}
	}

	private void showProgressDialog() {
		// The dialog is built once and reused across downloads; it can only be left through its
		// Cancel button or by code.
		if (downloadProgressDlg == null) {
			downloadProgressDlg = new ProgressDialog(this);
			downloadProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downloadProgressDlg.setTitle(getString(R.string.downloading));
			downloadProgressDlg.setMessage(getString(R.string.downloading));
			downloadProgressDlg.setCanceledOnTouchOutside(false);
			downloadProgressDlg.setCancelable(false);
			downloadProgressDlg.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel stops the transfer and brings back the button and size so the user
					// can retry.
					downloadHandler.cancel();
					UiUtils.visible(ddzDlBtn, gameSizeView);
				}
			});
		}
		
		downloadProgressDlg.setProgressNumberFormat("");
		downloadProgressDlg.show();
	}

	private void onProgress(int total, int current) {
		if (downloadProgressDlg != null && downloadProgressDlg.isShowing()) {
			downloadProgressDlg.setMax(total);
			downloadProgressDlg.setProgress(current);

			// The total label is computed once per download, reset in onDownloadSuccess, and
			// reused on each progress tick, giving text like current MB / total MB.
			if (totalSizeStr == null) {
				totalSizeStr = getSizeString(total);
			}
			downloadProgressDlg.setMessage(getSizeString(current) + "/" + totalSizeStr);
		}
	}
	
	private String getSizeString(int size) {
		// 1048576 is 1024 × 1024, turning a byte count into megabytes before the suffix is added.
		return StringUtils.divide(size, 1048576) + "MB";
	}
	
	/**
	 * Created on the main thread with the activity, so all download stages are handled there, in
	 * the order they were sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD_START:
				UiUtils.inVisible(ddzDlBtn, gameSizeView);
				showProgressDialog();
				break;
			case DOWNLOAD_PROGRESS:
				onProgress(msg.arg1, msg.arg2);
				break;
			case DOWNLOAD_SUCCESS:
				ResponseInfo<File> resp = (ResponseInfo<File>) msg.obj;
				onDownloadSuccess(resp);
				break;
			case DOWNLOAD_FAIL:
				// Failure closes the dialog and restores the button so the download can be started
				// again.
				UiUtils.close(downloadProgressDlg);
				UiUtils.visible(ddzDlBtn, gameSizeView);
				toast(R.string.download_fail);
				break;
			}
		}
	};

}
