// Stand-in for play-services-maps' Marker (the real one is a handle on a marker drawn by the renderer inside
// the Google Play services app, absent here): the position and title it was added with.
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
