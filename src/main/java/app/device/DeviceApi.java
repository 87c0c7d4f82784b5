/*
 * Declares the Retrofit endpoints for the device resource. Each method returns an unexecuted Call
 * with a raw ResponseBody, which the caller enqueues or executes. The device id is filled into the
 * URL path, and the configured converter serializes the body object. The two toggle endpoints take
 * no path id, so the body alone carries the setting.
 */
package app.device;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface DeviceApi {

    // Send registration data to server
    @POST("device/{deviceId}")
    Call<ResponseBody> registerDevice(
            @Path("deviceId") String deviceId,
            @Body app.device.DeviceInfo deviceInfo
    );

    //Send location and push notification id to server to ping user
    @POST("device/{deviceId}/ping")
    Call<ResponseBody> pingDevice(
            @Path("deviceId") String deviceId,
            @Body app.device.DeviceUpdateRequest deviceInfo
    );

    // Update registration data
    @PUT("device/{deviceId}")
    Call<ResponseBody> updateDevice(
            @Path("deviceId") String deviceId,
            @Body app.device.DeviceInfo deviceInfo
    );

    @PUT("device/toggle/notification")
    Call<ResponseBody> toggleNotification(@Body app.giftcard.model.DeviceSettings deviceSettings);

    @PUT("device/toggle/location")
    Call<ResponseBody> toggleLocation(@Body account.profile.DeviceInfo deviceInfo);

}
