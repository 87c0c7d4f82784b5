// Stand-in for play-services-maps' UiSettings (the real one is a handle on the renderer inside the Google
// Play services app, absent here): it keeps the settings given, nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled;
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
