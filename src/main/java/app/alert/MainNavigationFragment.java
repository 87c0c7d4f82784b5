/*
 * Hosts a five-tab bottom navigation bar and puts one tab fragment at a time into flMainFrame,
 * plus a separate flexible-content overlay shown through rlMainLayout. Menu taps, launch
 * arguments, deep-link routes and activity callbacks all go through onNavigationItemSelected or
 * the show methods. Those methods call showFragment to replace the frame, then record currentTab.
 * The visibility of rlMainLayout is the shared overlay flag: showMenuBar turns it on, hideMenuBar
 * turns it off, and back handling, search and item updates branch on it. onViewCreated must build
 * the menu and the back callback before handleLaunchIntent routes.
 */
package app.alert;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.SplashScreenActivity;
import com.valterix.valterix.util.UserLocation;

import app.core.ResultCallback;
import app.base.NativeActionHandler;
import app.callbacks.MenuClickListener;
import app.cards.CardFeedFragment;
import app.flexible.FlexibleFragment;
import app.flexible.UiState;
import app.loyalty.qrcards.QrCodeFragment;
import app.messaging.ApiRouter;
import app.util.FileTransfer;
import app.profile.ProfileFragment;
import app.rewards.RewardsFragment;
import ribbon.ui.RibbonsScreenFragment;
import app.scanner.ScannerFragment;
import app.ui.binding.MainNavBinding;
import app.util.Labels;
import app.util.UiUtils;

import java.lang.reflect.Field;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import static com.google.android.material.bottomnavigation.LabelVisibilityMode.LABEL_VISIBILITY_LABELED;

/**
 * The tab ids 0 to 4 used throughout this class are the ones assigned in buildMenu: home, wallet,
 * rewards, scan and alerts.
 */
public class MainNavigationFragment extends NativeActionHandler implements BottomNavigationView.OnNavigationItemSelectedListener, UserLocation.LocationCallback {

    /**
     * Set in onCreateView; every method that touches the views assumes onCreateView has already
     * run.
     */
    public MainNavBinding binding;

    /**
     * The fragment last passed to showFragment. It is set before the asynchronous commit attaches
     * it, and currentTabIndex derives the tab from its type.
     */
    public TabbedFragment currentFragment;

    /**
     * currentTab is the id of the tab last shown and starts at -1, so the first show call always
     * replaces the frame. pendingTab holds the tab to return to after scanning and is -1 when
     * there is none.
     */
    public int currentTab = -1, pendingTab = -1;

    /**
     * Recreated each time the wallet is shown from another tab, unlike the home, rewards and
     * alerts fragments below, which are single instances reused across switches.
     */
    public QrCodeFragment walletFragment;
    /**
     * Gets the launch arguments in handleLaunchIntent and the shared back callback in
     * setupBackCallback.
     */
    public final ProfileFragment backStack = new ProfileFragment();
    public final RibbonsScreenFragment homeFragment = new RibbonsScreenFragment();
    public final RewardsFragment rewardsFragment = new RewardsFragment();
    public final AlertFragment alertsFragment = new AlertFragment();


    public UserLocation userLocation;

    /**
     * Parsed from the bundle in openFlexibleContent. handleBackPress reads it whenever
     * flexibleFragment is set, and both are assigned together.
     */
    public UiState pageConfig;

    /**
     * Holds the launch arguments when the app was opened from history, and each new wallet
     * fragment built by showWallet receives them. It is null otherwise, or after
     * clearPendingBundle.
     */
    public Bundle pendingBundle;

    /**
     * Handed to the tab fragments through setListener. It must be assigned before any show method
     * runs, because each show method calls onResult on it.
     */
    public ResultCallback backPressCallback;
    public FlexibleFragment flexibleFragment;

    @Override
    @SuppressLint("RestrictedApi")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The menu must exist before handleLaunchIntent, because routing looks items up with
        // findItem and getItem. The callback must exist too, because the show methods call it.
        buildMenu();

        setupBackCallback();

