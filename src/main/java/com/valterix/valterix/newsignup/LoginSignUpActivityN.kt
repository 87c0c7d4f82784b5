/*
 * Hosts the sign-up and login screens as fragments in one container and routes the user from
 * sign-in, through permission checks, to the main screen. With no signed-in Firebase user it
 * starts at the foyer; otherwise it reinitializes the session and shows the login flow. The
 * FirebaseUI result is handed to ProfileUpdater, and its onUpdateComplete callback chooses between
 * the onboarding steps, the main screen or a refreshed form. Location and camera checks pick the
 * next fragment, and openMainScreen ends the activity. Every fragment is shown through
 * replaceFragment, and a back-stack listener with a flag tells the visible fragment when the user
 * returns to it.
 */
package com.valterix.valterix.newsignup

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.firebase.ui.auth.AuthMethodPickerLayout
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import com.valterix.valterix.base.BaseActivity

import app.net.api.ApiClient
import app.net.api.ResponseListener
import android.animation.AnimatorListenerAdapter
import app.cards.CardFeedFragment
import app.card.merge.LinkCardFragment
import e.m.d.mergecard.MergeCardFragment
import account.profile.LinkCardConfirmFragment
import app.signup.firebaseui.FirebaseUiFragment
import app.signup.location.LocationFragment
import app.onboarding.OnboardingFragment
import app.dalroria.FoyerFragment
import account.profile.update.FirebaseUpdateCallback
import account.profile.update.ProfileUpdater
import app.util.PreferencesStore
import app.util.ToolbarMenuHelper
import app.util.UiUtils

/**
 * Registered in onCreate as both arguments of ProfileUpdater, and listens for the device token
 * message in onResponse.
 */
@SuppressLint("Registered")
class LoginSignUpActivityN : BaseActivity(), View.OnClickListener,FirebaseUpdateCallback,ResponseListener {
    private var signUpHeaderView: ConstraintLayout? = null
    private var backButton: ImageView? = null
    /**
     * Container for every fragment. Its layout params must be CoordinatorLayout.LayoutParams,
     * because setHeaderVisible casts them.
     */
    private var fragmentLayout: RelativeLayout? = null
    private var mainHeaderLayout: CoordinatorLayout? = null
    /**
     * Submits the signed-in Firebase user after the sign-in intent returns.
     */
    private var authHelper: ProfileUpdater? = null
    /**
     * Set by setComingFromLocation and passed to MainScreenActivity as the iscomingfromlocation
     * extra.
     */
    private var comingFromLocation:Boolean = false
    /**
     * Kept from the last FirebaseUI result; its provider type goes to submitNewUser.
     */
    private var firebaseAuthResponse: IdpResponse? = null
    /**
     * Back stack size at the previous change; onBackStackChanged compares against it to tell a pop
     * from a push.
     */
    private var lastBackStackCount: Int = 0
    /**
     * Assigned in bindViews. Reading it through requireFragmentManager before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fragmentManager: FragmentManager

     private var toolbarController: ToolbarMenuHelper? = null
    private var toolbar: Toolbar? = null
    private var appBarLayout: AppBarLayout? = null
    /**
     * One instance, reused each time showLoginFlow shows it, and queried by onUpdateComplete
     * through showSteps and refreshForm.
     */
    private val loginFragment: OnboardingFragment = OnboardingFragment()
    /**
     * One instance, reused each time showLinkCardFragment runs.
     */
    private val linkCardFragment: LinkCardFragment = LinkCardFragment()
    /**
     * Main-thread handler used only for the delayed refresh in postResumeFragment.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Cleared just before a programmatic pop of the whole back stack, so that pop does not call
     * onReturnedTo.
     */
    private var backStackListenerEnabled = true
    private var navigationClickListener: View.OnClickListener? =
        View.OnClickListener { view -> onNavigationClicked(view) }
    private val backStackListener: FragmentManager.OnBackStackChangedListener =
        FragmentManager.OnBackStackChangedListener { onBackStackChanged() }
    /**
     * Used only for the camera request; onRequestPermissionsResult treats any other code as
     * belonging to the current fragment.
     */
    private val permissionRequestCode = 1212

