/*
 * Starts from the detail screen of an order assigned to this driver and opens the invoice screen
 * from its camera icon. An 8-digit code is rejected with a toast, and a scanned CODE_128 fills the
 * field. A gallery pick shows the photo; the preview's retake replaces it with a large camera
 * shot. Confirming uploads the scanned code and a JPEG scaled down to 1500 pixels wide.
 */
package com.kp56.d.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.kp56.d.Host;
import com.kp56.d.R;
import com.kp56.d.ui.order.InvoiceBindUI;
import com.kp56.d.ui.order.InvoicePreviewUI;
import com.kp56.d.ui.order.OrderDetailUI;
import com.kp56.server.KpServer;
import com.kp56.ui.barcode.BarcodeScanUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** From the detail screen's camera icon, an invoice code scanned and a photo picked, previewed, retaken and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceBindJobTest {

	@Test
	public void scannedCodeAndPhotoReachTheServer() throws Exception {
		// Installed before anything asks for the camera or media provider.
		Camera.install();
		KpServer srv = Host.server();
		String phone = "13800000014";
		Host.loginToHome(phone);
		String id = srv.addOrder(OrderDetailJobTest.order());
		srv.assignOrder(id, phone);
		// Opened directly as from a notification, with the order id to show.
		OrderDetailUI detail = (OrderDetailUI) Host.launch(new Intent(Host.app(), OrderDetailUI.class)
				.putExtra("from", OrderDetailUI.FROM_NOTIFICATION).putExtra("orderId", id));
		Host.await("the order shown", () -> Host.screen().contains(srv.order(id).orderCode));
		Host.click(detail, R.id.right_menu);
		InvoiceBindUI ui = Host.awaitScreen(InvoiceBindUI.class);
		EditText code = ui.findViewById(R.id.invoice_code);

		// Eight digits is an invalid length and brings the toast checked below.
		code.setText("12345678");
		Host.run(2000); // MyApp shows one toast in 2 s
		Host.click(ui, R.id.btn_confirm);
		assertTrue(Host.toasted(ui.getString(R.string.invalid_invoice_length)));

		Host.click(ui, R.id.btn_scan);
		Host.awaitScreen(BarcodeScanUI.class);
		// A 13-digit CODE_128 is the code the scan must put into the field.
		Camera.shoot(Camera.code("6201234567890", BarcodeFormat.CODE_128));
		Host.awaitScreen(InvoiceBindUI.class);
		assertEquals("6201234567890", code.getText().toString());

		ImageView photoView = ui.findViewById(R.id.photo_view);
		// The current drawable is kept so the wait below can tell when the picked photo replaces
		// it.
		Object cameraIcon = photoView.getDrawable();
		Host.click(ui, R.id.right_menu);
		// The camera icon asks the gallery for a picture.
		assertEquals(Intent.ACTION_PICK, Host.outside.get(Host.outside.size() - 1).getAction());
		Host.answerOutside(Activity.RESULT_OK, new Intent().setData(Camera.gallery(OrderDetailJobTest.photo(),
				new File(ui.getExternalCacheDir(), "gallery.png"))));
		Host.await("the picked photo shown", () -> photoView.getDrawable() != cameraIcon);

		Host.click(ui, R.id.photo_view);
		InvoicePreviewUI preview = Host.awaitScreen(InvoicePreviewUI.class);
		assertTrue(((ImageView) preview.findViewById(R.id.preview_img)).getDrawable() != null);
		Object picked = photoView.getDrawable();
		Host.click(preview, R.id.btn_retake);
		Host.awaitScreen(InvoiceBindUI.class);
		// A 3000x2000 white shot is taken as the new photo.
		Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
		big.eraseColor(Color.WHITE);
		Camera.shoot(big);
		Host.await("the new photo shown", () -> photoView.getDrawable() != picked);

		Host.click(ui, R.id.btn_confirm);
		Host.awaitScreen(OrderDetailUI.class);
		assertEquals("6201234567890", srv.order(id).invoice);
		byte[] jpeg = srv.invoicePhoto(id);
		// The first two bytes, FF D8, mark the upload as a JPEG.
		assertTrue((jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
		Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(1500, sent.getWidth()); // the camera's 3000x2000 sampled down to fit 1500x1000
	}
}
