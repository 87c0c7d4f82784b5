/*
 * Runs the profile tab: inflates the profile layout, then in onViewCreated finds each settings
 * row, fills its title, subtitle and icon, attaches this fragment as click listener, restores
 * presenter state from the arguments and runs onScreenShown to show the sign-in details and set up
 * the host's toolbar and bottom bar. Row taps either call navigation methods on the host, which is
 * cast to MainScreenActivity throughout, or go to the RedeemPresenter built in onCreate for
 * logout, support calls and coupon codes. Callback methods such as showPair, dismissDialog and
 * startPhoneCall show results, and the coupon dialog is shared through redeemDialog. Session flags
 * decide whether the coupon and pay-history rows show, and onResume follows a target-screen
 * argument once after login.
 */
package app.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.alert.TabbedFragment;
import app.net.api.ApiClient;
import app.core.NetworkUtil;
import app.screen.flow.ScreenController;
import app.util.StringConstants;
import app.util.UiUtils;

import java.util.Objects;

/**
 * onClick switches on R.id values, which are not compile-time constants in every Android build
 * setup, so the lint check for that is silenced for the class.
 */
@SuppressLint("NonConstantResourceId")
public class ProfileFragment extends TabbedFragment
        implements View.OnClickListener, ProfileView {

    //region ATTRIBUTES
    public RedeemPresenter presenter;
    //endregion

    //region UI
    public View securitySection;
    public View editDetailsSection;
    public View orderHistorySection;
    public View payWithPrepaidHistorySection;
    public View payWithPrepaidSeparator;
    public View paymentMethodSection;
    public View valterixCardSection;
    public View linkCardSection;
    public View redeemCodeSection;
    public View appVersionSection;
    public View termsConditionSection;
    public View privacyPolicySection;
    public View contactSupportSection;
    public View liveChatSection;
    public View appSettingsSection;
    public View settingsHeader;
    public View accountHeader;
    public View aboutHeader;
    /**
     * showLoginMethod fills this with text naming the sign-in provider, while userNameText gets
     * either the mobile number or the email.
     */
    public TextView connectedInfoText;
    public TextView userNameText;
    /**
     * bindViews turns scroll changes on this view into direction reports through the inherited
     * listener, and onReady scrolls it back to the top.
     */
    public NestedScrollView scrollView;
    /**
     * Holds the coupon dialog most recently built by showRedeemDialog. It stays null until the
     * first redeem tap, and both onPause and dismissDialog dismiss it if it is set.
     */
    public AlertDialog redeemDialog;
    //endregion

    //region LIFECYCLE
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the root view is returned and the binding object is not kept; bindViews later finds
        // every view by id.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.profile_screen, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated, because restorePresenterState and the
        // click handlers use it. Each creation gets a fresh ProfileDependencies.
        presenter = new RedeemPresenter(this, new ProfileDependencies());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews has to come first: showLoginMethod, reached through onScreenShown, writes into
        // connectedInfoText and userNameText, and both stay null until bindViews assigns them.
        bindViews(view);
        restorePresenterState(getArguments());
        onScreenShown();
    }

    @Override
    public void onScreenShown() {
        // The sign-in text is refreshed each time the screen shows. The toolbar refresh below and
        // configureMainScreen cast the host to MainScreenActivity, and requireNonNull throws a
        // NullPointerException if the fragment is detached.
        showLoginMethod();
        ValterixApplication.logScreenView(this.getActivity(), "Profile", ProfileFragment.class.getSimpleName());
        setScreenTitle("Profile");
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).refreshToolbar();
        configureMainScreen();
    }

    @Override
    public void onPause() {
        // This stops the coupon dialog from staying on screen once the fragment is paused. The
        // field keeps its reference after the dismissal.
        super.onPause();
        if (redeemDialog != null) {
            redeemDialog.dismiss();
        }
    }

    //endregion

    //region LOGOUT
    @Override
    public void showLogoutDialog() {
        // Only OK leads on to onLogoutConfirmed. The empty CANCEL handler relies on the dialog
        // closing itself when a button is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle("Logout");
        builder.setMessage("Are you sure?");
        builder.setPositiveButton("OK", (dialog, which) -> this.onLogoutConfirmed(dialog, which));
        builder.setNegativeButton("CANCEL", (dialog, which) -> {
        });
        builder.show();
    }

    /**
     * With no attached activity, neither the tracking call nor the host hook runs, so a
     * confirmation that arrives after detach does nothing.
     */
    private void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        Activity activity = getActivity();
        if (activity != null) {
            // Records a Profile/Logout event with no extra value, then passes control to the
            // host's onRefreshHook.
            ApiClient.trackEvent("Profile", "Logout", null);
            ((MainScreenActivity) activity).onRefreshHook();
        }
    }
    //endregion

    //region REDEEM
    @Override
    public void showPair(String title, String description) {
        // runOnUiThread lets this be called from any thread, because the success popup must be
        // built on the UI thread. If no activity is attached, the title and description are
        // dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> this.showRedeemSuccess(title, description));
        }
    }

    @Override
    public void onReady() {
        // Scrolls to x 0, y 0. Before bindViews has set scrollView, this does nothing.
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    @Override
    public void startPhoneCall(Intent intent) {
        // Nothing happens while UiUtils reports the activity as unusable. resolveActivity checks
        // that some installed app accepts the intent first, because startActivity would throw
        // ActivityNotFoundException if none did; in that case a message is shown instead.
        if (!UiUtils.isActivityUnusable(this.getActivity())) {
            if (intent.resolveActivity(this.getActivity().getPackageManager()) != null) {
                this.startActivity(intent);
            } else {
                this.showMessage("There is no application available to make a phone call");
            }
        }
    }

    @Override
    public void openPanel(String panel) {
        // Passes the panel name to ScreenController together with this fragment and the tag
        // profile.
        ScreenController.openPanel(panel, this, "profile");
    }

    @Override
    public void dismissDialog() {
        // Dismisses the coupon dialog if one was ever shown, then runs showEmptyState 100 ms
        // later. The no-argument Handler binds to the calling thread's Looper, so this must be
        // called on a thread that has one, such as the main thread.
        if (redeemDialog != null) {
            redeemDialog.dismiss();
        }
        (new Handler()).postDelayed(this::showEmptyState, 100L);
    }
    //endregion

    private void updateHistoryVisibility() {
        // The flag capp-enable-rewardlepay-history switches the pay-history row and its separator
        // together, so both are always either VISIBLE or GONE.
        if (ValterixApplication.sessionManager.getBoolean("capp-enable-rewardlepay-history")) {
            payWithPrepaidHistorySection.setVisibility(View.VISIBLE);
            payWithPrepaidSeparator.setVisibility(View.VISIBLE);
        } else {
            payWithPrepaidSeparator.setVisibility(View.GONE);
            payWithPrepaidHistorySection.setVisibility(View.GONE);
        }
    }

    /**
     * If the caller is already on the UI thread, runOnUiThread runs the update at once. From
     * bindViews, the row and separator therefore get their visibility before bindViews continues.
     * Both views must be assigned before this is called.
     */
    public void refreshPayHistoryVisibility() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::updateHistoryVisibility);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //region  BINDING
    @SuppressLint("SetTextI18n")
    public final void showLoginMethod() {
        // Compares the provider case-insensitively against the phone, Google and Facebook
        // constants, and any other non-null provider falls through to the email text. A null
        // provider leaves both text views as they were.
        String currentProvider = ValterixApplication.userSession.getCurrentSignInProvider();
        if (currentProvider != null) {
            if (currentProvider.equalsIgnoreCase(StringConstants.phoneKey)) {
                connectedInfoText.setText("You are logged in via phone");
                // Phone sign-in shows the mobile number, and every other branch shows the email. A
                // null value leaves whatever name text was there before.
                if (ValterixApplication.userSession != null && ValterixApplication.userSession.getMobile() != null) {
                    userNameText.setText(ValterixApplication.userSession.getMobile());
                }
            } else if (currentProvider.equalsIgnoreCase(StringConstants.googleDomain)) {
                connectedInfoText.setText("You are connected via Google");
                if (ValterixApplication.userSession != null && ValterixApplication.userSession.getEmail() != null) {
                    userNameText.setText(ValterixApplication.userSession.getEmail());
                }
            } else if (currentProvider.equalsIgnoreCase(StringConstants.facebookDomain)) {
                connectedInfoText.setText("You are connected via Facebook");
                if (ValterixApplication.userSession != null && ValterixApplication.userSession.getEmail() != null) {
                    userNameText.setText(ValterixApplication.userSession.getEmail());
                }
            } else {
                connectedInfoText.setText("You are logged in via email");
                if (ValterixApplication.userSession != null && ValterixApplication.userSession.getEmail() != null) {
                    userNameText.setText(ValterixApplication.userSession.getEmail());
                }
            }
        }
    }

    /**
     * Every row exposes the same child ids txtItemTitle, txtItemSubtitle and icIcon, so
     * findViewById is called on the row view itself to reach that row's own children rather than
     * the first match in the screen.
     */
    @SuppressLint("SetTextI18n")
    public final void bindSecurityItem() {
        ((TextView) securitySection.findViewById(R.id.txtItemTitle)).setText("Security settings");
        ((TextView) securitySection.findViewById(R.id.txtItemSubtitle)).setText("Secure your account");
        ((ImageView) securitySection.findViewById(R.id.icIcon)).setImageResource(R.drawable.list_icon_security_blue);
    }

    /**
     * bindViews calls this only when a Firebase user is signed in; otherwise the row is hidden
     * without being filled.
     */
    @SuppressLint("SetTextI18n")
    public final void bindEditDetailsItem() {
        ((TextView) editDetailsSection.findViewById(R.id.txtItemTitle)).setText("Edit details");
        ((TextView) editDetailsSection.findViewById(R.id.txtItemSubtitle)).setText("Change your personal details");
        ((ImageView) editDetailsSection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_details);
    }

    @SuppressLint("SetTextI18n")
    public final void bindAppSettingsItem() {
        ((TextView) appSettingsSection.findViewById(R.id.txtItemTitle)).setText("App settings");
        ((TextView) appSettingsSection.findViewById(R.id.txtItemSubtitle)).setText("Customise your app experience");
        ((ImageView) appSettingsSection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_appsettings);
    }

    /**
     * Opening this row needs a network connection, which onClick checks.
     */
    @SuppressLint("SetTextI18n")
    public final void bindOrderHistoryItem() {
        ((TextView) orderHistorySection.findViewById(R.id.txtItemTitle)).setText("Order Ahead history");
        ((TextView) orderHistorySection.findViewById(R.id.txtItemSubtitle)).setText("View orders placed via Order Ahead");
        ((ImageView) orderHistorySection.findViewById(R.id.icIcon)).setImageResource(R.drawable.order_ahead_history);
    }

    /**
     * Sets text and icon only. Whether the row shows is decided separately by
     * updateHistoryVisibility.
     */
    @SuppressLint("SetTextI18n")
    public final void bindPayHistoryItem() {
        ((TextView) payWithPrepaidHistorySection.findViewById(R.id.txtItemTitle)).setText("Stampwise Pay history");
        ((TextView) payWithPrepaidHistorySection.findViewById(R.id.txtItemSubtitle)).setText("View payments");
        ((ImageView) payWithPrepaidHistorySection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_paywithprepaidhistory);
    }

    @SuppressLint("SetTextI18n")
    public final void bindPaymentMethodItem() {
        ((TextView) paymentMethodSection.findViewById(R.id.txtItemTitle)).setText("Payment methods");
        ((TextView) paymentMethodSection.findViewById(R.id.txtItemSubtitle)).setText("Manage your payment methods");
        ((ImageView) paymentMethodSection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_payment);
    }

    @SuppressLint("SetTextI18n")
    public final void bindValterixCardItem() {
        ((TextView) valterixCardSection.findViewById(R.id.txtItemTitle)).setText("View Stampwise cards");
        ((TextView) valterixCardSection.findViewById(R.id.txtItemSubtitle)).setText("All cards linked to this account");
        ((ImageView) valterixCardSection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_qrcode);
    }

    @SuppressLint("SetTextI18n")
    public final void bindLinkCardItem() {
        ((TextView) linkCardSection.findViewById(R.id.txtItemTitle)).setText("Link a Stampwise card");
        ((TextView) linkCardSection.findViewById(R.id.txtItemSubtitle)).setText("Link a card to this account");
        ((ImageView) linkCardSection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_linkcard);
    }

    /**
     * bindViews calls this only when capp-enable-profile-coupon-code is true.
     */
    @SuppressLint("SetTextI18n")
    public final void bindRedeemCodeItem() {
        ((TextView) redeemCodeSection.findViewById(R.id.txtItemTitle)).setText("Redeem a code");
        ((TextView) redeemCodeSection.findViewById(R.id.txtItemSubtitle)).setText("Unlock something amazing");
        ((ImageView) redeemCodeSection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_redeem_code);
    }

    /**
     * Reads versionName from PackageManager for the app's own package. If the package is not
     * found, the row reads "Version: Unknown". A null activity is not caught, so requireNonNull
     * throws instead.
     */
    @SuppressLint("SetTextI18n")
    public final void bindAppVersionItem() {
        String versionName;
        try {
            Activity activity = getActivity();
            Objects.requireNonNull(activity);
            versionName = activity.getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
            versionName = "Unknown";
        }

        ((TextView) appVersionSection.findViewById(R.id.txtItemTitle)).setText("App version");
        ((TextView) appVersionSection.findViewById(R.id.txtItemSubtitle)).setText("Version: " + versionName);
        // This row shows information only, so its icon is hidden instead of given an image.
        appVersionSection.findViewById(R.id.icIcon).setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    public final void bindTermsItem() {
        ((TextView) termsConditionSection.findViewById(R.id.txtItemTitle)).setText("Terms and conditions");
        // The terms, privacy and support rows carry no subtitle, so the subtitle view is hidden
        // with GONE rather than left with empty text.
        termsConditionSection.findViewById(R.id.txtItemSubtitle).setVisibility(View.GONE);
        ((ImageView) termsConditionSection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_termsconditions);
    }

    @SuppressLint("SetTextI18n")
    public final void bindPrivacyPolicyItem() {
        ((TextView) privacyPolicySection.findViewById(R.id.txtItemTitle)).setText("Privacy policy");
        privacyPolicySection.findViewById(R.id.txtItemSubtitle).setVisibility(View.GONE);
        ((ImageView) privacyPolicySection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_privacy_policy);
    }

    @SuppressLint("SetTextI18n")
    public final void bindContactSupportItem() {
        ((TextView) contactSupportSection.findViewById(R.id.txtItemTitle)).setText("Contact support");
        contactSupportSection.findViewById(R.id.txtItemSubtitle).setVisibility(View.GONE);
        ((ImageView) contactSupportSection.findViewById(R.id.icIcon)).setImageResource(R.drawable.ic_callsupport);
    }

    /**
     * Section headers use their own child id, txtSectionHeaderTitle, not the item-row ids.
     */
    @SuppressLint("SetTextI18n")
    public final void bindSectionHeaders() {
        ((TextView) settingsHeader.findViewById(R.id.txtSectionHeaderTitle)).setText("SETTINGS");
        ((TextView) accountHeader.findViewById(R.id.txtSectionHeaderTitle)).setText("ACCOUNT");
        ((TextView) aboutHeader.findViewById(R.id.txtSectionHeaderTitle)).setText("ABOUT");
    }
    //endregion

    //region SETUP
    public final void bindViews(View view) {
        // onClick tells rows apart by view id, so each row given this fragment as listener needs a
        // matching case there to do anything.
        scrollView = view.findViewById(R.id.scrollView1);
        securitySection = view.findViewById(R.id.viewSecuritySettingScreen);
        securitySection.setOnClickListener(this);
        bindSecurityItem();

        // The logout panel gets a click listener but is not filled here.
        view.findViewById(R.id.rlLogoutPanel).setOnClickListener(this);
        connectedInfoText = view.findViewById(R.id.txtConnectedInfo);
        userNameText = view.findViewById(R.id.txtUserName);

        editDetailsSection = view.findViewById(R.id.editDetailsSection);
        // Edit details is offered only when a Firebase user is signed in. Otherwise the row is
        // hidden and gets no click listener.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            editDetailsSection.setOnClickListener(this);
            bindEditDetailsItem();
        } else {
            view.findViewById(R.id.editDetailsSection).setVisibility(View.GONE);
            editDetailsSection.setVisibility(View.GONE);
        }

        appSettingsSection = view.findViewById(R.id.appSettingsSection);
        appSettingsSection.setOnClickListener(this);
        bindAppSettingsItem();

        orderHistorySection = view.findViewById(R.id.orderHistorySection);
        orderHistorySection.setOnClickListener(this);
        bindOrderHistoryItem();

        payWithPrepaidHistorySection = view.findViewById(R.id.payWithPrepaidHistorySection);
        payWithPrepaidSeparator = view.findViewById(R.id.payWithPrepaidSeparator);
        payWithPrepaidHistorySection.setOnClickListener(this);
        bindPayHistoryItem();
        // Called only after both pay-history views are assigned, because updateHistoryVisibility
        // uses both.
        refreshPayHistoryVisibility();

        paymentMethodSection = view.findViewById(R.id.paymentMethodSection);
        paymentMethodSection.setOnClickListener(this);
        bindPaymentMethodItem();

        valterixCardSection = view.findViewById(R.id.viewValterixCardSection);
        valterixCardSection.setOnClickListener(this);
        bindValterixCardItem();

        linkCardSection = view.findViewById(R.id.linkCardSection);
        linkCardSection.setOnClickListener(this);
        bindLinkCardItem();

        redeemCodeSection = view.findViewById(R.id.redeemCodeSection);
        // The flag defaults to false, so a missing setting hides the redeem row and its divider.
        // The click listener and the row text are set only when the row is shown.
        boolean couponEnabled = ValterixApplication.sessionManager.getBoolean("capp-enable-profile-coupon-code", false);
        if (couponEnabled) {
            redeemCodeSection.setVisibility(View.VISIBLE);
            view.findViewById(R.id.redeemCodeSectionDivider).setVisibility(View.VISIBLE);
            redeemCodeSection.setOnClickListener(this);
            bindRedeemCodeItem();
        } else {
            redeemCodeSection.setVisibility(View.GONE);
            view.findViewById(R.id.redeemCodeSectionDivider).setVisibility(View.GONE);
        }

        appVersionSection = view.findViewById(R.id.appVersionSection);
        appVersionSection.setOnClickListener(this);
        bindAppVersionItem();

        termsConditionSection = view.findViewById(R.id.termsConditionSection);
        termsConditionSection.setOnClickListener(this);
        bindTermsItem();

        privacyPolicySection = view.findViewById(R.id.privacyPolicySection);
        privacyPolicySection.setOnClickListener(this);
        bindPrivacyPolicyItem();

        contactSupportSection = view.findViewById(R.id.contactSupportSection);
        contactSupportSection.setOnClickListener(this);
        bindContactSupportItem();

        // The live chat row and its divider are hidden here in every case and never get a
        // listener.
        liveChatSection = view.findViewById(R.id.liveChatSection);
        View liveChatSectionDivider = view.findViewById(R.id.liveChatSectionDivider);

        liveChatSectionDivider.setVisibility(View.GONE);
        liveChatSection.setVisibility(View.GONE);

        settingsHeader = view.findViewById(R.id.settingsHeader);
        accountHeader = view.findViewById(R.id.accountHeader);
        aboutHeader = view.findViewById(R.id.aboutHeader);
        bindSectionHeaders();

        // Scrolling down reports false, scrolling up reports true
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Example: scrollY 120 with oldScrollY 80 gives a delta of 40 and reports false. A
            // delta of 0 falls into the else branch and reports true. The inherited listener may
            // be null, so both branches check it.
            if ((scrollY - oldScrollY) > 0) {
                if (listener != null) {
                    listener.onResult(false);
                }
            } else {
                if (listener != null) {
                    listener.onResult(true);
                }
            }

        });
    }

    /**
     * Restores only when the fragment is attached and has arguments. Without arguments the
     * presenter keeps its initial state.
     */
    public final void restorePresenterState(Bundle arguments) {
        if (getActivity() != null && arguments != null) {
            presenter.restoreState(arguments);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only when the host's current tab is Profile, matched case-insensitively.
        if (((MainScreenActivity) Objects.requireNonNull(getActivity())).getCurrentTabName().equalsIgnoreCase("Profile")) {
            // comingFromLogin is a one-shot flag. Arguments without the target extra open nothing.
            if (MainScreenActivity.comingFromLogin) {
                Bundle bundle = this.getArguments();
                // The extra is compared case-insensitively with SecuritySettings, AppSettings,
                // PaymentMethods, OrderAheadHistory, ViewValterixCards and EditDetails, in that
                // order. The first match opens its screen through the host, and any other value
                // opens nothing.
                if (bundle != null && bundle.getString(MainScreenActivity.EXTRA_TARGET_SCREEN) != null) {
                    String securityTarget = bundle.getString(MainScreenActivity.EXTRA_TARGET_SCREEN);
                    Objects.requireNonNull(securityTarget);
                    if (securityTarget.equalsIgnoreCase("SecuritySettings")) {
                        ((MainScreenActivity) getActivity()).openSecuritySettings();
                    } else {
                        String appSettingsTarget = bundle.getString(MainScreenActivity.EXTRA_TARGET_SCREEN);
                        Objects.requireNonNull(appSettingsTarget);
                        if (appSettingsTarget.equalsIgnoreCase("AppSettings")) {
                            ((MainScreenActivity) getActivity()).openAppSettings();
                        } else {
                            String paymentTarget = bundle.getString(MainScreenActivity.EXTRA_TARGET_SCREEN);
                            Objects.requireNonNull(paymentTarget);
                            if (paymentTarget.equalsIgnoreCase("PaymentMethods")) {
                                ((MainScreenActivity) getActivity()).openPaymentMethods();
                            } else {
                                String orderHistoryTarget = bundle.getString(MainScreenActivity.EXTRA_TARGET_SCREEN);
                                Objects.requireNonNull(orderHistoryTarget);
                                if (orderHistoryTarget.equalsIgnoreCase("OrderAheadHistory")) {
                                    ((MainScreenActivity) getActivity()).openOrderHistory();
                                } else {
                                    String cardsTarget = bundle.getString(MainScreenActivity.EXTRA_TARGET_SCREEN);
                                    Objects.requireNonNull(cardsTarget);
                                    if (cardsTarget.equalsIgnoreCase("ViewValterixCards")) {
                                        ((MainScreenActivity) getActivity()).openValterixCards();
                                    } else {
                                        String editDetailsTarget = bundle.getString(MainScreenActivity.EXTRA_TARGET_SCREEN);
                                        Objects.requireNonNull(editDetailsTarget);
                                        if (editDetailsTarget.equalsIgnoreCase("EditDetails")) {
                                            ((MainScreenActivity) getActivity()).openEditDetails();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The flag is reset on every resume, even when another tab is current, so a later resume
        // does not follow the target again unless comingFromLogin is set anew.
        MainScreenActivity.comingFromLogin = false;
    }

    @Override
    public void setStatusBarWhite() {
        // Sets the host toolbar colour to the white resource, and is skipped when UiUtils reports
        // the activity as unusable.
        if (!UiUtils.isActivityUnusable(this.getActivity())) {
            ((MainScreenActivity) this.getActivity()).setToolbarColor(R.color.white);
        }
    }
    //endregion

    //region LISTENERS
    @Override
    public void onClick(View view) {
        // Ids with no case here, including rows that have a listener but no branch, reach default
        // and do nothing.
        switch (view.getId()) {
            case R.id.editDetailsSection:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).openEditDetails();
                break;

            case R.id.linkCardSection:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).openLinkCard();
                break;

            case R.id.orderHistorySection:
                // Order history and pay history check NetworkUtil before navigating and show a
                // retry message when offline. The other rows navigate without any check.
                if (NetworkUtil.isNetworkAvailable()) {
                    ((MainScreenActivity) Objects.requireNonNull(getActivity())).openOrderHistory();
                } else {
                    showMessage("Please check your connection and try again.");
                }
                break;

            // When online, the payment history is opened with an empty Bundle, so it receives no
            // arguments.
            case R.id.payWithPrepaidHistorySection:
                if (NetworkUtil.isNetworkAvailable()) {
                    ((MainScreenActivity) Objects.requireNonNull(getActivity())).showPaymentHistory(new Bundle());
                } else {
                    showMessage("Please check your connection and try again.");
                }
                break;

            case R.id.paymentMethodSection:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).openPaymentMethods();
                break;

            case R.id.privacyPolicySection:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).openPrivacyPolicy();
                break;

            // Asks the host to show the keyboard, then builds a new coupon dialog. Every tap
            // creates a fresh dialog and replaces redeemDialog.
            case R.id.redeemCodeSection:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).showKeyboard();
                showRedeemDialog();
                break;

            // Logout is delegated to presenter.close, and nothing else happens in the fragment for
            // this tap.
            case R.id.rlLogoutPanel:
                presenter.close();
                break;

            case R.id.termsConditionSection:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).openTermsConditions();
                break;

            case R.id.viewValterixCardSection:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).openValterixCards();
                break;

            case R.id.viewSecuritySettingScreen:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).openSecuritySettings();
                break;

            // Support goes through presenter.callSupport instead of a host navigation method.
            case R.id.contactSupportSection:
                presenter.callSupport();
                break;

            case R.id.appSettingsSection:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).openAppSettings();
                break;

            default:
                break;
        }

    }
    //endregion

    //region HELPERS
    public final void configureMainScreen() {
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).refreshToolbar();
        ((MainScreenActivity) getActivity()).setBottomBarVisibility(0);
    }

    /**
     * Inflates the coupon layout with a null parent, so no parent layout params apply. Redeem is
     * wired to redeemCoupon and Cancel to cancelRedeem. redeemDialog is assigned before show, so
     * onPause and dismissDialog can reach it.
     */
    public final void showRedeemDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.redeem_coupon_view, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(dialogView);
        EditText couponInput = dialogView.findViewById(R.id.etRedeemCoupon);
        couponInput.setSelected(true);
        TextView redeemButton = dialogView.findViewById(R.id.txtRedeem);
        redeemButton.setSelected(true);
        // The lambda captures couponInput, so each tap reads the text in the field at that moment,
        // and the dialog stays open after the code is sent.
        redeemButton.setOnClickListener((v) -> this.redeemCoupon(couponInput, v));
        redeemDialog = builder.create();
        TextView cancelButton = dialogView.findViewById(R.id.txtCancel);
        // Cancel goes through dismissDialog, so besides closing the dialog it also runs
        // showEmptyState 100 ms later.
        cancelButton.setOnClickListener(this::cancelRedeem);
        redeemDialog.show();
    }

    /**
     * Trims surrounding whitespace before the code is passed on; for example, "  SAVE10 " becomes
     * "SAVE10". A blank entry reaches the presenter as an empty string, because nothing here
     * checks it.
     */
    private void redeemCoupon(EditText editText, View v) {
        String code = editText.getText().toString().trim();
        presenter.redeemCode(code);
    }

    private void cancelRedeem(View v) {
        dismissDialog();
    }

    /**
     * Builds a separate popup on each call that is never stored in redeemDialog, so onPause and
     * dismissDialog do not close it; only its OK button does, through the captured local.
     */
    private void showRedeemSuccess(String pairTitle, String pairDescription) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popupView = inflater.inflate(R.layout.redeem_coupon_popup, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(popupView);
        TextView titleText = popupView.findViewById(R.id.txtTitle);
        titleText.setText(pairTitle);
        TextView descriptionText = popupView.findViewById(R.id.txtDescription);
        descriptionText.setText(pairDescription);
        TextView okButton = popupView.findViewById(R.id.txtOK);
        AlertDialog popup = builder.create();
        okButton.setOnClickListener((v) -> popup.dismiss());
        popup.show();
    }
    //endregion
}
