/*
 * Receives the raw value of every barcode update from BoxTracker.
 */
package app.overlay;

public interface DetectionListener {
    public void onDetected(String message);
}
