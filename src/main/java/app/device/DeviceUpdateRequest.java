package app.device;

import e.h.c.v.c_2;

/**
 * Body for pingDevice. Lat and Long are sent as the String.valueOf form of doubles.
 */
public final class DeviceUpdateRequest {
    @c_2("PushNotificationId")
    private String pushNotificationId;
    @c_2("Lat")
    private String lat;
    @c_2("Long")
    private String lng;

    public final void setLat(String lat) {
        this.lat = lat;
    }

    public final void setLng(String lng) {
        this.lng = lng;
    }

    public final void setPushNotificationId(String pushNotificationId) {
        this.pushNotificationId = pushNotificationId;
    }
}
