/*
 * Binds an invoice to an order: the user types or scans a numeric invoice code and supplies a
 * photo from the camera or the gallery, then uploads both. The chosen image is downscaled on a
 * worker thread and saved as a fixed file in a public Pictures folder, with the bitmap held in
 * photo. Confirm validates the code and photo, then sends the order id, time, code and that saved
 * file through OrderManager with a progress dialog, and returns the code to the caller. View ids
 * double as request codes, and storageDir, rawFilePath and photo are shared between capture,
 * compression, preview and upload.
 */
package com.kp56.d.ui.order;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talsanex.lifecycle.IntentEx;
import com.talsanex.utils.common.IOUtils;
import com.talsanex.utils.common.ImageUtils;
import com.talsanex.utils.common.StringUtils;
import com.talsanex.utils.common.UiUtils;
import com.talsanex.utils.logger.LogX;
import com.kp56.d.App;
import com.kp56.d.R;
import com.kp56.d.biz.order.OrderManager;
import com.kp56.net.BaseResponse;
import com.kp56.ui.BaseUI;
import com.kp56.ui.barcode.BarcodeScanUI;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;

/**
 * 绑定发票界面
 */
public class InvoiceBindUI extends BaseUI implements OnClickListener {
	private static final String TAG = InvoiceBindUI.class.getSimpleName();

	/**
	 * One name serves the raw camera output and the compressed copy, so each new image overwrites
	 * the previous one.
	 */
	private static final String FILE_NAME = "invoice.jpg";

	/**
	 * Preview uses this constant, while the other requests use the id of the view that started
	 * them.
	 */
	private static final int PHOTO_PREVIEW = 100;
	
	/**
	 * Bounds handed to readSampledBitmap; MAX_SHORT_SIDE is the matching limit for the short side.
	 */
	private static final int MAX_LONG_SIDE = 1500;

	private static final int MAX_SHORT_SIDE = 1000;

	/**
	 * 204800 bytes, compared against the decoded bitmap's getByteCount, not the file size; a
	 * 1000x1500 bitmap at 4 bytes per pixel is 6,000,000 bytes, so it is recompressed at quality
	 * 60.
	 */
	private static final int MAX_SIZE = 200 * 1024;

	private File storageDir;
	private String rawFilePath;
	private String orderId;
	/**
	 * Read from the launching intent with a default of 0 and sent unchanged with the upload.
	 */
	private long time;
	/**
	 * Volatile because the compression thread writes it while the UI thread reads it.
	 */
	private volatile Bitmap photo;

	private ImageView photoView;
	private EditText invoiceCodeView;
	private ImageView rigthMenuView;
	private ProgressDialog uploadProgressDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderId = getIntent().getStringExtra("orderId");
		time = getIntent().getLongExtra("time", 0);

		setContentView(R.layout.bind_invoice);
		((TextView) findViewById(R.id.titlebarTV)).setText(R.string.upload_invoice);

		invoiceCodeView = (EditText) findViewById(R.id.invoice_code);
		
