/*
 * Shows the signup screen that asks for fine location access and passes the outcome back to the
 * hosting signup activity. onCreateView inflates the binding, records whether a rationale would be
 * shown, and creates the UserLocation helper that fetches the last location once access is
 * granted. onViewCreated then attaches the click listeners, so it depends on the binding from
 * onCreateView. A tap on the title or icon starts the request. Its result either opens a settings
 * prompt or tells the activity to recheck permission.
 */
package app.signup.location

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.cards.CardFeedFragment
import app.ui.binding.SignupLocationPermissionBinding
import app.onboarding.OnboardingFragment
import androidx.core.app.ActivityCompat
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.newsignup.LoginSignUpActivityN
import com.valterix.valterix.util.UserLocation

class LocationFragment : CardFeedFragment(), View.OnClickListener, UserLocation.LocationCallback {

    /**
     * Null until onCreateView inflates it; every access uses safe calls, so a null binding
     * silently skips the work.
     */
    private var binding: SignupLocationPermissionBinding? = null

    // Whether a rationale for location access should be shown, as checked when the view was created
    private var permissionGranted = true
    private var userLocation: UserLocation? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as LoginSignUpActivityN?)?.updateBackIconDark(View.GONE)
        binding?.title?.setOnClickListener(this)
        binding?.icon?.setOnClickListener(this)
        // The empty state is posted to the main looper with a delay instead of running inline, so
        // it runs only after this callback returns.
        Handler(Looper.getMainLooper()).postDelayed({
            showEmptyState()
        }, 100)
    }

    override fun onLocationFound(location: Location?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ValterixApplication.logScreenView(activity,"Location", LocationFragment::class.java.simpleName)
        binding = SignupLocationPermissionBinding.inflate(inflater, container, false)
        // Read before any request is made on this screen; the result handler compares it with a
        // fresh read taken after a denial.
        permissionGranted = shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)
        userLocation = UserLocation(activity, this)
        binding?.ribbonsHeader?.animateRibbons(OnboardingFragment.codeLength, OnboardingFragment.codeLength, 0)

        return binding?.root
    }

    override fun onClick(view: View?) {
        if (view?.id == binding?.title?.id || view?.id == binding?.icon?.id) {
            ActivityCompat.requestPermissions(context as Activity, arrayOf(ACCESS_FINE_LOCATION), 111)
        }
    }

    /**
     * The request code is not checked, so any result delivered here is treated as the location
     * request. A grant, an empty result, and a denial that still allows asking again all end in
     * the activity being told to recheck permission.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (activity != null) {
            if (grantResults.isNotEmpty()) {
                // Only the first result is read, which matches the single permission requested in
                // onClick.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    userLocation?.requestLastLocation(activity, true)
                } else {
                    // No rationale before or after the denial: the user chose not to be asked again
                    if (!permissionGranted && !shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                        showLocationSettingsPrompt()
                        // Returns early, so the activity is not asked to recheck permission while
                        // the settings prompt is showing.
                        return
                    }
                }
            }
            (activity as LoginSignUpActivityN?)?.setComingFromLocation(true)
            (activity as LoginSignUpActivityN?)?.checkLocationPermission()
        }
    }
}
