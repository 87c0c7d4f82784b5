package app.device;

import k.g0;

import n.d_2;
import n.a0.o_2;
import n.a0.p;

/**
 * Device endpoints. The first three put the device id in the path.
 */
public interface DeviceApi {

    // Send registration data to server
    @o_2("device/{deviceId}")
    d_2<g0> registerDevice(
            @n.a0.s("deviceId") String deviceId,
            @n.a0.a_2 app.device.DeviceInfo deviceInfo
    );

    //Send location and push notification id to server to ping user
    @o_2("device/{deviceId}/ping")
    d_2<g0> pingDevice(
            @n.a0.s("deviceId") String deviceId,
            @n.a0.a_2 app.device.DeviceUpdateRequest deviceInfo
    );

    // Update registration data
    @p("device/{deviceId}")
    d_2<g0> updateDevice(
            @n.a0.s("deviceId") String deviceId,
            @n.a0.a_2 app.device.DeviceInfo deviceInfo
    );

    /**
     * The toggle calls take request types from other packages, not this package's DeviceInfo.
     */
    @p("device/toggle/notification")
    d_2<g0> toggleNotification(@n.a0.a_2 app.giftcard.model.DeviceSettings deviceSettings);

    @p("device/toggle/location")
    d_2<g0> toggleLocation(@n.a0.a_2 app.profile.DeviceInfo deviceInfo);

}