		photoView = (ImageView) findViewById(R.id.photo_view);
		photoView.setOnClickListener(this);
		findViewById(R.id.titlebarButtonL).setOnClickListener(this);
		findViewById(R.id.btn_scan).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);

		rigthMenuView = (ImageView) findViewById(R.id.right_menu);
		UiUtils.visible(rigthMenuView);
		rigthMenuView.setImageResource(R.drawable.ic_gallery);
		rigthMenuView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_scan:
				goScan();
				break;
			case R.id.photo_view:
				// The first tap takes a photo; once a photo exists, tapping opens the preview
				// instead.
				if (photo == null) {
					goCapture();
				} else {
					goPreview();
				}
				break;
			case R.id.btn_confirm:
				uploadInvoice();
				break;
			case R.id.titlebarButtonL:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.right_menu:
				goGallery();
				break;
			default:
				break;
		}
	}

	private void goScan() {
		Intent intent = new Intent(context, BarcodeScanUI.class);
		intent.putExtra("dimension", "one");
		startActivityForResult(intent, R.id.btn_scan);
	}

	private void goCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Capture starts only if the target file could be prepared; otherwise the tap does
		// nothing.
		File tmpFile = createTmpFile();
		if (tmpFile != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tmpFile));
			startActivityForResult(intent, R.id.photo_view);
		}
	}

	private void goGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// The gallery image is read in place, but its compressed copy is saved in storageDir, so
		// the directory must be set up first.
		initStorageDir();
		startActivityForResult(intent, R.id.right_menu);
	}

	private void goPreview() {
		// The bitmap goes through IntentEx keyed by its hashCode; the intent carries only that
		// key.
		IntentEx.put(photo.hashCode(), photo);
		Intent intent = new Intent(context, InvoicePreviewUI.class);
		intent.putExtra("img", photo.hashCode());
		startActivityForResult(intent, PHOTO_PREVIEW);
	}

	private File createTmpFile() {
		initStorageDir();
		File rawFile = null;
		if (storageDir != null && storageDir.exists()) {
			try {
				rawFile = new File(storageDir, FILE_NAME);
				// Any earlier file is deleted and an empty one created, so the camera writes to a
				// fresh file.
				if (rawFile.exists()) {
					rawFile.delete();
				}
				rawFile.createNewFile();
			} catch (IOException e) {

			}
			// compressPhoto later reads the camera output from this path.
			rawFilePath = rawFile != null ? rawFile.getAbsolutePath() : null;
		}
		return rawFile;
	}

	private void initStorageDir() {
		if (storageDir == null) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// Builds a folder named after the app under the public Pictures directory; mkdirs
				// returns false when the folder already exists, so the warning fires only if it is
				// still missing.
				storageDir = new File(Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						App.getApp().getFolderName());
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						LogX.w(TAG, "failed to create directory");
					}
				}
			} else {
				// storageDir stays null, so createTmpFile returns null and capture does not start.
				LogX.w(TAG, "External storage is not mounted READ/WRITE.");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (R.id.btn_scan == requestCode) {
			if (RESULT_OK == resultCode && data != null) {
				String result = data.getStringExtra("result");
				onScanResult(result);
			}
		} else if (R.id.photo_view == requestCode) {
			if (RESULT_OK == resultCode) {
				onCaptureResult();
			}
		} else if (R.id.right_menu == requestCode) {
			if (RESULT_OK == resultCode) {
				onGalleryResult(data);
			}
		} else if (PHOTO_PREVIEW == requestCode) {
			// 预览界面要求重新拍照
			if (2 == resultCode) {
				goCapture();
			}
		}
	}

	private void onScanResult(String code) {
		if (!StringUtils.isEmpty(code)) {
			code = code.trim();
			// After trimming, only all-numeric codes are accepted; anything else opens the
			// invalid-invoice dialog.
			if (StringUtils.isNumber(code)) {
				invoiceCodeView.setText(code);
				// Moves the cursor to the end of the filled-in code.
				invoiceCodeView.setSelection(invoiceCodeView.length());
			} else {
				showConfirmDlg(R.id.btn_scan, R.string.invalid_invoice);
			}
		}
	}

	private void onCaptureResult() {
		compressPhoto();
	}

	private void compressPhoto() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Decodes the image at rawFilePath within the long- and short-side bounds.
				Bitmap tmpBmp = ImageUtils.readSampledBitmap(rawFilePath, MAX_LONG_SIDE, MAX_SHORT_SIDE,
						null);
				if (tmpBmp != null && !tmpBmp.isRecycled()) {
					if (tmpBmp.getByteCount() > MAX_SIZE) {
						tmpBmp = ImageUtils.compressToBitmap(tmpBmp, 60);
					}
					if (tmpBmp != null && !tmpBmp.isRecycled()) {
						// Writes the result under FILE_NAME in storageDir, the file uploadInvoice
						// later sends, so gallery picks are uploaded as this copy.
						ImageUtils.saveBitmap(tmpBmp, storageDir.getAbsolutePath(), FILE_NAME);
						// photo is set only after the save, so preview and upload never see a
						// bitmap without its file.
						photo = tmpBmp;
						showPhoto();
					}
				}
			}
		}).start();
	}

	private void showPhoto() {
		// Called from the worker thread, so the view update is posted to the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				photoView.setImageBitmap(photo);
			}
		});

	}

	private void onGalleryResult(Intent data) {
		if (null != data && data.getData() != null) {
			// Get the Image from data
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Get the cursor
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Get the column index of MediaStore.Images.Media.DATA
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

				// Gets the String value in the column
				rawFilePath = cursor.getString(columnIndex);
				// The cursor is closed before the background compression starts.
				IOUtils.closeIO(cursor);

				compressPhoto();
			} else if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void uploadInvoice() {
		String invoiceCode = invoiceCodeView.getText().toString().trim();
		if (StringUtils.isEmpty(invoiceCode)) {
			toast(R.string.scan_invoice_hint);
		} else if (9 > invoiceCode.length()) {
			toast(R.string.invalid_invoice_length);
		} else if (photo == null) {
			toast(R.string.invoice_photo_hint);
		} else {
			// The upload sends the compressed file saved by compressPhoto, not the original image.
			File tmpImgFile = new File(storageDir.getAbsolutePath(), FILE_NAME);
			OrderManager.getInstance().uploadInvoice(orderId, time, invoiceCode, tmpImgFile,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							onProgress(total, current);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							UiUtils.close(uploadProgressDlg);
							// An empty response body only closes the dialog; the screen stays
							// open.
							if (!StringUtils.isEmpty(responseInfo.result)) {
								BaseResponse resp = new Gson().fromJson(responseInfo.result,
										BaseResponse.class);
								// Status 0 means success; otherwise the server's errorMsg is
								// shown.
								if(resp.status == 0){
									onUploadSuccess();
								}else{
									toast(resp.errorMsg);
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							toast(R.string.network_error);
							UiUtils.close(uploadProgressDlg);
						}
					});
		}
	}
	
	private void showProgressDialog(){
		if (uploadProgressDlg == null) {
			uploadProgressDlg = new ProgressDialog(this);
			uploadProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			uploadProgressDlg.setMessage(getString(R.string.uploading_invoice));
			uploadProgressDlg.setCancelable(false);
			uploadProgressDlg.setCanceledOnTouchOutside(false);
		}
		// Starts from the bitmap's byte count; onProgress replaces it with the real total once
		// loading is reported.
		uploadProgressDlg.setMax(photo.getByteCount());
		uploadProgressDlg.show();
	}

	private void onProgress(long total, long current) {
		if (uploadProgressDlg != null && uploadProgressDlg.isShowing()) {
			// Byte counts are cast to int for the dialog; the message shows kilobytes, for example
			// current 51200 of total 204800 reads "50k/200k".
			uploadProgressDlg.setMax((int) total);
			uploadProgressDlg.setProgress((int) current);
			uploadProgressDlg.setMessage(new StringBuilder().append(current / 1024).append("k/")
					.append(total / 1024).append("k").toString());
		}
	}

	private void onUploadSuccess() {
		toast(R.string.upload_invoice_success);
		Intent data = new Intent();
		String invoiceCode = invoiceCodeView.getText().toString().trim();
		// The caller receives the uploaded code under "invoice".
		data.putExtra("invoice", invoiceCode);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Closes any progress dialog still showing so it does not outlive the activity.
		UiUtils.close(uploadProgressDlg);
		super.onDestroy();
	}
}