    /**
     * A tap on the toolbar navigation icon acts as a back press, and is skipped when UiUtils
     * reports the activity unusable.
     */
    private fun onNavigationClicked(view: View) {
        if (!UiUtils.isActivityUnusable(this)) {
            onBackPressed()
        }
    }

    /**
     * Reinitializes the session manager with the application context; onUpdateComplete runs it on
     * a new thread and does not wait for it.
     */
    private fun initializeApp(){
        ValterixApplication.sessionManager.reinit(ValterixApplication.appContext as Application)
    }

    /**
     * Only a true value moves on; null and false do nothing.
     */
    private fun onLoginStateChanged(result: Boolean?) {

        if (result != null && result == true)
            onLoggedIn()

    }

    /**
     * Runs 100 ms after a camera grant, and is skipped if the activity became unusable during that
     * delay.
     */
    private fun onCameraPermissionGranted() {
        if (!UiUtils.isActivityUnusable(this))
            showLinkCardFragment()
    }

    /**
     * A camera denial skips the link card step and goes straight to the main screen.
     */
    private fun onCameraPermissionDenied() {
        if (!UiUtils.isActivityUnusable(this))
            openMainScreen()
    }

    /**
     * Forwards a permission result to the fragment currently shown in the fragment layout.
     */
    private fun dispatchPermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only a CardFeedFragment is notified. Any other type makes the cast throw, and the
        // swallowed ClassCastException drops the result.
        val currentFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentLayout)

        if (currentFragment != null) {
            try {
                (currentFragment as CardFeedFragment)
                    .onRequestPermissionsResult(requestCode, permissions, grantResults)
            } catch (cceException: ClassCastException) {
            }
        }
    }

    /**
     * The dialog's only button ignores both arguments and continues to the main screen.
     */
    private fun onPermissionDialogOk(dialogInterface: DialogInterface, which: Int) {
        openMainScreen()
    }

    private fun resumeFragment(currentFragment: Fragment?) {
        if (currentFragment?.view != null) {
            try {
             (currentFragment as CardFeedFragment).refresh()
            } catch (cce: Exception) {
            }
        }
    }

    /**
     * Fades the back button to full opacity. When the animation starts, the button is made visible
     * and the current fragment is refreshed.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun animateBackButton() {
        // Only the end value is given, so the fade starts from the button's current alpha, which
        // showFragment has already set to 1.
        val backButtonFade: ObjectAnimator = ObjectAnimator.ofFloat(backButton, "alpha", 1f)
        backButtonFade.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                //animation started.
                val button = backButton
                if (button != null) button.visibility = View.VISIBLE
                refreshCurrentFragment()


            }
        })
        backButtonFade.start()
    }

    /**
     * Example: with lastBackStackCount 2, a back press that leaves 1 calls onReturnedTo on the
     * fragment now shown, while a push from 1 to 2 only updates the count.
     */
    private fun onBackStackChanged() {
        val newBackStackCount: Int = requireFragmentManager().backStackEntryCount

        //check if an entry was popped off the back stack.
        if (backStackListenerEnabled && lastBackStackCount > newBackStackCount) {
            //notify the fragment that is shown again.
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentLayout)
            if (currentFragment != null) {
                try {
                    (currentFragment as CardFeedFragment).onReturnedTo()
                } catch (cce: ClassCastException) {
                    cce.printStackTrace()
                }
            }
        }

        // Reset on every change, so a disable in showLoginFlow or showSecondaryFragment covers
        // only the next callback, the one caused by their own pop.
        backStackListenerEnabled = true
        lastBackStackCount = newBackStackCount
    }

    /**
     * Does the same work as initializeApp; onCreate runs it on a new thread when a Firebase user
     * already exists.
     */
    private fun initializeAppAsync() {

        ValterixApplication.sessionManager.reinit(ValterixApplication.appContext as Application)
    }

    /**
     * Refreshes the contained fragment only if it is a CardFeedFragment; other types are skipped
     * through the caught ClassCastException.
     */
    private fun refreshCurrentFragment() {
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentLayout)
        if (currentFragment != null) {
            try {
                (currentFragment as CardFeedFragment)
                    .refresh()
            } catch (cce: ClassCastException) {
            }
        }
    }

    private fun setBackButtonVisibility(visibility: Int) {
        backButton?.let { it.visibility = visibility }
    }

    /**
     * Read only by openMainScreen, so it must be set before that call to have any effect.
     */
    fun setComingFromLocation(comingFromLocation: Boolean) {
        this.comingFromLocation = comingFromLocation
    }

    private fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /**
     * Does nothing while the toolbar is unbound. The app bar is colored only together with the
     * toolbar, and the title color is always gray400, whatever colorId is.
     */
    fun setHeaderColor(colorId: Int) {
        toolbar?.let { tb ->
            tb.setBackgroundColor(ContextCompat.getColor(this@LoginSignUpActivityN, colorId))
            appBarLayout?.let { abl ->
                abl.setBackgroundColor(ContextCompat.getColor(this@LoginSignUpActivityN, colorId))
            }
            setToolbarTitleColor(R.color.gray400)
        }
    }

    fun clearToolbar() {
        toolbarController?.clearMenu(toolbar)
    }


    fun setToolbarTitle(title: String) {
        toolbarController?.setTitle(toolbar, title)
    }

    private fun setToolbarTitleColor(colorId: Int) {
        toolbar?.setTitleTextColor(ContextCompat.getColor(this@LoginSignUpActivityN, colorId))
    }

    /**
     * When shown, the container gets ScrollingViewBehavior so it lays out below the app bar. When
     * hidden, the behavior is removed and the title is blanked. Both branches cast the container's
     * params, which throws while fragmentLayout is null, so bindViews must run first.
     */
    fun setHeaderVisible(visibility:Boolean) {
        if (visibility) {
            toolbar?.visibility = View.VISIBLE
            appBarLayout?.visibility = View.VISIBLE
            var params = fragmentLayout?.layoutParams as CoordinatorLayout.LayoutParams
            params.behavior = AppBarLayout.ScrollingViewBehavior()
            params.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
            fragmentLayout?.layoutParams = params

        } else {
            toolbar?.visibility = View.GONE
            appBarLayout?.visibility = View.GONE
            var params = fragmentLayout?.layoutParams as CoordinatorLayout.LayoutParams
            params.behavior = null
            params.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
            fragmentLayout?.layoutParams = params
            toolbar?.title = ""
        }
    }

    /**
     * Shown when the camera rationale flag is set. The dialog cannot be cancelled, and OK leads to
     * the main screen rather than to a new permission request.
     */
    private fun showPermissionDeniedDialog() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle("Please try again")
        dialogBuilder.setCancelable(false)
        dialogBuilder.setMessage("You denied this permission earlier. Check app permission settings to allow it again.")
        dialogBuilder.setPositiveButton(
            "OK"
        ){dialogInterface,which -> onPermissionDialogOk(dialogInterface,which)}
        dialogBuilder.show()
    }

    /**
     * Starts FirebaseUI sign-in for Facebook (email and public_profile), Google, and email without
     * a required name, using a custom picker layout whose button ids must exist in
     * firebase_cutom_layout. The result arrives in onActivityResult under FIREBASE_UI_REQUEST.
     */
    fun launchFirebaseUi() {
        val authLayout: AuthMethodPickerLayout = AuthMethodPickerLayout.Builder(R.layout.firebase_cutom_layout)
            .setFacebookButtonId(R.id.rlFacebookContainer)
            .setGoogleButtonId(R.id.btnGoogle)
            .setEmailButtonId(R.id.btnEmail)
            .build()
        val facebook: AuthUI.IdpConfig =
            AuthUI.IdpConfig.FacebookBuilder()
                .setPermissions(
                    listOf(
                        "email",
                        "public_profile"
                    )
                )
                .build()
        val emailBuilder: AuthUI.IdpConfig =
            AuthUI.IdpConfig.EmailBuilder()
                .setRequireName(false)
                .build()
        val google: AuthUI.IdpConfig =
            AuthUI.IdpConfig.GoogleBuilder()
                .build()
        val providers = ArrayList<AuthUI.IdpConfig>()
        providers.add(facebook)
        providers.add(google)
        providers.add(emailBuilder)

        startActivityForResult(
            AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAuthMethodPickerLayout(authLayout)
                .setAvailableProviders(providers)
                .setIsSmartLockEnabled(false)
                .setLogo(R.drawable.splash_screen_logo)
                .setTheme(R.style.LoginSignUpTheme)
                .build(),
                FIREBASE_UI_REQUEST
        )
    }

    /**
     * Adds FirebaseUiFragment over the current fragment on the back stack, with no animation.
     */
    fun showLoginFragment() {
        val tag: String = FirebaseUiFragment::class.java.simpleName
        val currentFragment: Fragment = FirebaseUiFragment()
        replaceFragment(currentFragment,tag,true,NO_FRAGMENT_TRANSITION)
    }

    private fun showHeaderView() {
        signUpHeaderView?.let { it.visibility = View.VISIBLE }
    }


    /**
     * Implements FirebaseUpdateCallback, the interface under which this activity is passed to
     * ProfileUpdater.
     */
    override fun onUpdateComplete() {
        Thread { initializeApp() }.start()
        hideProgress()
        // Both the auth token and the user id must be present to leave sign-up. If either is null,
        // the login form is refreshed instead. The session reinit runs on a separate thread and is
        // not awaited.
        // A new account goes through the onboarding steps first (they end in checkLocationPermission).
        if (ValterixApplication.userSession.getFirebaseId() != null && ValterixApplication.userSession.getUserId() != null) {
            if (loginFragment.showSteps()) showLoginFlow() else openMainScreen()
        } else {
            loginFragment.refreshForm(true)
        }
    }

    /**
     * Entry point when nobody is signed in. The first-load event is logged before the foyer is
     * added on the back stack.
     */
    private fun showFoyerFragment() {
        trackFoyerFirstLoad()
        setHeaderVisible(false)
        val foyer: FoyerFragment = FoyerFragment()
        val tag: String = FoyerFragment::class.java.simpleName
        replaceFragment(foyer,tag, true, NO_FRAGMENT_TRANSITION)
    }

    private fun postResumeFragment(currentFragment: Fragment?) {
        if (currentFragment != null) {
            // Null fragments are ignored. resumeFragment refreshes only when its view is non-null, and
            // it swallows any exception from the cast or the refresh.
            handler.postDelayed(
                Runnable { resumeFragment(currentFragment) },
                200
            )
        }
    }

    /**
     * Adds the reused linkCardFragment on the back stack with no animation.
     */
    private fun showLinkCardFragment() {
        val tag = linkCardFragment.javaClass.simpleName
        replaceFragment(linkCardFragment,tag,true,NO_FRAGMENT_TRANSITION)
    }

    /**
     * Pops up to and including the first back stack entry, which empties the stack. It then
     * replaces the container with LinkCardConfirmFragment outside the back stack, leaving no
     * fragment entry for back to return to.
     */
    private fun showSecondaryFragment() {
        setHeaderVisible(false)
        if (supportFragmentManager.backStackEntryCount > 0) {
            // Disabled first, so this pop does not tell the fragment underneath that it was
            // returned to.
            backStackListenerEnabled = false
            supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val fragment = LinkCardConfirmFragment()
        showFragment(fragment, false)
    }

    /**
     * Incoming extras are copied onto the new intent along with the location flag. For example,
     * extras {x} become {x, iscomingfromlocation=false} if setComingFromLocation was never called.
     * The activity finishes after starting the main screen.
     */
    fun openMainScreen() {
        ValterixApplication.sendSignUpCompletedEvent()
        hideKeyboard()
        ApiClient.prepareForMainScreen(this)
        val intent = Intent(this@LoginSignUpActivityN, MainScreenActivity::class.java)
        var bundle: Bundle? = getIntent().extras
        if (bundle == null) {
            bundle = Bundle()
        }
        bundle.putBoolean("iscomingfromlocation", comingFromLocation)
        intent.putExtras((bundle))
        startActivity(intent)
        finish()

    }

    /**
     * Unlike the other show methods, this one slides horizontally; the fragment is added over the
     * current one on the back stack.
     */
    fun showMergeConfirmFragment(mergeConfirmFragment: MergeCardFragment) {
        val tag: String = mergeConfirmFragment.javaClass.simpleName
        replaceFragment(mergeConfirmFragment, tag, true, SLIDE_HORIZONTAL_FRAGMENT_TRANSITION)
    }

    /**
     * Shows LocationFragment only when the permission is missing and no rationale is due. In every
     * other case, a granted permission included, it moves on to LinkCardConfirmFragment. Example:
     * a missing permission with rationale true goes to showSecondaryFragment.
     */
    fun checkLocationPermission() {
        if (!UiUtils.hasLocationPermission() &&
            !ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            showLocationFragment()
        } else {
            showSecondaryFragment()
        }
    }

    /**
     * Empties the back stack the same way showSecondaryFragment does, then shows the reused
     * loginFragment as the only fragment; onActivityResult calls it before submitting the new
     * user.
     */
    private fun showLoginFlow() {
        setHeaderVisible(false)
        hideKeyboard()
        if (supportFragmentManager.backStackEntryCount > 0) {
            backStackListenerEnabled = false
            supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        showFragment(loginFragment, false)
    }

    /**
     * Does nothing unless the activity is resumed, so a call made while paused is dropped, not
     * queued. With addToBackStack the fragment is added over the current one and both stay
     * attached; without it the container's fragment is replaced. Style 0, or any unknown value,
     * gets no custom animation.
     */
    private fun replaceFragment(currentFragment: Fragment, tag: String, addToBackStack: Boolean, transitionStyle: Int) {
        var fragmentTransaction: FragmentTransaction
        if (isResumed) {
            try {
                fragmentTransaction = requireFragmentManager().beginTransaction()
                when (transitionStyle) {
                    SLIDE_HORIZONTAL_FRAGMENT_TRANSITION -> fragmentTransaction.setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right
                    )
                    SLIDE_IN_OUT_FRAGMENT_TRANSITION -> fragmentTransaction.setCustomAnimations(
                        R.anim.slide_up_in,
                        R.anim.slide_up_out,
                        R.anim.slide_down_in,
                        R.anim.slide_down_out
                    )
                }
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                if (addToBackStack) {
                    fragmentTransaction.addToBackStack(null)
                    fragmentTransaction.add(
                        R.id.fragmentLayout,
                        currentFragment, tag
                    )
                } else {
                    fragmentTransaction.replace(
                        R.id.fragmentLayout,
                        currentFragment, tag
                    )
                }
                // commitAllowingStateLoss is used only when UiUtils reports the activity unusable.
                if (!UiUtils.isActivityUnusable(this)) {
                    fragmentTransaction.commit()
                } else {
                    fragmentTransaction.commitAllowingStateLoss()
                }
            } catch (exception: IllegalStateException) {
                // If the transaction throws IllegalStateException, the trace is printed and the
                // fragment is not shown.
                exception.printStackTrace()
            }
        }
    }

    private fun showLocationFragment() {
        setHeaderVisible(false)
        showFragment(LocationFragment(), false)
    }


    /**
     * The header setup is the same for every call. With addToBackStack the back button fades in;
     * otherwise it is hidden and the fragment is refreshed 200 ms later through
     * postResumeFragment.
     */
    private fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        setHeaderVisible(false)
        showHeaderView()
        backButton?.let { it.alpha = 1F }
        val tag: String = fragment.javaClass.simpleName
        replaceFragment(fragment, tag, addToBackStack, NO_FRAGMENT_TRANSITION)
        if (addToBackStack) {
            animateBackButton()
        } else {
            postResumeFragment(fragment)
            setBackButtonVisibility(View.INVISIBLE)
        }
    }

    /**
     * INVISIBLE and GONE both pass 0 as the icon resource; any other value, such as VISIBLE, sets
     * the dark back arrow.
     */
    fun updateBackIconDark(visibility: Int) {
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            toolbarController?.setNavigationIconRes(toolbar, 0)
        } else
            toolbarController?.setNavigationIconRes(toolbar, R.drawable.ic_back_black)
    }


    /**
     * Logs the first-load event only while the stored flag is set, then clears the flag so later
     * foyer visits log nothing.
     */
    private fun trackFoyerFirstLoad() {
        if (PreferencesStore.isFirstLoginInstalled()) {
            ValterixApplication.logEvent(
                "First_Load", "Sign Up Flow", "Foyer Screen"
            )
            PreferencesStore.setFirstLoginInstalled(false)
        }
    }

    fun setCloseIcon() {
        toolbarController?.setNavigationIconRes(toolbar, R.drawable.ic_close_grey)
    }


    /**
     * Three outcomes: a held permission shows the link card screen, a due rationale shows the
     * denial dialog, and otherwise the system prompt is requested, with the answer arriving in
     * onRequestPermissionsResult under permissionRequestCode.
     */
    fun checkCameraPermission() {
        if (UiUtils.hasCameraPermission()) {
            showLinkCardFragment()
            return
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showPermissionDeniedDialog()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA
                ), permissionRequestCode
            )
        }
    }

    /**
     * Reached when migrationResult emits true; passes 7 to connectAwsIot.
     */
    private fun onLoggedIn() {
        connectAwsIot(7)
    }

    private fun requireFragmentManager(): FragmentManager {
        return fragmentManager
    }

    /**
     * Same rule as updateBackIconDark, but with the grey arrow.
     */
    fun setBackIconGrey(visibility: Int) {
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            toolbarController?.setNavigationIconRes(toolbar, 0)
        } else
            toolbarController?.setNavigationIconRes(toolbar, R.drawable.ic_back_grey)
    }



    fun hideHeaderView() {
        signUpHeaderView?.visibility = View.GONE
    }

    /**
     * Does the same as hideHeaderView.
     */
    fun hideHeaderViewNow() {
        signUpHeaderView?.visibility = View.GONE
    }


    /**
     * Must run after setContentView. It also stores the fragment manager that
     * requireFragmentManager returns, and registers this activity as the back button's click
     * listener.
     */
    private fun bindViews() {
        fragmentLayout = findViewById(R.id.fragmentLayout)
        setFragmentManager(supportFragmentManager)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        appBarLayout = findViewById<AppBarLayout>(R.id.appbar_layout)
        signUpHeaderView = findViewById<ConstraintLayout>(R.id.rlSignUpHeaderView)
        backButton = findViewById<ImageView>(R.id.ivSignUpBack)
        backButton?.setOnClickListener(this)
        mainHeaderLayout = findViewById<CoordinatorLayout>(R.id.mainHeader)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            FIREBASE_UI_REQUEST -> {
                // The response is read and stored before the result code is checked, so it is kept
                // even for a cancelled sign-in.
                firebaseAuthResponse = IdpResponse.fromResultIntent(data)
                if (resultCode == RESULT_OK) {
                    // Successfully signed in
                    val firebaseUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser
                    if (firebaseUser != null) {
                        // Shows the login flow first; submitNewUser then receives the provider
                        // type, which is null when the response is null.
                        showLoginFlow()
                        authHelper?.submitNewUser(firebaseUser, firebaseAuthResponse?.getProviderType())
                    } else {
                        // With no current user, the top back stack entry is popped (only if
                        // resumed) and a message is shown.
                        popBackStackIfNeeded()
                        showToastAsync("firebase authentication failed")
                    }
                } else {
                    // Sign in failed or was cancelled.
                    popBackStackIfNeeded()
                }
            }
        }
    }

    /**
     * Back handling runs in order: a CardFeedFragment's handleKeyEvent with code 4 and no event,
     * then the handleBackPressed of LinkCardFragment or MergeCardFragment. The first that returns
     * true consumes the press; otherwise the default pops the back stack or closes the activity.
     */
    public override fun onBackPressed() {
        val currentFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentLayout)
        if (currentFragment != null) {
            try {
                if ((currentFragment as CardFeedFragment).handleKeyEvent(4, null)) return
            } catch (cce: ClassCastException) {
            }
        }
        if (currentFragment is LinkCardFragment) {
            if (currentFragment.handleBackPressed()) return
        } else if (currentFragment is MergeCardFragment && currentFragment.handleBackPressed()) {
            return
        }
        super.onBackPressed()

    }



    /**
     * Only the sign-up back button is registered with this listener, in bindViews; it hides the
     * keyboard before handling back.
     */
    override fun onClick(view: View) {
        if (view == backButton) {
            hideKeyboard()
            onBackPressed()
        }
    }

    /**
     * Views must be bound before setHeaderVisible casts the container's params and before any
     * fragment is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarController =  ToolbarMenuHelper()
        setContentView(R.layout.login_and_signup_n_activity)
        authHelper = ProfileUpdater(this,this)
        bindViews()
        setupToolbar()
        hideKeyboard()

        setHeaderVisible(false)

        // A signed-in Firebase user skips the foyer: the session is reinitialized off the main
        // thread and the login flow is shown at once.
        if (FirebaseAuth.getInstance().currentUser == null) {
            showFoyerFragment()
        } else {
            Thread { initializeAppAsync() }.start()
            showLoginFlow()
        }

        // add fragment back stack change listener
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
        // observe login state changes.
        migrationResult.observe(this)
        {b->onLoginStateChanged(b)}

    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * Every branch acts 100 ms later on the main thread. For the camera code, an empty result
     * array, as happens when the request is interrupted, counts as a denial and opens the main
     * screen.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Handler(Looper.getMainLooper())
                    .postDelayed(
                    Runnable
                        { onCameraPermissionGranted() }, 100L)
            } else {
                Handler(Looper.getMainLooper())
                    .postDelayed(
                        Runnable
                        { onCameraPermissionDenied() }, 100L)
            }
        } else {
            Handler(Looper.getMainLooper())
                .postDelayed(
                    Runnable
                    { dispatchPermissionResult(requestCode, permissions, grantResults) }, 100L)
        }
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Inflates the menu and routes the navigation icon through onNavigationClicked.
     */
    private fun setupToolbar() {
        toolbar?.inflateMenu(R.menu.login_signup_menu)
        toolbar?.setNavigationOnClickListener(navigationClickListener)
    }

    /**
     * Handles only message code 24: a non-null msg is saved as the registration together with the
     * app version code, and other codes or null messages are ignored.
     */
    override fun onResponse(
        msg: String?,
        msgCode: Int,
        msgExtra: Int
    ) {
        when (msgCode) {
            MSG_CODE_DEVICE_TOKEN_READY -> if (msg != null) PreferencesStore.saveRegistration(msg, UiUtils.getAppVersionCode())
        }
    }

    /**
     * Pops only the top entry, and only while resumed with a non-empty stack; otherwise it does
     * nothing.
     */
    private fun popBackStackIfNeeded() {
        val fragmentManager: FragmentManager = supportFragmentManager
        if (isResumed && fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        }
    }

    /**
     * The transition constants 0 to 2 are the values replaceFragment switches on;
     * FIREBASE_UI_REQUEST tags the sign-in intent, and 24 is the message code onResponse handles.
     */
    companion object {
        private const val FIREBASE_UI_REQUEST = 123
        private const val NO_FRAGMENT_TRANSITION = 0
        private const val SLIDE_HORIZONTAL_FRAGMENT_TRANSITION = 1
        private const val SLIDE_IN_OUT_FRAGMENT_TRANSITION = 2
        private const val MSG_CODE_DEVICE_TOKEN_READY = 24
    }
}
