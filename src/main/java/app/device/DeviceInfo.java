/*
 * Holds the device description sent when a device is registered or updated. Gson writes each field
 * under the capitalized key in its SerializedName annotation, so renaming a Java field leaves the
 * wire format unchanged, while editing an annotation changes it. DeviceRegistration fills all five
 * fields with setters before sending, then reads them back with getters to store them locally.
 */
package app.device;

import com.google.gson.annotations.SerializedName;

public final class DeviceInfo {
    @SerializedName("DevicePlatform")
    private String platform;
    @SerializedName("DeviceOSVersion")
    private String osVersion;
    @SerializedName("AppVersion")
    private String appVersion;
    @SerializedName("Model")
    private String model;
    @SerializedName("NetworkProvider")
    private String networkProvider;

    public final String getAppVersion() {
        return appVersion;
    }

    public final String getOsVersion() {
        return osVersion;
    }

    public final String getPlatform() {
        return platform;
    }

    public final String getModel() {
        return model;
    }

    public final String getNetworkProvider() {
        return networkProvider;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setNetworkProvider(String networkProvider) {
        this.networkProvider = networkProvider;
    }
}
