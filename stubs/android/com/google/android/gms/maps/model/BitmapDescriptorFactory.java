// Stand-in for play-services-maps' BitmapDescriptorFactory (the real one needs the renderer inside the Google
// Play services app, absent here): a served BitmapDescriptor that names the image resource; nothing is drawn.
package com.google.android.gms.maps.model;

import com.google.android.gms.dynamic.ObjectWrapper;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }
}
