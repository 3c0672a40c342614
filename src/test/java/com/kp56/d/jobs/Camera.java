package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.kp56.d.Host;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's camera, gallery and media provider, which Robolectric lacks: the provider gives the file a camera
 * is asked to write (the system scans it into a media Uri) and a gallery picture's path a media Uri.
 */
public class Camera extends ContentProvider {
	/**
	 * A picture's index in this list is its media id: the first path becomes …/media/0. The list
	 * is static, so ids only grow while the class is loaded.
	 */
	private static final List<String> pictures = new ArrayList<>();

	/** Mounts the external storage and installs the media provider. */
	public static void install() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Camera.class, MediaStore.AUTHORITY);
	}

	/** Answers the last camera intent: the picture into the file the app named, then RESULT_OK. */
	public static void shoot(Bitmap picture) throws Exception {
		// The most recent intent sent outside the app must be the capture request.
		Intent capture = Host.outside.get(Host.outside.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		save(picture, new File(path(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))));
		Host.answerOutside(Activity.RESULT_OK, null);
	}

	/** A barcode or QR code, printed as the camera would photograph it. */
	public static Bitmap code(String text, BarcodeFormat format) throws Exception {
		// A QR code is square, 600×600. A linear barcode only needs its bars, so it gets 600×200.
		BitMatrix m = new MultiFormatWriter().encode(text, format, 600, format == BarcodeFormat.QR_CODE ? 600 : 200);
		Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		return bmp;
	}

	/** A picture in the gallery; returns its media Uri. */
	public static Uri gallery(Bitmap picture, File file) throws Exception {
		save(picture, file);
		return uri(file.getAbsolutePath());
	}

	private static Uri uri(String path) {
		pictures.add(path);
		// The Uri's last segment is the list index, which path() parses back.
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(pictures.size() - 1));
	}

	private static String path(Uri uri) {
		// Any non-file Uri must have come from uri(), or parseInt or get throws.
		return "file".equals(uri.getScheme()) ? uri.getPath() : pictures.get(Integer.parseInt(uri.getLastPathSegment()));
	}

	private static void save(Bitmap picture, File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle(); // the media scan of a file
		// arg is the scanned file's path, and it is registered like a gallery picture.
		out.putParcelable(Intent.EXTRA_STREAM, uri(arg));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// Only the DATA column is returned, whatever projection is asked for, in a single row.
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		c.addRow(new Object[] { path(uri) });
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// save() writes only PNG.
		return "image/png";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Nothing is stored here; pictures enter only through uri().
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
