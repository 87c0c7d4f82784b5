/*
 * Contract the map presenter drives: header setters, marker and camera calls, back navigation, and
 * a Context for permission checks. Message methods such as showSubtitle come from OrderListView.
 */
package app.mobile.core.map;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import app.cards.OrderListView;

/**
 * View for showing a merchant's location on a map
 */
public interface MerchantMapView extends OrderListView {
    void goBack();

    void addMarker(MarkerOptions marker);

    void showLocations(LatLng merchant, LatLng myLocation, String name);

    void setMerchantName(String name);

    void setMerchantAddress(String address);

    void setMerchantIcon(String iconUrl);

    Context getActivityContext();

    void focusMarker(MarkerOptions marker);
}
