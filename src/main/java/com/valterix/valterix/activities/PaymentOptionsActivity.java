/*
 * Hosts the payment screens in one content frame and keeps the toolbar in step with whichever
 * fragment is on top. onCreate picks the first screen from the launch extras: request code 2 opens
 * the payment options list with the options passed in, and any other code opens AddCardFragment
 * with a passcode-prompt flag. Each show method adds its fragment through showFragment and then
 * calls updateToolbarForFragment. Back navigation pops the stack and restyles the toolbar, and on
 * the last entry it returns the payment options to the caller as the result. A broadcast receiver,
 * registered in onResume and unregistered in onPause, handles forced logout and card messages.
 */
package com.valterix.valterix.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;

import app.alert.NavigationChildFragment;
import app.alert.TermsAndConditionsFragment;
import app.model.SlideDirection;
import app.base2.FragmentHostActivity;
import app.ui.binding.ToolbarContainerBinding;
import app.payment2.AddCardFragment;
import app.payment.data.PaymentOption;
import app.giftcard.model.Card;
import app.net.api.ApiClient;
import app.parse.DalroRiaParser;
import app.passcode.ui.ConfirmPasscodeFragment;
import app.passcode.ui.SetupPasscodeFragment;
import app.payment.icons.PaymentOptionFactory;
import app.payment.icons.PaymentOptionsFragment;
import app.util.FadingColorDrawable;
import app.util.Labels;
import app.util.MessageUtils;
import app.util.ToolbarHelper;
import app.util.UiUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOptionsActivity extends FragmentHostActivity implements Toolbar.OnMenuItemClickListener {
    public ToolbarContainerBinding binding;
    public ToolbarHelper toolbar;
    /**
     * Tracks whether messageReceiver is registered, so that unregistering never runs twice or
     * before registration.
     */
    public boolean isReceiverRegistered;
    /**
     * Once true, the fragment left on top after a back press also gets onSwitchedTo, on top of the
     * usual onRefreshContent.
     */
    public boolean shouldRefreshFragment;
    public boolean isComingFromOrdering = false;
    /**
     * Launch mode taken from the extras: 2 shows the options list, 3 rebuilds the options from the
     * factory when closing, and other values only start on AddCardFragment.
     */
    public int requestCode;
    /**
     * The list returned to the caller on close; it stays null unless request code 2 supplied it or
     * request code 3 rebuilt it.
     */
    public ArrayList<PaymentOption> paymentOptions;
    public boolean showAddPaymentPanel = true;

    private void onBackClicked(View v) {
        // Runs goBack 50 ms later through the view's message queue instead of inside the click
        // callback itself.
        v.postDelayed(() -> goBack(), 50);
    }

    private void goBack() {
        hideKeyboard();
        onBackPressed();
    }

    public void showInitialFragment() {
        configureBackToolbar();
        showFragment(new TermsAndConditionsFragment(), null);
    }

    public void configureBackToolbar() {
        toolbar.clearMenu();
        toolbar.setTitle(Labels.termsAndConditions);
        toolbar.setNavIcon(R.drawable.ic_back_grey);
    }

    public void unregisterMessageReceiver() {
        if (isReceiverRegistered) {
            unregisterReceiver(messageReceiver);
            isReceiverRegistered = false;
        }
    }

    public void configurePasscodeToolbar() {
        toolbar.clearMenu();
        toolbar.setTitle("Payment Passcode");
        toolbar.setNavIcon(0);
    }

    public final void showFragment(Fragment fragment, SlideDirection slideDirection) {
        addFragment(binding.contentFrame.getId(), fragment, slideDirection, "fragmentTag");
    }

    public void configurePaymentToolbar() {
        toolbar.clearMenu();
        toolbar.setTitle("Payment");
        toolbar.setNavIcon(R.drawable.ic_close_grey);
    }

    public void setCloseIcon() {
        toolbar.setNavIcon(R.drawable.ic_close_grey);
    }

    /**
     * Picks a toolbar style from the fragment's class; any other class, or null, leaves the
     * toolbar as it is.
     */
    public final void updateToolbarForFragment(Fragment fragment) {
        if(fragment instanceof PaymentOptionsFragment) {
            configureOptionsToolbar();
        } else if(fragment instanceof AddCardFragment) {
            configurePaymentToolbar();
        } else if(fragment instanceof SetupPasscodeFragment) {
            configurePasscodeToolbar();
        } else if(fragment instanceof ConfirmPasscodeFragment) {
            configurePasscodeBackToolbar();
        }
    }

    public void configurePasscodeBackToolbar() {
        toolbar.clearMenu();
        toolbar.setTitle("Payment Passcode");
        toolbar.setNavIcon(R.drawable.ic_back_grey);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the ivClose item closes the screen; returning false leaves the click unconsumed.
        if (item.getItemId() == R.id.ivClose) goBack();
        return false;
    }

    public final View.OnClickListener backClickListener = v -> onBackClicked(v);

    public final void initToolbar() {
        toolbar = new ToolbarHelper(this, binding.toolbar, this);
        toolbar.setBackgroundColor(R.color.white);
        toolbar.setTitleColor(R.color.gray400);
        toolbar.setStatusBarColor(R.color.white);
        toolbar.setNavClickListener(backClickListener);
        final RelativeLayout rlMainHeader = findViewById(R.id.rlMainHeader);
        // The light status-bar flag needs API 23, and the header may be absent from the layout, so
        // both are checked.
        if (Build.VERSION.SDK_INT >= 23 && rlMainHeader != null) {
            rlMainHeader.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public final boolean isLogout(String message) {
        // The comparison ignores case, so "logout" passes here, but the receiver then also needs
        // an exact "Logout" before it forces a logout.
        return MessageUtils.getApiName(message).equalsIgnoreCase("Logout");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The translucent theme is applied on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Theme_Translucent, true);
        }
    }

    @Override
    public void onBackPressed() {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // With one entry left, popping would leave an empty frame, so the activity finishes and
        // returns its result instead.
        if (supportFragmentManager.getBackStackEntryCount() == 1) {
            // Last fragment: hand the payment options back to the caller and close.
            if (requestCode == 3) {
                // Request code 3 discards any held list and returns freshly built options.
                paymentOptions = new PaymentOptionFactory().buildPaymentOptions();
            }

            Intent returnIntent = new Intent();
            returnIntent.putExtra("paymentOptions", paymentOptions);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
        } else {
            // The superclass pops the top fragment; the lookup below then sees the fragment that
            // is now on top.
            super.onBackPressed();
            final Fragment currentFragment = supportFragmentManager.findFragmentById(R.id.frameLayout);
            if (currentFragment instanceof NavigationChildFragment) {
                if (shouldRefreshFragment) {
                    final NavigationChildFragment navigationChildFragment = (NavigationChildFragment)currentFragment;
                    navigationChildFragment.onSwitchedTo();
                }
                final NavigationChildFragment publishToPagesActivity = (NavigationChildFragment)currentFragment;
                publishToPagesActivity.onRefreshContent();
            }
            // Called even when the fragment is not a NavigationChildFragment, so the toolbar
            // always follows the new top.
            updateToolbarForFragment(currentFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new FadingColorDrawable(Color.parseColor("#f4f5f6")));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payment_options);
        initToolbar();

        final Bundle intentArgs = getIntent().getExtras();
        // getExtras is dereferenced directly, so this activity expects to be launched with extras.
        isComingFromOrdering = intentArgs.getBoolean("isComingFromOrdering", false);
        requestCode = intentArgs.getInt("requestCode");
        if (requestCode == 2) {
            paymentOptions = intentArgs.getParcelableArrayList("paymentOptions");
            showAddPaymentPanel = intentArgs.getBoolean("showAddPaymentPanel", true);
            showPaymentOptionsScreen();
        } else {
            // Every request code except 2 opens the add-card screen; the prompt flag defaults to
            // true when it is missing.
            showPasscodeScreenWithPrompt(null, intentArgs.getBoolean("shouldAskPasscode", true));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MainScreenActivity.resumeCheck = false;
        unregisterMessageReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMessageReceiver();
    }

    public final void configureOptionsToolbar() {
        toolbar.clearMenu();
        toolbar.setTitle("Payment Options");
        // Passing 0 as the nav icon is how the options screen and the passcode setup screen drop
        // the navigation icon.
        toolbar.setNavIcon(0);
        toolbar.inflateMenu(R.menu.payment_menu);
    }

    public final void registerMessageReceiver() {
        if (!UiUtils.isActivityUnusable(this)) {
            // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from inside the app,
            // and the flag is set only after registration.
            ContextCompat.registerReceiver(this, messageReceiver, new IntentFilter("com.valterix.valterix.ValterixMessenger"), ContextCompat.RECEIVER_NOT_EXPORTED);
            isReceiverRegistered = true;
        }
    }

    public void setRefreshPending() {
        shouldRefreshFragment = true;
    }

    /**
     * Opens AddCardFragment and always asks for the passcode.
     */
    public void showPasscodeScreen(SlideDirection slideDirection) {
        showPasscodeScreenWithPrompt(slideDirection, true);
    }

    public void showPasscodeScreenWithPrompt(SlideDirection slideDirection, boolean mustAskPasscode) {
        final AddCardFragment addCardFragment = new AddCardFragment();
        final Bundle intentArgs = new Bundle();
        intentArgs.putBoolean("shouldAskPasscode", mustAskPasscode);
        addCardFragment.setArguments(intentArgs);
        // A null slide direction is passed through to addFragment when the caller gives none, as
        // happens on first launch.
        showFragment(addCardFragment, slideDirection);
        updateToolbarForFragment(addCardFragment);
    }

    /**
     * Opens ConfirmPasscodeFragment with the caller's bundle, sliding in from the right.
     */
    public void showNewPaymentScreen(Bundle intentArgs) {
        final ConfirmPasscodeFragment confirmPasscodeFragment = new ConfirmPasscodeFragment();
        confirmPasscodeFragment.setArguments(intentArgs);
        showFragment(confirmPasscodeFragment, SlideDirection.SLIDE_RIGHT_TO_LEFT);
        updateToolbarForFragment(confirmPasscodeFragment);
    }

    /**
     * Opens SetupPasscodeFragment with the caller's bundle, sliding in from the right.
     */
    public void showPaymentDetailScreen(Bundle intentArgs) {
        final SetupPasscodeFragment setupPasscodeFragment = new SetupPasscodeFragment();
        setupPasscodeFragment.setArguments(intentArgs);
        showFragment(setupPasscodeFragment, SlideDirection.SLIDE_RIGHT_TO_LEFT);
        updateToolbarForFragment(setupPasscodeFragment);
    }

    public void showPaymentOptionsScreen() {
        final Bundle intentArgs = new Bundle();
        // The fragment receives the same list and panel flag that this activity will later return
        // or reuse.
        intentArgs.putParcelableArrayList("paymentOptions", paymentOptions);
        intentArgs.putBoolean("showAddPaymentPanel", showAddPaymentPanel);
        final PaymentOptionsFragment paymentOptionsFragment = new PaymentOptionsFragment();
        paymentOptionsFragment.setArguments(intentArgs);
        showFragment(paymentOptionsFragment, null);
        updateToolbarForFragment(paymentOptionsFragment);
    }

    public final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the activity is unusable are dropped, and so are
            // intents without extras.
            if (!UiUtils.isActivityUnusable(PaymentOptionsActivity.this)) {
                final Bundle messageBundle = intent.getExtras();
                if (messageBundle != null) {
                    final String message = messageBundle.getString("message");
                    logIotMessage(message);
                    final int type = messageBundle.getInt("type");

                    // Type 1 acts only on logout messages; every other type-1 message is ignored
                    // after logging.
                    if (type == 1 && isLogout(message)) {
                        if ("Logout".equals(MessageUtils.getApiName(message))) {
                            ApiClient.trackEvent("IoT", "Force Logout - IoT", null);
                            ValterixApplication.forceLogout();
                        }
                    } else if (type == 2) {
                        // Type 2 messages carry a JSON payload.
                        try {
                            final JSONObject jsonObject = new JSONObject(message);
                            final Card card = DalroRiaParser.parseDalroRia(jsonObject);
                            showPanelIfMatched(card);
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
        }
    };
}
