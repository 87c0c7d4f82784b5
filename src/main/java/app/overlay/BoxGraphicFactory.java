/*
 * For each barcode the MultiProcessor starts tracking, builds one BoxGraphic and one BoxTracker,
 * both sharing this factory's overlay and detection listener.
 */
package app.overlay;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.valterix.valterix.vision.GraphicOverlay;

public class BoxGraphicFactory implements MultiProcessor.Factory<Barcode> {
    public GraphicOverlay overlay;
    public DetectionListener listener;

    public BoxGraphicFactory(GraphicOverlay overlay, DetectionListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        // The graphic starts with no barcode; BoxTracker fills it in on each update.
        BoxGraphic outerQuadrilateralGraphic = new BoxGraphic(overlay);
        BoxTracker boxTracker = new BoxTracker<>(overlay, outerQuadrilateralGraphic);
        boxTracker.setListener(listener);
        return boxTracker;
    }
}
