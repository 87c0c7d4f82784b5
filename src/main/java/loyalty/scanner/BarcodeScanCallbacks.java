/*
 * Has no members; the scanner fragment passes a new instance to the BarcodeSubmitter it creates.
 */
package loyalty.scanner;

public class BarcodeScanCallbacks {
}
