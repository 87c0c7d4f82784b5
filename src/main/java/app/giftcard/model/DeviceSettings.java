/*
 * Gson payload pairing a device id with a notification opt-in; @SerializedName maps the two
 * private fields to the JSON keys UDID and IsNotificationAllowed.
 */
package app.giftcard.model;

import com.google.gson.annotations.SerializedName;

public final class DeviceSettings {
    public DeviceSettings() {
    }

    public final void setUdid(String udid) {
        this.udid = udid;
    }

    public final void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    @SerializedName("UDID")
    private String udid = "";
    @SerializedName("IsNotificationAllowed")
    private boolean notificationsEnabled;
}
