package loyalty.scanner;

import com.google.zxing.BarcodeFormat;

import app.base.NativeActionListener;

/**
 * Receives a barcode once it is accepted, together with the format that encoded it.
 */
public interface ScannerView extends NativeActionListener {
    void onBarcodeAccepted(String text, BarcodeFormat barcodeFormat);
}
