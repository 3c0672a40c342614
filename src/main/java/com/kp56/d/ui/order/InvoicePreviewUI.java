/*
 * Displays an invoice photo and finishes with result code 2 when the retake button is tapped.
 */
package com.kp56.d.ui.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.talsanex.lifecycle.IntentEx;
import com.kp56.d.R;
import com.kp56.ui.BaseUI;

/**
 * 发票照片预览界面, 重拍时返回 2
 */
public class InvoicePreviewUI extends BaseUI implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_preview);

		// The "img" extra holds only an int key, and the Bitmap itself comes from IntentEx; a
		// missing extra looks up key 0.
		Bitmap photo = (Bitmap) IntentEx.get(getIntent().getIntExtra("img", 0));
		((ImageView) findViewById(R.id.preview_img)).setImageBitmap(photo);
		findViewById(R.id.btn_retake).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		setResult(2);
		finish();
	}
}
