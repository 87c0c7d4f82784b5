// Stand-in for play-services-maps' GoogleMap (the real one drives the renderer inside the Google Play
// services app, absent here). Nothing is drawn: it keeps the markers added (markers()), the camera position
// the camera updates move it to, the my-location setting and listener, and its UiSettings.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0, 0), 2.0F);
    private boolean myLocationEnabled;
    private OnMyLocationButtonClickListener myLocationButtonListener;

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    GoogleMap() {
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** Stand-in only: the markers added so far, in order. */
    public final List<Marker> markers() {
        return markers;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, Float.isNaN(update.zoom) ? camera.zoom : update.zoom, camera.tilt, camera.bearing);
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonListener = listener;
    }
}
