/*
 * Keeps the server's record of this device current and remembers what was last sent. sync reads
 * local preferences: with no stored device id it POSTs a new registration, otherwise it PUTs only
 * when a stored value differs from the device's current values. The local copy is written only
 * after a 200 reply, so a failed call leaves the next sync to send again. ping separately reports
 * the push id and saved coordinates. The static methods delegate to one shared Registrar.
 */
package app.device;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.network.auth.AuthInterceptor;
import app.util.PreferencesStore;
import app.util.UiUtils;

import common.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class DeviceRegistration {

    public final static class Registrar {

        public Registrar() {
        }

        /**
         * The reg argument picks the verb: exactly "put" calls updateDevice, and any other value,
         * null included, calls registerDevice. The call is enqueued, so this method returns before
         * the server answers.
         */
        public final void send(String reg) {
            DeviceApi api = AuthInterceptor.Companion.getUsersService().create(DeviceApi.class);

            // Built once and captured by the callback, so the values stored on success are the
            // ones that were sent, not values re-read later.
            final app.device.DeviceInfo deviceInfo = new app.device.DeviceInfo();
            deviceInfo.setPlatform("android");
            deviceInfo.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.setAppVersion(UiUtils.getAppVersionName());
            deviceInfo.setModel(UiUtils.getDeviceName());
            deviceInfo.setNetworkProvider(UiUtils.getSimOperatorName());


            Call<ResponseBody> call;
            if (TextUtils.equals(reg, "put")) {
                String deviceId = ValterixApplication.getAndroidId();
                call = api.updateDevice(deviceId, deviceInfo);
            } else {
                String deviceId = ValterixApplication.getAndroidId();
                call = api.registerDevice(deviceId, deviceInfo);
            }

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.log("~onFailure", t.getMessage());
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only status 200 counts. Other 2xx codes such as 201 or 204 pass isSuccessful
                    // but skip storing, so the next sync sends again.
                    if (response.isSuccessful() && response.code() == 200) {
                        String deviceId = ValterixApplication.getAndroidId();
                        registrar.storeDevice(deviceId, deviceInfo);
                    }
                }
            });
        }

        /**
         * Writes the device id and all five fields in one editor, and apply saves them in the
         * background. These are the keys that needsUpdate and isRegistered read back.
         */
        public final void storeDevice(String deviceId, app.device.DeviceInfo deviceInfo) {
            PreferencesStore.getBaseActivityPreferences().edit()
                    .putString(MainScreenActivity.deviceIdKey, deviceId)
                    .putString(MainScreenActivity.deviceKey, deviceInfo.getPlatform())
                    .putString(MainScreenActivity.osVersionKey, deviceInfo.getOsVersion())
                    .putString(MainScreenActivity.appVersionKey, deviceInfo.getAppVersion())
                    .putString(MainScreenActivity.modelKey, deviceInfo.getModel())
                    .putString(MainScreenActivity.networkProviderKey, deviceInfo.getNetworkProvider())
                    .apply();
        }

        /**
         * Rebuilds the current values the same way send does and compares each with its stored
         * copy. A missing key reads as "", so before anything is stored the platform check alone
         * already differs and the result is true. Example: after an app upgrade only the app
         * version differs, and that alone returns true.
         */
        public final boolean needsUpdate() {
            SharedPreferences settings = PreferencesStore.getBaseActivityPreferences();
            String id = settings.getString(MainScreenActivity.deviceIdKey, "");
            String platform = settings.getString(MainScreenActivity.deviceKey, "");
            String osVersion = settings.getString(MainScreenActivity.osVersionKey, "");
            String appVersion = settings.getString(MainScreenActivity.appVersionKey, "");
            String model = settings.getString(MainScreenActivity.modelKey, "");
            String networkProvider = settings.getString(MainScreenActivity.networkProviderKey, "");

            String deviceId = ValterixApplication.getAndroidId();
            return !TextUtils.equals(id, deviceId)
                    || !TextUtils.equals(platform, "android")
                    || !TextUtils.equals(osVersion, String.valueOf(Build.VERSION.SDK_INT))
                    || !TextUtils.equals(appVersion, UiUtils.getAppVersionName())
                    || !TextUtils.equals(model, UiUtils.getDeviceName())
                    || !TextUtils.equals(networkProvider, UiUtils.getSimOperatorName());
        }

        /**
         * Registered means any non-empty stored device id, which storeDevice writes only after a
         * 200 reply.
         */
        public final boolean isRegistered() {
            CharSequence deviceId = PreferencesStore.getBaseActivityPreferences().getString(MainScreenActivity.deviceIdKey,
                    "");
            return deviceId != null && deviceId.length() > 0;
        }

        /**
         * needsUpdate is consulted only once registered, so the first run always POSTs rather than
         * PUTs.
         */
        public final void sync() {
            //If app is not yet registered to the api, do so
            if (!DeviceRegistration.Registrar.this.isRegistered()) {
                DeviceRegistration.Registrar.this.send("post");
            } else /*check if any registration data has changed on the device*/ {
                if (DeviceRegistration.Registrar.this.needsUpdate()) {
                    DeviceRegistration.Registrar.this.send("put");
                }
            }
        }

        /**
         * The reply is only logged and nothing is stored. onResponse logs the same message for any
         * HTTP status.
         */
        public final void ping() {
            DeviceApi api = AuthInterceptor.Companion.getUsersService().create(DeviceApi.class);

            final DeviceUpdateRequest deviceInfo = new DeviceUpdateRequest();
            deviceInfo.setPushNotificationId(PreferencesStore.getRegistrationId());
            // The coordinates come from the application's saved static doubles, turned into text
            // with String.valueOf, so 51.5 is sent as "51.5".
            deviceInfo.setLat(String.valueOf(ValterixApplication.savedDoubleFirst));
            deviceInfo.setLng(String.valueOf(ValterixApplication.savedDoubleSecond));

            String deviceId = ValterixApplication.getAndroidId();
            api.pingDevice(deviceId, deviceInfo).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Logger.log("~onFailure", t.getMessage());
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Logger.log("~onSuccess");
                }
            });
        }

    }

    /**
     * The single instance behind the static methods, and the one through which send's callback
     * stores the device.
     */
    public static final Registrar registrar = new Registrar();

    public static final void sync() {
        registrar.sync();
    }

    public static final boolean isRegistered() {
        return registrar.isRegistered();
    }

    public static final void ping() {
        registrar.ping();
    }

}
