// Stand-in for play-services-maps' CameraUpdate (the real one is made by the renderer inside the Google Play
// services app, absent here): the target the GoogleMap stand-in's camera moves to, and the zoom (NaN: kept).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
