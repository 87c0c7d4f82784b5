/*
 * Checks a barcode typed by hand by trying to render it, first as EAN-13 and then as Code 128, and
 * reports to the ScannerView either the accepted code with the format that worked or an
 * invalid-code subtitle.
 */
package loyalty.scanner;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;

import app.util.StringConstants;
import app.util.UiUtils;

public class BarcodeSubmitter {
	public ScannerView view;
	public BarcodeScanCallbacks callbacks;

	public BarcodeSubmitter(ScannerView view, BarcodeScanCallbacks callbacks) {
		this.view = view;
		this.callbacks = callbacks;
	}

	public void submitBarcode(String barcode) {
		BarcodeFormat barcodeFormat = BarcodeFormat.EAN_13;
		Bitmap barcodeImage = UiUtils.createBarcode(barcode, barcodeFormat, 200, 200);
		// A null image is taken to mean the text cannot be drawn as EAN-13, so Code 128 is tried
		// next.
		if(barcodeImage == null) {
			barcodeFormat = BarcodeFormat.CODE_128;
			barcodeImage = UiUtils.createBarcode(barcode, barcodeFormat, 200, 200);
		}
		if(barcodeImage != null){
			view.onBarcodeAccepted(barcode, barcodeFormat);
		} else {
			view.showSubtitle(StringConstants.msgInvalidQrCode);
		}
	}
}