        handleLaunchIntent();

        // handleLaunchIntent calls onNavigationItemSelected directly, so launch routing does not
        // depend on this listener being set first.
        binding.navigation.setOnNavigationItemSelectedListener(this);
        // removes shift mode so every item shows its label
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) binding.navigation.getChildAt(0);
        try {
            // If the menu view class has no field with this name, the exception also skips the
            // label loop, because the loop sits inside the same try.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
                itemView.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED);
                itemView.setChecked(itemView.getItemData().isChecked());

            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public void notifyWalletRefresh() {
        if (walletFragment != null)
            walletFragment.refreshOnSegmentChange();
    }

    /**
     * This method and the two after it act only when the current tab fragment is a QrCodeFragment;
     * instanceof is already false for null.
     */
    public void notifyHomeShown() {
        if (currentFragment != null && currentFragment instanceof QrCodeFragment)
            ((QrCodeFragment) currentFragment).removeCardsLater();
    }

    public void notifyWalletShown() {
        if (currentFragment != null && currentFragment instanceof QrCodeFragment)
            ((QrCodeFragment) currentFragment).onLoyaltyVisible();
    }

    public void notifyWalletReady() {
        if (currentFragment != null && currentFragment instanceof QrCodeFragment)
            ((QrCodeFragment) currentFragment).onPrepaidVisible();
    }


    /**
     * Used by the show methods when the requested tab is already current, instead of replacing the
     * fragment.
     */
    public final void resumeCurrentFragment() {
        if (currentFragment != null) {
            currentFragment.onReady();
        }
    }

    /**
     * Unchecks positions 0 to 4 and then checks newState, so the menu must hold five items.
     * newState is a position, which equals the item id because buildMenu adds ids 0 to 4 in that
     * order.
     */
    private void selectMenuItem(final int newState) {
        binding.navigation.getMenu().getItem(0).setChecked(false);
        binding.navigation.getMenu().getItem(1).setChecked(false);
        binding.navigation.getMenu().getItem(2).setChecked(false);
        binding.navigation.getMenu().getItem(3).setChecked(false);
        binding.navigation.getMenu().getItem(4).setChecked(false);
        binding.navigation.getMenu().getItem(newState).setChecked(true);
    }

    /**
     * Acts only when UiUtils.isActivityUnusable returns false for the host activity.
     */
    private void selectHomeIfNotConnected() {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            // Shows home through the same path as a tap on position 0, then checks that item after
            // the 100 ms post.
            onNavigationItemSelected(binding.navigation.getMenu().getItem(0));
            selectMenuItemDelayed(0);
            setActionBarTitle(Labels.ribbons);
        }
    }

    private void showWalletScreen(final Bundle intent) {
        // Create new fragment and transaction
        selectMenuItemDelayed(1);
        backPressCallback.onResult(true);
        // When the wallet is already current, the new bundle goes to the live fragment. Otherwise
        // a fresh QrCodeFragment is built carrying the bundle and the back callback.
        if (currentTab == 1) {
            resumeCurrentFragment();
            if (walletFragment != null)
                walletFragment.handleArguments(intent);
        } else {
            hideBottomNavigation();
            walletFragment = new QrCodeFragment();
            walletFragment.setArguments(intent);
            walletFragment.setListener(backPressCallback);
            showFragment(walletFragment);
        }
        // Set on both paths, even when showFragment returned early because the activity was
        // unusable.
        currentTab = 1;
        setActionBarTitle(Labels.wallet);
    }

    private void showRewardsScreen(final Bundle intent) {
        // Create new fragment and transaction
        selectMenuItemDelayed(2);
        backPressCallback.onResult(true);
        // An already visible rewards tab only switches its inner tab from the bundle. Otherwise
        // the shared rewardsFragment gets the bundle as its arguments before it is shown.
        if (currentTab == 2) {
            resumeCurrentFragment();
            rewardsFragment.selectTabFromBundle(intent);
        } else {
            rewardsFragment.setArguments(intent);
            rewardsFragment.setListener(backPressCallback);
            showFragment(rewardsFragment);
        }
        currentTab = 2;
        setActionBarTitle("Rewards");
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarDefaultItems();
    }

    /**
     * Reached through openRibbons. Unlike showHome, it also checks item 0 and gives the home
     * fragment the back callback.
     */
    private void showHomeScreen() {
        selectMenuItemDelayed(0);
        backPressCallback.onResult(true);
        if (currentTab == 0) {
            resumeCurrentFragment();
        } else {
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).hideToolbar();
            homeFragment.setListener(backPressCallback);
            showFragment(homeFragment);
        }
        currentTab = 0;
        setActionBarTitle(Labels.ribbons);
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarWithBadge();
    }

    public final void selectMenuItemDelayed(final int newState) {
        // The check is posted to the navigation view's message queue to run 100 ms later, not now.
        // Callers pair it with a direct onNavigationItemSelected call.
        binding.navigation.postDelayed(() -> selectMenuItem(newState), 100);
    }

    public void selectHomeDelayed() {
        binding.navigation.postDelayed(() -> selectHomeIfNotConnected(), 100);
    }

    public final void setActionBarTitle(String title) {
        // Does nothing once the fragment is detached; the cast assumes the host is a
        // MainScreenActivity.
        if (getActivity() != null)
            ((MainScreenActivity) getActivity()).updateTitle(title);
    }

    public void refreshCurrentFragment() {
        if (currentFragment != null)
            currentFragment.onScreenShown();
    }


    @Override
    public void onItemChanged(final String uniqueId, int state) {
        // While the overlay is up, updates go only to the flexible fragment, never to the tab in
        // flMainFrame.
        if (isWebFragmentVisible()) {
            if (flexibleFragment != null)
                flexibleFragment.onItemChanged(uniqueId, state);
            return;
        }

        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.flMainFrame);

        if (fragment != null) {
            // A frame fragment that is not a CardFeedFragment is skipped, and only the stack trace
            // is printed. onPauseChild, onStopChild and handleUrlCode follow the same pattern.
            try {
                ((CardFeedFragment) fragment).onItemChanged(uniqueId, state);
            } catch (ClassCastException cl) {
                cl.printStackTrace();
            }
        }
    }

    /**
     * Matches case-insensitively. SCAN opens the scanner through the activity without changing
     * tabs, and any unmatched route, HOME included, lands on home. For example, "rewards" selects
     * the item with id 2 and checks position 2 after the delay.
     */
    public final void routeToScreen(String input) {
        if (input.equalsIgnoreCase("WALLET")) {
            onNavigationItemSelected(binding.navigation.getMenu().findItem(1));
            selectMenuItemDelayed(1);
        } else if (input.equalsIgnoreCase("REWARDS")) {
            onNavigationItemSelected(binding.navigation.getMenu().findItem(2));
            selectMenuItemDelayed(2);
        } else if (input.equalsIgnoreCase("SCAN")) {
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).openScanner();
        } else if (input.equalsIgnoreCase("ALERTS")) {
            onNavigationItemSelected(binding.navigation.getMenu().findItem(4));
            selectMenuItemDelayed(4);
        } else {
            onNavigationItemSelected(binding.navigation.getMenu().findItem(0));
            selectMenuItemDelayed(0);
        }
    }

    public final void routeToTab(String input) {
        // Only "wallet", in any letter case, goes to the wallet; every other value, such as
        // "home", shows home.
        if (input.equalsIgnoreCase("wallet")) {
            onNavigationItemSelected(binding.navigation.getMenu().findItem(1));
            selectMenuItemDelayed(1);
        } else {
            onNavigationItemSelected(binding.navigation.getMenu().findItem(0));
            selectMenuItemDelayed(0);
        }
    }

    public static TabbedFragment currentFragmentOf(MainNavigationFragment navigationFragment) {
        return navigationFragment.currentFragment;
    }

    public final MenuClickListener menuItemListener = new MenuClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Forwards toolbar menu clicks to whichever tab is current at click time.
            // currentFragment must be non-null then, or this call throws NullPointerException.
            return currentFragmentOf(MainNavigationFragment.this).onMenuItemClick(item);
        }
    };

    public final void hideBottomNavigation() {
        // Registers menuItemListener with the host activity so the current tab handles toolbar
        // menu clicks; skipped when detached.
        if (getActivity() != null)
            ((MainScreenActivity) getActivity()).setMenuClickListener(menuItemListener);
    }

    public void openWalletWithBundle(Bundle args) {
        // Leaves overlay mode at once, then shows the wallet 100 ms later with the given bundle.
        hideMenuBar();
        binding.navigation.postDelayed(() -> showWalletScreen(args), 100);
    }

    public void refreshWalletFragment() {
        // The cards are fetched and stored as a "LoyaltyCards" push has them, then the wallet opens with them.
        ApiRouter.getInstance().requestLoyaltyCards(new FileTransfer("", "") {
            @Override
            public void transfer(String source, String destination, int keyMapType) {
                // Whenever transfer is invoked, the wallet opens with an empty bundle rather than
                // the pending launch arguments.
                openWalletWithBundle(new Bundle());
            }
        });
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.flMainFrame);
        // Only a QrCodeFragment in the frame is asked to clear its cards; for any other tab, only
        // the stack trace is printed.
        if (fragment != null) {
            try {
                ((QrCodeFragment) fragment).clearCardsLater();
            } catch (ClassCastException cl) {
                cl.printStackTrace();
            }
        }
    }

    @Override
    public void openRewardsShop(final Bundle intent) {
        // Same pattern as openWalletWithBundle: overlay mode ends now, and the rewards screen
        // follows 100 ms later with the bundle.
        hideMenuBar();
        binding.navigation.postDelayed(() -> showRewardsScreen(intent), 100);
    }

    @SuppressLint("CheckResult")
    public void clearHomeState() {
        homeFragment.refreshBalance();
    }

    @SuppressLint("CheckResult")
    public void resetHomeState() {
        homeFragment.resetBalance();
    }

    public boolean hasPendingBackAction() {
        // Because of short-circuit evaluation, alertsFragment.goBack runs only when the home
        // content is not loaded.
        return homeFragment.isContentLoaded() || alertsFragment.goBack();

    }

    public void clearPendingBundle() {
        pendingBundle = null;
    }

    public void refreshOnReturn() {
        // Closes the overlay and restores the tab only when the overlay is visible and both its
        // fragment and page config are set.
        if (isWebFragmentVisible() && flexibleFragment != null && pageConfig != null) {
            hideMenuBar();
            onResumeChild();
        }
    }

    @Override
    public void openFlexibleContent(Bundle bundle) {
        // The config is applied before showMenuBar makes the overlay visible, so header, footer
        // and margin are already set when it appears.
        pageConfig = parseHeaderConfig(bundle);
        applyPageConfig();
        binding.rlMainLayout.removeAllViews();
        showMenuBar();
        // Each call builds a new FlexibleFragment, which replaces the previous one in
        // rlFlexibleScreen.
        flexibleFragment = new FlexibleFragment();
        flexibleFragment.setArguments(bundle);

        FlexibleFragment flexible = flexibleFragment;

        getChildFragmentManager().beginTransaction().replace(R.id.rlFlexibleScreen, flexible, flexible.getClass().getSimpleName()).commit();
    }

    public void disableHomeState() {
        homeFragment.collapseAppBar();
    }

    public void enableHomeState() {
        homeFragment.scheduleRefresh();
    }

    public final void buildMenu() {
        // Removing group 0 first (Menu.NONE is 0) stops repeated calls from duplicating items. The
        // ids 0 to 4 are what findItem in the routing methods relies on, and currentTabIndex
        // mirrors them.
        binding.navigation.getMenu().removeGroup(Menu.NONE);
        binding.navigation.getMenu().add(Menu.NONE, 0, Menu.NONE, "HOME").setIcon(R.drawable.bottom_nav_home);
        binding.navigation.getMenu().add(Menu.NONE, 1, Menu.NONE, "WALLET").setIcon(R.drawable.bottom_nav_wallet);
        binding.navigation.getMenu().add(Menu.NONE, 2, Menu.NONE, "REWARDS").setIcon(R.drawable.bottom_nav_rewards);
        binding.navigation.getMenu().add(Menu.NONE, 3, Menu.NONE, "SCAN").setIcon(R.drawable.bottom_nav_scan);
        binding.navigation.getMenu().add(Menu.NONE, 4, Menu.NONE, "ALERTS").setIcon(R.drawable.bottom_nav_alerts);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null)
            currentFragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onLocationFound(Location location) {

    }

    public final void showMenuBar() {
        // Makes the group 0 items non-checkable while the overlay shows, so no tab looks selected.
        // hideMenuBar turns exclusive checking back on.
        binding.navigation.getMenu().setGroupCheckable(0, false, true);
        binding.rlMainLayout.setVisibility(View.VISIBLE);
    }

    public final void hideMenuBar() {
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).refreshRibbonsTop();
        binding.navigation.setVisibility(View.VISIBLE);
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setBackIconForState(View.GONE);
        binding.navigation.getMenu().setGroupCheckable(0, true, true);
        binding.rlMainLayout.setVisibility(View.GONE);
    }

    public final void handleLaunchIntent() {
        Bundle args = getArguments();
        boolean routingErr = false;
        // Only arguments flagged as launched from history are routed. The branches run in order: a
        // merchant id above zero, then a deep link, then a plain message; anything left unrouted
        // falls back to home with refreshRibbons.
        if (args != null && args.getBoolean(MainScreenActivity.launchedFromHistoryKey)) {
            pendingBundle = args;
            homeFragment.setArguments(args);
            backStack.setArguments(args);

            if (args.getLong(MainScreenActivity.merchantIdKey) > 0) {
                MainScreenActivity.showMerchantOnStart = true;
                MainScreenActivity.merchantLaunchPending = true;
                MainScreenActivity.merchantFromPush = true;
                ValterixApplication.sharedPreferences.edit().remove("pushmerchantid").apply();

                routeToTab("home");
            } else if (args.getBoolean(SplashScreenActivity.DEEP_LINK_AVAILABLE_KEY, false)) {
                String type;
                String route = args.getString(MainScreenActivity.routeKey);
                if (route != null && route.length() > 0) {
                    routeToScreen(route);
                } else {
                    type = args.getString(MainScreenActivity.typeKey, "");
                    String payload = args.getString(MainScreenActivity.payloadKey, "");
                    // Example: a deep link with an empty route, type "merchantprogram" and payload
                    // {"mid":5,"bid":"b1"} stores merchant 5 and business b1 in the arguments,
                    // sets both start flags and shows home. A type or payload that is missing or
                    // empty sends the launch to the wallet instead.
                    if (type != null && type.length() > 0 && payload != null && payload.length() > 0) {
                        if (type.equalsIgnoreCase("merchantprogram")) {
                            try {
                                JSONObject jsonObject = new JSONObject(payload);
                                Bundle arg = getArguments();
                                // getArguments returns the same bundle as args here. optLong gives
                                // 0 when mid is missing, and a malformed payload skips the flags
                                // but still routes home.
                                arg.putLong(MainScreenActivity.merchantIdKey, jsonObject.optLong("mid"));
                                arg.putString(MainScreenActivity.businessIdKey, jsonObject.optString("bid"));
                                setArguments(arg);
                                MainScreenActivity.showMerchantOnStart = true;
                                MainScreenActivity.merchantLaunchPending = true;

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        routeToTab("home");
                    } else
                        routeToTab("wallet");
                }

            } else {
                // Neither a merchant nor a deep link: an optional message is shown, and the launch
                // counts as unrouted.
                String msg = args.getString("msg");

                if (msg != null && msg.length() > 0)
                    showText("Message", args.getString("msg"));

                routingErr = true;
            }
        } else {
            routingErr = true;
        }

        if (routingErr) {
            routeToTab("home");
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).refreshRibbons();
        }
    }

    public final int currentTabIndex() {
        // Maps the current fragment's type back to the buildMenu ids; a null or home fragment
        // gives 0.
        if (currentFragment instanceof QrCodeFragment) return 1;
        if (currentFragment instanceof RewardsFragment) return 2;
        if (currentFragment instanceof ScannerFragment) return 3;
        if (currentFragment instanceof AlertFragment) return 4;
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onNavigationItemSelected can request the last location; this
        // fragment receives the location callbacks.
        userLocation = new UserLocation(getActivity(), this);
    }


    public void resumeHomeState() {
        homeFragment.reloadBalance();
    }

    public void handleBackPress() {
        // Acts only while a flexible fragment exists. For a web/html page, the fragment may
        // consume back itself; the overlay is closed and the tab resumed only when the fragment
        // declines.
        if (flexibleFragment != null) {
            if (pageConfig.getTitle().equalsIgnoreCase("web") && pageConfig.getSubtitle().equalsIgnoreCase("html")) {
                if (!flexibleFragment.handleBackPress()) {
                    hideMenuBar();
                    onResumeChild();
                }
            } else {
                hideMenuBar();
                onResumeChild();
            }
        }
    }

    public void search(String searchParams) {
        // Search text goes to the overlay only when it is visible. Otherwise home receives it,
        // even when another tab is current.
        if (binding.rlMainLayout.getVisibility() == View.VISIBLE && flexibleFragment != null)
            flexibleFragment.updateRibbons(searchParams);
        else
            homeFragment.onMessageReceived(searchParams);
    }

    public final void hideActivityChrome() {
        if (!UiUtils.isActivityUnusable(getActivity()))
            ((MainScreenActivity) getActivity()).setToolbarNavigation();
    }

    public MainNavigationFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.main_navigation_fragment, container, false);
        return binding.getRoot();
    }

    public final void setupBackCallback() {
        // This callback ignores its result, so the onResult(true) calls in the show methods have
        // no effect here. The same instance is handed to backStack and to the tab fragments.
        backPressCallback = result -> {

        };
        backStack.setListener(backPressCallback);
    }

    public final void applyPageConfig() {
        // Showing the header means showing the activity's back icon.
        if (pageConfig.isShowHeader())//TOP--------------------------
            ((MainScreenActivity) getActivity()).setBackIconForState(View.VISIBLE);
        else
            ((MainScreenActivity) getActivity()).setBackIconForState(View.GONE);

        if (pageConfig.isShowFooter()) {//BOTTOM--------------------------------------
            binding.navigation.setVisibility(View.VISIBLE);
            ((ViewGroup.MarginLayoutParams) binding.rlMainLayout.getLayoutParams()).bottomMargin = MainScreenActivity.dpToPx(56);
        } else {
            binding.navigation.setVisibility(View.GONE);
            ((ViewGroup.MarginLayoutParams) binding.rlMainLayout.getLayoutParams()).bottomMargin = MainScreenActivity.dpToPx(0);
        }

    }

    public boolean isWebFragmentVisible() {
        // Overlay mode is read from rlMainLayout visibility alone, not from flexibleFragment,
        // which stays set after the overlay closes.
        return binding.rlMainLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void openRibbons(final Bundle arg) {
        hideMenuBar();
        // Home is shown through showHomeScreen 100 ms after overlay mode ends.
        binding.navigation.postDelayed(() -> showHomeScreen(), 100);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back is consumed here only in overlay mode. Other keys, and back pressed on a tab, go to
        // the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWebFragmentVisible()) {
                MainNavigationFragment.this.handleBackPress();
                return true;
            } else
                return super.handleKeyEvent(keyCode, event);
        }
        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onPauseChild() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.flMainFrame);

        if (fragment != null) {
            try {
                ((CardFeedFragment) fragment).onPauseChild();
            } catch (ClassCastException cl) {
                cl.printStackTrace();
            }
        }
    }

    @Override
    public void onResumeChild() {
        // return to the tab that was active before the scanner was opened
        if (pendingTab >= 0) {
            // There is no case 3, so a pendingTab of 3 (the scanner as current fragment) only
            // resets to -1.
            switch (pendingTab) {
                case 0:
                    selectMenuItemDelayed(0);
                    showHome();
                    break;
                case 1:
                    selectMenuItemDelayed(1);
                    showWallet();
                    break;
                case 2:
                    selectMenuItemDelayed(2);
                    showRewards();
                    break;
                case 4:
                    selectMenuItemDelayed(4);
                    showAlerts();
                    break;
            }
            // Cleared so that the next resume follows the current fragment instead.
            pendingTab = -1;
        } else {
            int nci = currentTabIndex();
            // For home, rewards and alerts, the back icon shows only in overlay mode with the
            // activity's fragment back stack empty. The wallet skips this check and
            // hideActivityChrome.
            if (nci == 0) {
                hideActivityChrome();
                setActionBarTitle(Labels.ribbons);
                if ((binding.rlMainLayout.getVisibility() == View.VISIBLE) && MainScreenActivity.fragmentManager.getBackStackEntryCount() == 0) {
                    ((MainScreenActivity) getActivity()).setBackIconForState(View.VISIBLE);
                } else {
                    ((MainScreenActivity) getActivity()).setBackIconForState(View.GONE);
                }
            } else if (nci == 1) {
                setActionBarTitle(Labels.wallet);
            } else if (nci == 2) {
                hideActivityChrome();
                setActionBarTitle("Rewards");
                if ((binding.rlMainLayout.getVisibility() == View.VISIBLE) && MainScreenActivity.fragmentManager.getBackStackEntryCount() == 0) {
                    ((MainScreenActivity) getActivity()).setBackIconForState(View.VISIBLE);
                } else {
                    ((MainScreenActivity) getActivity()).setBackIconForState(View.GONE);
                }
            } else if (nci == 4) {
                setActionBarTitle("Alert");
                hideActivityChrome();
                if ((binding.rlMainLayout.getVisibility() == View.VISIBLE) && MainScreenActivity.fragmentManager.getBackStackEntryCount() == 0) {
                    ((MainScreenActivity) getActivity()).setBackIconForState(View.VISIBLE);
                } else {
                    ((MainScreenActivity) getActivity()).setBackIconForState(View.GONE);
                }
            }

            if (currentFragment != null) {
                currentFragment.onResumeChild();
            } else {
                // If no tab has been shown yet, resuming falls back to the wallet tab.
                showWallet();
            }
        }
        // Runs after both branches, so this back-icon setting replaces any chosen above. In
        // overlay mode, the flexible fragment is also refreshed.
        if (isWebFragmentVisible() && flexibleFragment != null && pageConfig != null) {
            flexibleFragment.refresh();
            ((MainScreenActivity) getActivity()).setBackIconForState(View.VISIBLE);
        } else ((MainScreenActivity) getActivity()).setBackIconForState(View.GONE);

        ((MainScreenActivity) getActivity()).refreshToolbar();
        ((MainScreenActivity) getActivity()).logDebugInfo();
        ((MainScreenActivity) getActivity()).refreshRibbonsBottom();
    }

    @Override
    public void onStopChild() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.flMainFrame);

        if (fragment != null) {
            try {
                ((CardFeedFragment) fragment).onStopChild();
            } catch (ClassCastException cl) {
                cl.printStackTrace();
            }
        }
    }

    @Override
    public void handleUrlCode(String urlCode) {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.flMainFrame);
        if (fragment != null) {
            try {
                ((CardFeedFragment) fragment).handleUrlCode(urlCode);
            } catch (ClassCastException cl) {
                cl.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless there is an activity and UiUtils.isActivityUnusable returns false for it.
     * The show methods still update currentTab when this returns early.
     */
    public final void showFragment(TabbedFragment fragment) {
        if (getActivity() == null || UiUtils.isActivityUnusable(getActivity()))
            return;

        Handler handler = new Handler();
        MainScreenActivity activity = (MainScreenActivity) getActivity();

        // The ribbon top refresh runs 200 ms later, after this method has committed the
        // transaction.
        handler.postDelayed(() -> activity.refreshRibbonsTop(), 200);

        activity.prepareFragmentSwitch();

        FragmentManager fmgr = getChildFragmentManager();
        // commit is asynchronous, so the fragment attaches later, but currentFragment is updated
        // at once. The simple class name serves as the fragment's tag.
        fmgr.beginTransaction()
                .replace(R.id.flMainFrame, fragment, fragment.getClass().getSimpleName())
                .commit();

        currentFragment = fragment;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        hideMenuBar();
        // The last location is requested on every selection, before dispatching.
        userLocation.requestLastLocation(getActivity(), false);

        // Dispatch uses the item's title, case-insensitively, so the titles set in buildMenu must
        // match these strings. An unknown title shows nothing but still returns true.
        String menuItemTitle = item.getTitle().toString();
        if (menuItemTitle.equalsIgnoreCase("WALLET")) {
            showWallet();
        } else if (menuItemTitle.equalsIgnoreCase("ALERTS")) {
            showAlerts();
        } else if (menuItemTitle.equalsIgnoreCase("REWARDS")) {
            showRewards();
        } else if (menuItemTitle.equalsIgnoreCase("SCAN")) {
            showScan();
        } else if (menuItemTitle.equalsIgnoreCase("HOME")) {
            showHome();
        }

        // Returning true lets the navigation view show the item as selected.
        return true;
    }

    public final void showAlerts() {
        setActionBarTitle("Alert");

        backPressCallback.onResult(true);
        // Re-selecting the current tab resumes it instead of replacing it, and currentTab is
        // updated either way; the other show methods follow the same pattern.
        if (currentTab == 4) {
            resumeCurrentFragment();
        } else {
            showFragment(alertsFragment);
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).hideToolbar();
        }
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).resetToolbarStyle();
        currentTab = 4;
    }

    public final void showWallet() {
        setActionBarTitle(Labels.wallet);
        backPressCallback.onResult(true);
        if (currentTab == 1) {
            resumeCurrentFragment();
        } else {
            // A new wallet fragment is built each time, with pendingBundle as its arguments, which
            // may be null.
            walletFragment = new QrCodeFragment();
            walletFragment.setArguments(pendingBundle);
            showFragment(walletFragment);
        }
        currentTab = 1;
        hideBottomNavigation();
    }

    public final void showRewards() {
        setActionBarTitle("Rewards");
        backPressCallback.onResult(true);
        if (currentTab == 2) {
            resumeCurrentFragment();
        } else {
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).hideToolbar();
            showFragment(rewardsFragment);
        }
        currentTab = 2;
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarDefaultItems();
    }

    public final void showHome() {
        setActionBarTitle(Labels.ribbons);
        backPressCallback.onResult(true);
        if (currentTab == 0) {
            resumeCurrentFragment();
        } else {
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).hideToolbar();
            showFragment(homeFragment);
        }
        currentTab = 0;
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarWithBadge();
    }

    public final void showScan() {
        // remember the current tab so onResumeChild can return to it
        pendingTab = currentTabIndex();
        // currentTab is not changed here. If it still matches pendingTab, the show method called
        // from onResumeChild resumes the tab instead of replacing it.
        backPressCallback.onResult(true);
        hideActivityChrome();
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).hideToolbar();
        ((MainScreenActivity) getActivity()).startScanFlow();
    }

    public void applyWalletFilter(final String id) {
        hideMenuBar();
        // Has no effect until a wallet fragment has been created.
        if(walletFragment != null)
            walletFragment.showCardByDescriptor(id);
    }
}
