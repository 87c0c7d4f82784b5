package com.valterix.valterix.util;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import app.device.DeviceRegistration;
import app.util.PreferencesStore;
import app.util.UiUtils;
import com.valterix.valterix.ValterixApplication;

/**
 * Finds the device location through LocationManager, stores it as the saved latitude and
 * longitude, and hands it to the callback. Started as a service (a "ping" push), it finds the
 * location, pings the server with it and stops.
 */
public class UserLocation extends Service implements LocationListener {

    public interface LocationCallback {
        void onLocationFound(Location location);
    }

    public Context context;
    public Activity activity;
    public LocationCallback callback;
    public LocationManager locationManager;
    public boolean updatesRunning;
    // Set while running as a service: the first location found is pinged and the service stops.
    public boolean pingOnFound;

    public UserLocation() {
    }

    public UserLocation(Activity activity, LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
        attach(activity != null ? activity : ValterixApplication.appContext);
    }

    private void attach(Context context) {
        this.context = context;
        if (context != null) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Started with startForegroundService, so the service must enter the foreground.
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("location", "Location", NotificationManager.IMPORTANCE_LOW));
            startForeground(1, new Notification.Builder(this, "location").setContentTitle("Location").build());
        }
        attach(this);
        pingOnFound = true;
        requestLastLocation(null, true);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }

    /**
     * True when fine location is granted and a GPS or network provider is switched on.
     */
    public boolean isLocationAvailable() {
        if (locationManager == null || !UiUtils.hasLocationPermission()) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Reports the newest last-known location. With listenIfNone and none known, location updates
     * start and the first fix is reported.
     */
    public void requestLastLocation(Activity activity, boolean listenIfNone) {
        if (activity != null) {
            this.activity = activity;
        }
        if (!isLocationAvailable()) {
            finishPing();
            return;
        }
        Location last = lastKnownLocation();
        if (last != null) {
            onLocationChanged(last);
        } else if (listenIfNone) {
            startLocationUpdates();
        } else {
            finishPing();
        }
    }

    /**
     * Starts location updates. With location services off and askToEnable, the location settings
     * screen opens for requestCode; its result comes back through refreshLocation.
     */
    public void configure(Activity activity, int requestCode, boolean askToEnable) {
        if (activity != null) {
            this.activity = activity;
        }
        if (isLocationAvailable()) {
            requestLastLocation(activity, true);
        } else if (askToEnable && this.activity != null && UiUtils.hasLocationPermission()) {
            this.activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }

    /**
     * Called with the location settings result: accepted starts updates, declined only reports
     * the last known location.
     */
    public void refreshLocation(boolean accepted) {
        requestLastLocation(activity, accepted);
    }

    public void startLocationUpdates() {
        if (locationManager == null || updatesRunning || !UiUtils.hasLocationPermission()) {
            return;
        }
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            locationManager.requestLocationUpdates(provider, 10000L, 0f, this, Looper.getMainLooper());
            updatesRunning = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stopLocationUpdates() {
        if (locationManager != null && updatesRunning) {
            locationManager.removeUpdates(this);
        }
        updatesRunning = false;
    }

    private Location lastKnownLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }

    @Override
    public void onLocationChanged(Location location) {
        PreferencesStore.setLocation(location.getLatitude(), location.getLongitude());
        ValterixApplication.savedDoubleFirst = location.getLatitude();
        ValterixApplication.savedDoubleSecond = location.getLongitude();
        if (callback != null) {
            callback.onLocationFound(location);
        }
        if (pingOnFound) {
            DeviceRegistration.ping();
            finishPing();
        }
    }

    private void finishPing() {
        if (pingOnFound) {
            pingOnFound = false;
            stopLocationUpdates();
            stopSelf();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
