/*
 * Bitmap helpers for three jobs: reading a file downsampled to size limits, making a JPEG round
 * trip at a chosen quality, and saving a bitmap as JPEG.
 */
package com.talsanex.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/** 按采样率读取图片，使长边、短边不超过指定值；失败返回null */
	public static Bitmap readSampledBitmap(String path, int maxLongSide, int maxShortSide, Bitmap.Config config) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The bounds-only decode leaves a non-positive width or height when the file is missing or
		// is not an image.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		int longSide = Math.max(opts.outWidth, opts.outHeight);
		int shortSide = Math.min(opts.outWidth, opts.outHeight);
		int sampleSize = 1;
		// Steps up in powers of two until both sides fit. For example, 3000x2000 with limits
		// 1280/720 gives 1500x1000 at 2, which is still too large, and 750x500 at 4, so the sample
		// size is 4.
		while (longSide / sampleSize > maxLongSide || shortSide / sampleSize > maxShortSide) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		// A null config keeps the decoder's default.
		if (config != null) {
			opts.inPreferredConfig = config;
		}
		return BitmapFactory.decodeFile(path, opts);
	}

	/** 按质量压缩为JPEG后再解码 */
	public static Bitmap compressToBitmap(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Returns a newly decoded bitmap and leaves the input bitmap as it is.
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		byte[] data = out.toByteArray();
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 以JPEG保存到 dirPath/fileName */
	public static boolean saveBitmap(Bitmap bitmap, String dirPath, String fileName) {
		File dir = new File(dirPath);
		// The mkdirs result is ignored; if the directory cannot be made, opening the stream fails
		// and false is returned.
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			IOUtils.closeIO(out);
		}
	}
}
