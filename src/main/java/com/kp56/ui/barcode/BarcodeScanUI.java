/*
 * Launches the camera to write a photo into a cache file, decodes a barcode from that photo with
 * ZXing, and returns the barcode text. onCreate builds the file path and starts the capture only
 * on a fresh start. onActivityResult decodes the file, deletes it and sets the result. decodePhoto
 * downsamples the image before handing its pixels to the reader.
 */
package com.kp56.ui.barcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.talsanex.R;
import com.kp56.ui.BaseUI;

import java.io.File;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码界面: 调用相机拍照后解析其中的二维码(dimension=one 时为条形码), 结果放在 "result" 中返回
 */
public class BarcodeScanUI extends BaseUI {

	private static final int TAKE_PHOTO = 1;

	/**
	 * The longest side, in pixels, that the photo may have after downsampling and before decoding.
	 */
	private static final int MAX_SIDE = 1600;

	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode_scan);

		File dir = getExternalCacheDir();
		// Falls back to the internal cache when getExternalCacheDir returns null.
		photoFile = new File(dir != null ? dir : getCacheDir(), "scan.jpg");
		// When the activity is recreated, the capture is already pending, so it is not launched a
		// second time.
		if (savedInstanceState == null) {
			// Removes any leftover photo from an earlier scan so that it cannot be decoded in
			// place of the new one.
			photoFile.delete();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, TAKE_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (TAKE_PHOTO != requestCode) {
			return;
		}

		String result = null;
		// A cancelled capture skips decoding and falls through to RESULT_CANCELED without a toast.
		if (RESULT_OK == resultCode) {
			result = decodePhoto();
			if (result == null) {
				toast(R.string.two_dimension_code_invalid);
			}
		}
		// The photo is deleted whether or not decoding succeeded.
		photoFile.delete();

		if (result != null) {
			Intent intent = new Intent();
			intent.putExtra("result", result);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private String decodePhoto() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opts);
		// Doubles the sample size until the long side fits MAX_SIDE. For example, with a 4000x3000
		// photo, 4000/2=2000 is still above 1600, but 4000/4=1000 fits, so inSampleSize ends at 4.
		opts.inSampleSize = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bmp = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opts);
		// The bitmap is null when the file is missing or cannot be decoded.
		if (bmp == null) {
			return null;
		}

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		// The value "one" limits decoding to four linear formats; any other value, including a
		// missing extra, decodes QR codes only.
		if ("one".equals(getIntent().getStringExtra("dimension"))) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.CODE_128,
					BarcodeFormat.EAN_13, BarcodeFormat.ITF, BarcodeFormat.CODE_39));
		} else {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE));
		}
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);

		int width = bmp.getWidth();
		int height = bmp.getHeight();
		int[] pixels = new int[width * height];
		bmp.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
