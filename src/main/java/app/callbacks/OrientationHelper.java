package app.callbacks;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device orientation, rounded to 0, 90, 180 or 270 degrees, while enabled.
 * onPictureRequested keeps the orientation at the moment a picture is asked for, and
 * getDeviceOrientation returns that value (or the current one before any request).
 */
public class OrientationHelper extends OrientationEventListener {
    public int currentOrientation;
    public int requestedOrientation = -1;

    public OrientationHelper(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        currentOrientation = ((orientation + 45) / 90 * 90) % 360;
    }

    public void onPictureRequested() {
        requestedOrientation = currentOrientation;
    }

    public int getDeviceOrientation() {
        return requestedOrientation != -1 ? requestedOrientation : currentOrientation;
    }
}
