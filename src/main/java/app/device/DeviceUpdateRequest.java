/*
 * Body of the ping request: the push notification id and coordinates, all sent as strings. The
 * longitude goes out under the JSON key Long, not Lng.
 */
package app.device;

import com.google.gson.annotations.SerializedName;

public final class DeviceUpdateRequest {
    @SerializedName("PushNotificationId")
    private String pushNotificationId;
    @SerializedName("Lat")
    private String lat;
    @SerializedName("Long")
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
