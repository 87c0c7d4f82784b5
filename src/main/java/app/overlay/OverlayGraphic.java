/*
 * Base overlay graphic that holds the tracker id, which BoxTracker sets when a new item appears.
 */
package app.overlay;

import com.valterix.valterix.vision.GraphicOverlay;

public abstract class OverlayGraphic<T> extends GraphicOverlay.Graphic {

    public int trackerId;

    public OverlayGraphic(GraphicOverlay overlay) {
        super(overlay);
    }

    public void setTrackerId(int trackerId) {
        this.trackerId = trackerId;
    }
}
