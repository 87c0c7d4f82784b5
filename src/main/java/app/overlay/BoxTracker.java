package app.overlay;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.valterix.valterix.vision.GraphicOverlay;

public class BoxTracker<T> extends Tracker<T> {

    public GraphicOverlay overlay;

    public DetectionListener listener;

    public OverlayGraphic<T> graphic;

    public BoxTracker(GraphicOverlay overlay, OverlayGraphic<T> graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    public void setListener(DetectionListener listener) {
        this.listener = listener;
    }

    /**
     * Start tracking the detected item instance within the item overlay.
     */
    @Override
    public void onNewItem(int id, T item) {
        // Only the id is recorded on the graphic.
        graphic.setTrackerId(id);
    }

    /**
     * Shows the graphic with the detected barcode and passes the barcode's value to the listener.
     */
    @Override
    public void onUpdate(Detector.Detections<T> detectionResults, T item) {
        // T must be Barcode, or this cast throws ClassCastException. setListener must be called
        // before the first update because the listener is not null-checked.
        Barcode barcode = (Barcode) item;
        ((BoxGraphic) graphic).item = barcode;
        overlay.add(graphic);
        listener.onDetected(barcode.rawValue);
    }

    /**
     * Removes the graphic from the overlay when the corresponding object was not detected.
     */
    @Override
    public void onMissing(Detector.Detections<T> detectionResults) {
        overlay.remove(graphic);
    }

    /**
     * Removes the graphic from the overlay when tracking of the item ends.
     */
    @Override
    public void onDone() {
        overlay.remove(graphic);
    }
}
