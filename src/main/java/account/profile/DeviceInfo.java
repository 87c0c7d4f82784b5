/*
 * Gson-mapped device record holding a UDID and a location flag. The UDID starts as an empty
 * string, and its setter rejects null through the Kotlin parameter check, so the field never holds
 * null.
 */
package account.profile;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DeviceInfo {
    @SerializedName("UDID")
    private String udid;
    @SerializedName("IsLocationEnabled")
    private boolean locationEnabled;

    public DeviceInfo() {
        this.udid = "";
    }

    public final void setLocationEnabled(boolean isLocationEnabled) {
        this.locationEnabled = isLocationEnabled;
    }

    public final void setUdid(@NotNull String udid) {
        Intrinsics.checkNotNullParameter(udid, "<set-?>");
        this.udid = udid;
    }
}
