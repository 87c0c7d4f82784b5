/*
 * Reads a merchant's name, address, icon and coordinates from fragment arguments and pushes them
 * to a MerchantMapView. restoreMerchant must run before initMap or showMerchantMarker, because
 * both read merchantName and merchantLocation. Without coordinates, merchantLocation stays null
 * and only the user's position is drawn. initMap runs once the map is ready: it turns on the
 * location layer and controls, then passes the saved user coordinates back to the view.
 */
package app.mobile.core.map;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import noticeboard.NoticeBoardFragment;
import app.util.UiUtils;

import java.util.Objects;

public class MerchantMapPresenter {
    public MerchantMapView view;
    /**
     * Set by restoreMerchant together with the view's name; marker titles use it.
     */
    public String merchantName;
    /**
     * Null until both coordinate strings parse; every marker path skips the merchant while it is
     * null.
     */
    public LatLng merchantLocation;

    public MerchantMapPresenter(MerchantMapView view) {
        this.view = view;
    }

    public void restoreMerchant(Bundle args) {
        if (args != null) {
            try {
                // Bundle.getLong returns 0 when the key is absent, so the static id on
                // NoticeBoardFragment is overwritten even when no id is passed.
                NoticeBoardFragment.establishmentId = args.getLong(MainScreenActivity.EXTRA_ESTABLISHMENT_ID);
                if (args.getString("establishmentname") != null
                    && !Objects.requireNonNull(args.getString("establishmentname")).equalsIgnoreCase("")) {
                    merchantName = args.getString("establishmentname");
                    view.setMerchantName(merchantName);
                }

                if (args.getString(MainScreenActivity.EXTRA_MERCHANT_ADDRESS) != null
                    && !Objects.requireNonNull(args.getString(MainScreenActivity.EXTRA_MERCHANT_ADDRESS)).equalsIgnoreCase("")) {
                    view.setMerchantAddress(args.getString(MainScreenActivity.EXTRA_MERCHANT_ADDRESS));
                }

                if (args.getString(MainScreenActivity.EXTRA_MERCHANT_ICON) != null) {
                    view.setMerchantIcon(args.getString(MainScreenActivity.EXTRA_MERCHANT_ICON));
                }

                // Both strings must be present. A parse failure skips the rest and goes to the
                // catch block: "12.5" with "abc" leaves merchantLocation null, while the name and
                // address already set stay shown.
                if (args.getString(MainScreenActivity.EXTRA_LATITUDE) != null && args.getString(MainScreenActivity.EXTRA_LONGITUDE) != null) {
                    double dLatitude = Double.parseDouble(Objects.requireNonNull(args.getString(MainScreenActivity.EXTRA_LATITUDE)));
                    double dLongitude = Double.parseDouble(Objects.requireNonNull(args.getString(MainScreenActivity.EXTRA_LONGITUDE)));
                    merchantLocation = new LatLng(dLatitude, dLongitude);
                }
            } catch (NumberFormatException e) {
                view.showSubtitle("Unable to get proper response from server");
                view.goBack();
            }
        }
    }

    public void initMap(GoogleMap googleMap) {
        //Check if map is available
        if (googleMap != null) {
            //Enable location layer when location permission is granted
            if (UiUtils.hasPermission(view.getActivityContext(), "android.permission.ACCESS_FINE_LOCATION")
                ||
                UiUtils.hasPermission(view.getActivityContext(), "android.permission.ACCESS_COARSE_LOCATION")) {
                // Either fine or coarse location permission is enough to turn on the location
                // layer.
                googleMap.setMyLocationEnabled(true);
            }
            googleMap.getUiSettings().setCompassEnabled(true);
            googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            // Saved coordinates are used as they are; a 0,0 pair still reaches showLocations,
            // which skips the user marker for it.
            LatLng userLocation = new LatLng(ValterixApplication.savedDoubleFirst,
                ValterixApplication.savedDoubleSecond);
            view.showLocations(merchantLocation, userLocation, merchantName);
            onMapSetup();
        } else {
            view.goBack();
            view.showSubtitle("Sorry! unable to create maps");
        }
    }

    /**
     * Does nothing without coordinates; the view ignores the marker and the focus until its map is
     * ready.
     */
    public void showMerchantMarker() {
        if (merchantLocation != null) {
            MarkerOptions marker = new MarkerOptions()
                .position(new LatLng(merchantLocation.latitude, merchantLocation.longitude))
                .title(merchantName);
            //Add to map
            view.addMarker(marker);
            //Focus on merchant
            view.focusMarker(marker);
        }
    }

    public final void onMapSetup() {

    }
}
