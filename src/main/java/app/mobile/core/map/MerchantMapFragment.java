/*
 * Shows one merchant on a Google map, and also the user's saved position when known. onCreateView
 * inflates the screen and lets MerchantMapPresenter fill the header from the arguments. It then
 * commits a SupportMapFragment and requests the map asynchronously. onMapReady stores the map and
 * hands it to initMap, which calls back showLocations to place markers and move the camera.
 * onStart asks UserLocation for a position with request code 1500. The results come back through
 * onActivityResult, onRequestPermissionsResult and onLocationFound, and onLocationFound loads the
 * map again.
 */
package app.mobile.core.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.util.UserLocation;

import app.base.NativeActionHandler;

import java.util.Objects;

public class MerchantMapFragment extends NativeActionHandler implements MerchantMapView,
    View.OnClickListener,
    UserLocation.LocationCallback,
    OnMapReadyCallback {

    public MerchantMapPresenter presenter;
    /**
     * Set only in onMapReady; every map call in this class checks it for null first.
     */
    public GoogleMap googleMap;
    public SimpleDraweeView merchantIcon;

    public TextView merchantName;

    public TextView merchantAddress;
    public UserLocation userLocation;

    /**
     * Used as the my-location button listener. Returning true consumes the click, so the map skips
     * its default centring on the user and a fresh location request runs instead.
     */
    private boolean retryLocation() {
        requestLocation();
        return true;
    }

    @Override
    public void goBack() {
        // Back requests from the presenter, closeScreen and the back button all route to the
        // inherited hasLocationPermission.
        hasLocationPermission();
    }

    public void requestLocation() {
        // UserLocation is created once and then reused, so onStart, retries and permission grants
        // configure the same instance.
        if (userLocation == null) {
            userLocation = new UserLocation(getActivity(), this);
        }
        //1500 is the request code for the location settings result
        userLocation.configure(getActivity(), 1500, true);
    }

    public final void bindViews(View view) {

        merchantIcon = view.findViewById(R.id.imgMerchantIcon);
        merchantName = view.findViewById(R.id.txtMerchantName);
        merchantAddress = view.findViewById(R.id.txtMerchantAddress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1500 are handled, and only once requestLocation has
        // created userLocation. refreshLocation receives true only when the user accepted the
        // settings dialog.
        if (userLocation != null && requestCode == 1500) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    //Location settings accepted
                    userLocation.refreshLocation(true);
                    break;
                case Activity.RESULT_CANCELED:
                    //Location settings declined, set activity flags
                    MainScreenActivity.quickDrawShown = true;
                    MainScreenActivity.launchingExternal = true;
                    userLocation.refreshLocation(false);
                    break;
                default:
                    userLocation.refreshLocation(false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // requestCode is not checked, and only the first grant result counts. An empty result
        // array, which Android delivers when the request is interrupted, counts as a denial and
        // closes the screen.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // On a grant, runs the same configure call as requestLocation.
            userLocation.configure(getActivity(), 1500, true);
        } else {
            closeScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setScreenTitle("Location");
        // requireNonNull throws NullPointerException at once if the fragment is detached. The
        // toolbar setup repeats on every resume.
        MainScreenActivity activity = (MainScreenActivity) Objects.requireNonNull(getActivity());
        activity.setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen requests the location again.
        requestLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValterixApplication.logScreenView(getActivity(), "Map", MerchantMapFragment.class.getSimpleName());

        final ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.map_screen, container, false);
        presenter = new MerchantMapPresenter(this);
        // bindViews must run before restoreMerchant, which writes the name, address and icon into
        // these views.
        bindViews(binding.getRoot());
        presenter.restoreMerchant(getArguments());
        // The map: play-services' SupportMapFragment in the layout's "map" container.
        getChildFragmentManager().beginTransaction().replace(R.id.map, new SupportMapFragment()).commitNow();
        // The commitNow above makes the map fragment findable here. With a plain commit,
        // findFragmentById would return null and loadMap would land in its catch block.
        loadMap();
        // Adds the merchant marker only if googleMap is already set; otherwise the merchant
        // appears later through initMap and showLocations.
        presenter.showMerchantMarker();
        return binding.getRoot();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public Context getActivityContext() {
        // The presenter uses this for its permission checks; it is null while the fragment is
        // detached.
        return getActivity();
    }

    @Override
    public void focusMarker(MarkerOptions merchant) {
        if (googleMap != null) {
            LatLng coordinate = new LatLng(merchant.getPosition().latitude, merchant.getPosition().longitude);
            // Centres on the marker at zoom 13; does nothing before the map is ready.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 13.0F));
        }
    }

    @Override
    public void setMerchantName(String name) {
        merchantName.setText(name);
    }

    @Override
    public void setMerchantAddress(String address) {
        merchantAddress.setText(address);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack) {
            hasLocationPermission();
        }
    }

    @Override
    public void setMerchantIcon(String icon) {
        // A null icon leaves the view unchanged. Any other string, empty included, is parsed and
        // handed to the Fresco view.
        if (icon != null) {
            Uri uri = Uri.parse(icon);
            merchantIcon.setImageURI(uri);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Stored before initMap, because initMap calls showLocations, which needs googleMap set.
        googleMap = map;
        //Request location again when the map callback fires
        googleMap.setOnMyLocationButtonClickListener(() -> retryLocation());
        presenter.initMap(map);
    }

    @Override
    public void addMarker(MarkerOptions marker) {
        if (marker != null && googleMap != null) {
            googleMap.addMarker(marker);
        }
    }

    @Override
    public void showLocations(LatLng merchantPosition,
                              LatLng myPosition,
                              String merchantName) {
        if (googleMap != null) {
            //Add to map
            if (merchantPosition != null) {
                MarkerOptions marker = new MarkerOptions()
                    .position(new LatLng(merchantPosition.latitude, merchantPosition.longitude))
                    .title(merchantName);
                googleMap.addMarker(marker);
            }

            //Add my location if not null
            if ((ValterixApplication.savedDoubleFirst > 0 && ValterixApplication.savedDoubleSecond > 0) && myPosition != null) {
                String title = "My location";
                MarkerOptions marker = new MarkerOptions()
                    .position(new LatLng(myPosition.latitude, myPosition.longitude))
                    .title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker2));
                googleMap.addMarker(marker);
            }

            if (myPosition != null && merchantPosition != null) {
                //Create bounds for camera move update
                LatLng southwest = new LatLng(Math.min(merchantPosition.latitude, myPosition.latitude), Math.min(merchantPosition.longitude, myPosition.longitude));
                LatLng northeast = new LatLng(Math.max(merchantPosition.latitude, myPosition.latitude), Math.max(merchantPosition.longitude, myPosition.longitude));
                // Bounds take the min and max of each axis. For example, a merchant at (40.7,
                // -74.0) and a user at (40.8, -73.9) give southwest (40.7, -74.0) and northeast
                // (40.8, -73.9), fitted into a 500 by 500 pixel area with no padding. This branch
                // runs whenever both positions are non-null, even if the user marker was skipped.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest, northeast), 500, 500, 0));
            } else if (merchantPosition != null) {
                LatLng coordinate = new LatLng(merchantPosition.latitude, merchantPosition.longitude);
                // Without a user position, the camera centres on the merchant at zoom 13.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 13.0F));
            }
        }
        // Checked outside the map guard, so the message shows even when the map is not ready.
        if (myPosition == null) {
            //If current location not found, show message
            showMessage("Unable to get your location, please check location service.");
        }
    }

    /**
     * Each call registers this fragment for another onMapReady, so a later call from
     * onLocationFound runs initMap again with the saved position current at that time. Any
     * exception, such as a detached fragment or a missing map fragment, leads to
     * hasLocationPermission and an error message.
     */
    public void loadMap() {
        try {
            //Initialize map
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            MapsInitializer.initialize(activity);
            SupportMapFragment fragment
                = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            //Async callback for map on ready
            fragment.getMapAsync(this);
        } catch (Exception e) {
            hasLocationPermission();
            showMessage("Sorry! unable to create maps");
        }
    }

    public void closeScreen() {
        hasLocationPermission();
    }

    @Override
    public void onLocationFound(Location location) {
        // The location object itself is not read here; loadMap reruns the map setup, which takes
        // the user position from the saved coordinates in ValterixApplication.
        if (location == null) {
            //No location, cannot continue
            hasLocationPermission();
            //Show merchant marker only
            presenter.showMerchantMarker();
            showMessage("We are unable to fetch your location, please try again later.");
        } else {
            //Location available, set up map
            loadMap();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
