/*
 * Shows the ribbon balance in a collapsing app bar above a single-page pager that holds a
 * RibbonsFragment. A balance request from loadRibbons returns through onResponse, which stores the
 * formatted count in PreferencesStore; refreshBalanceOnUi then runs refreshBalance on the UI
 * thread, which animates the subtitle from its visible digits to the stored count. Push messages
 * reach the same refresh through onMessageReceived. The binding from onCreateView must exist
 * before onViewCreated builds the pager, and the pager adapter assigns the content field that the
 * screen and lifecycle callbacks forward to, so calls made before then are skipped by null checks.
 */
package ribbon.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.valterix.valterix.MyFirebaseMessagingService;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.util.UserLocation;

import app.core.NetworkUtil;
import app.alert.TabbedFragment;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.ui.binding.MainTabsBinding;
import android.animation.AnimatorListenerAdapter;
import app.parse.JsonResponseParser;
import app.ribbons.RibbonsFragment;
import app.screen.flow.ScreenController;
import app.util.Labels;
import app.util.PreferencesStore;
import app.util.UiUtils;

import java.text.DecimalFormat;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class RibbonsScreenFragment
        extends TabbedFragment
        implements Toolbar.OnMenuItemClickListener, AppBarLayout.OnOffsetChangedListener, ResponseListener {

    /**
     * Groups thousands, so 1234567 formats as 1,234,567 with the locale's separator; the balance
     * code removes every non-digit before parsing these strings again.
     */
    public static final DecimalFormat numberFormat = new DecimalFormat("###,###,###,###");

    public final JsonResponseParser apiClient = new JsonResponseParser();

    /**
     * Holds the latest balance animation, so that a new refresh can cancel it before starting
     * another.
     */
    public ValueAnimator balanceAnimator;

    public MainTabsBinding binding;

    /**
     * Values 1 and 2 let the balance animation start even while a full-screen view covers this
     * screen; 1 also makes every successful balance response rewrite the stored count.
     */
    public int viewMode = 0;

    /**
     * Uses the looper of the thread that builds the fragment; scheduleRefresh posts its delayed
     * content refresh here.
     */
    public final Handler handler = new Handler();

    public RibbonsFragment content;
    /**
     * Set by loadRibbons and cleared by onResponse, so a second request is not sent while one is
     * in flight.
     */
    public boolean isLoading;

    public UserLocation userLocation;
    public final View.OnClickListener onClickListener = (view) ->  openMainMenu(view);

    /**
     * These static accessors let the anonymous tab listener in setupPager reach the fields of the
     * enclosing fragment.
     */
    public static UserLocation getLocation(RibbonsScreenFragment fragment) {
        return fragment.userLocation;
    }

    public static MainTabsBinding getBinding(RibbonsScreenFragment fragment) {
        return fragment.binding;
    }

    public static RibbonsFragment getContent(RibbonsScreenFragment fragment) {
        return fragment.content;
    }

    /**
     * Returns the value just assigned, so the call can be used as an expression.
     */
    public static RibbonsFragment setContent(RibbonsScreenFragment fragment, RibbonsFragment content) {
        fragment.content = content;
        return content;
    }

    private void updateBalanceText(ValueAnimator animation) {
        binding.subtitleText.setText(formatNumber(((int)animation.getAnimatedValue())));
    }

    /**
     * Tells the content that ribbons are visible and records the view; does nothing before the
     * pager adapter has created the content.
     */
    private void refreshContentData() {

        if (this.content != null) {
            this.content.onRibbonsVisible();
            this.content.trackRibbonsView();
        }
    }

    private void updateAppBarOffsetUp(AppBarLayout.Behavior behavior, ValueAnimator animation) {

        behavior.setTopAndBottomOffset((int)animation.getAnimatedValue());

        binding.appBar.requestLayout();
    }

    private void updateAppBarOffsetDown(AppBarLayout.Behavior behavior, ValueAnimator animation) {

        behavior.setTopAndBottomOffset((int)animation.getAnimatedValue());

        binding.appBar.requestLayout();
    }

    private void openMainMenu(View view) {

        ((MainScreenActivity) Objects.requireNonNull(getActivity())).handleRibbonsHelp();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setupPager();

        binding.appBar.addOnOffsetChangedListener(this);

        binding.toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public void onItemChanged(String name, int oldLevel) {

        if(content != null) {
            content.onItemChanged(name, oldLevel);
        }

    }

    /**
     * Counts the subtitle text from currentValue to newValue over 2000 ms, writing each formatted
     * step. When a full-screen view covers the screen and viewMode is neither 1 nor 2, the
     * animator is stored but not started.
     */
    public final void animateBalance(int currentValue, int newValue) {

        balanceAnimator = ValueAnimator.ofInt(currentValue, newValue);
        balanceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        balanceAnimator.setDuration(2000);
        balanceAnimator.addUpdateListener(animation -> updateBalanceText(animation));

        balanceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });

        if(viewMode == 1 || viewMode == 2 || !isCoveredByFullScreen()) {
            startAnimation();
        }
    }

    /**
     * Reads the digits now shown, e.g. "1,200" gives 1200, and the stored count, e.g. "1,450"
     * gives 1450, and animates between them only when they differ. The stored count is saved as
     * the old count before parsing, so it is saved even when the shown text has no digits and
     * parseInt throws.
     */
    public void refreshBalance() {

        if(binding == null) {
            return;
        }

        try {
            //Kill current animation
            if(balanceAnimator != null) {
                balanceAnimator.cancel();
            }

            String visibleNumber = "0";

            if(binding.subtitleText.getText() != null) {

                visibleNumber = Objects.requireNonNull(binding.subtitleText.getText()).toString().replaceAll("\\D", "");
            }

            String newNumber = PreferencesStore.getRibbonsCount().replaceAll("\\D", "");

            PreferencesStore.setOldRibbonsCount(newNumber);

            int visibleVal = Integer.parseInt(visibleNumber);
            int newVal = Integer.parseInt(newNumber);

            //Animate only if there is difference between current visible number and new balance
            if(visibleVal != newVal) {
                animateBalance(visibleVal, newVal);
            }
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Animates from zero to the stored count, e.g. "1,500" counts 0 to 1500, except when both the
     * stored count and the old count are "0", which shows 0 at once.
     */
    public void resetBalance() {

        if(binding == null) {
            return;
        }

        try {
            //Kill current animation
            if(balanceAnimator != null) {
                balanceAnimator.cancel();
            }

            String newNumber = PreferencesStore.getRibbonsCount().replaceAll("\\D", "");

            String oldNumber = PreferencesStore.getOldRibbonsCount().replaceAll("\\D", "");

            //Show zero without animation when both the new and the old balance are zero
            if(newNumber.equalsIgnoreCase("0") && oldNumber.equalsIgnoreCase("0")) {
                binding.subtitleText.setText(formatNumber(0));
            }
            else {
                animateBalance(0, Integer.parseInt(newNumber));
            }
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delays the content refresh by 50 ms on the handler instead of running it in the current
     * callback.
     */
    public final void scheduleRefresh() {

        handler.postDelayed(()-> {
            refreshContentData();
        }, 50);
    }

    /**
     * Returns false when there is no view or no content; otherwise returns the content's
     * back-press handling result.
     */
    public boolean isContentLoaded() {

        if(binding == null) {
            return false;
        }

        if(content == null) {
            return false;
        }

        return content.handleBackPress();
    }

    /**
     * Moves the app bar's top and bottom offset from 0 to -200 in 10 ms, calling requestLayout on
     * each step so the bar redraws.
     */
    public void collapseAppBar() {

        if(binding == null) {
            return;
        }

        AppBarLayout.Behavior appBarLayoutBehavior = ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior());

        if (appBarLayoutBehavior != null) {

            ValueAnimator valueAnimator = ValueAnimator.ofInt();

            valueAnimator.setInterpolator(new DecelerateInterpolator());
              valueAnimator.addUpdateListener(animation -> updateAppBarOffsetUp(appBarLayoutBehavior, animation));

            valueAnimator.setIntValues(0, -200);
            valueAnimator.setDuration(10);
            valueAnimator.start();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the location helper here so that the tab listener can request the last location
        // once the view exists.
        userLocation = new UserLocation(getActivity(), null);
    }


    public void reloadBalance() {
        refreshBalance();
    }

    /**
     * Does the reverse of collapseAppBar, moving the offset from -200 back to 0 in 10 ms.
     */
    public void expandAppBar() {

        AppBarLayout.Behavior appBarLayoutBehavior = ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) binding.appBar.getLayoutParams()).getBehavior());

        if (appBarLayoutBehavior != null) {

            ValueAnimator valueAnimator = ValueAnimator.ofInt();

            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(animation -> updateAppBarOffsetDown(appBarLayoutBehavior, animation));

            valueAnimator.setIntValues(-200, 0);
            valueAnimator.setDuration(10);
            valueAnimator.start();
        }
    }

    public final String formatNumber(int number) {

        return numberFormat.format(number);
    }

    /**
     * Sends the balance request only when a view exists, the network is available and no request
     * is pending; the reply arrives in onResponse.
     */
    public void loadRibbons() {

        if(binding == null) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable() || isLoading) {
            return;
        }

        isLoading = true;

        ApiClient.getRibbonsBalance(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.ribbons_screen_layout, container, false);

        binding.collapsingToolbar.setTitle("");

        logScreenView();

        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setTransparentBackground();
        // Tapping the collapsing toolbar opens ribbon help in the host activity.
        binding.collapsingToolbar.setOnClickListener(onClickListener);
        return binding.getRoot();
    }


    /**
     * Refreshes the balance only when MessageType matches the ribbon update type, compared
     * ignoring case; malformed JSON is printed and ignored.
     */
    public void onMessageReceived(String params) {

        try {

            JSONObject json = new JSONObject(params);

            String messageType = json.optString("MessageType");

            if(messageType.equalsIgnoreCase(MyFirebaseMessagingService.ribbonsUpdateType)) {

                refreshBalanceOnUi();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The tab strip is hidden and paging is disabled, so the single page is shown directly and the
     * tab listener runs only when the selection is set in code.
     */
    public final void setupPager() {

        binding.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        binding.pager.setOffscreenPageLimit(2);
        binding.pager.setPagingEnabled(false);

        binding.tabLayout.setupWithViewPager(binding.pager);

        binding.tabLayout.setVisibility(View.GONE);

        RibbonsPagerAdapter adapter = new RibbonsPagerAdapter(getChildFragmentManager(), 1);

        binding.pager.setAdapter(adapter);

        binding.pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // A tab selection requests the last location, switches the pager page and
                // refreshes the ribbons when content exists.
                getLocation(RibbonsScreenFragment.this).requestLastLocation(getActivity(), false);

                getBinding(RibbonsScreenFragment.this).pager.setCurrentItem(tab.getPosition());

                if (getContent(RibbonsScreenFragment.this) != null) {
                    getContent(RibbonsScreenFragment.this).refreshRibbons();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        applyTabFont(binding.tabLayout);
    }

    public final boolean isCoveredByFullScreen() {

        // True only when the activity is usable and reports a full-screen view showing.
        return !UiUtils.isActivityUnusable(this.getActivity()) && ((MainScreenActivity) getActivity()).isFullScreenShowing();
    }

    @Override
    public void onReady() {

        if (this.content != null) {
            this.content.onRibbonsVisible();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == R.id.item_profile) {
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).openProfile(new Bundle());
        }

        // Reports every click as handled, including items other than the profile item.
        return true;
    }

    @Override
    public void onScreenShown() {

        super.onScreenShown();

        if(getActivity() != null) {

            ((MainScreenActivity) getActivity()).setTransparentBackground();
        }

        if(this.content != null) {
            content.onScreenShown();
        }

        // A shown screen forwards the event to the content, refreshes it after the delay and
        // expands the app bar.
        scheduleRefresh();

        expandAppBar();
    }

    @Override
    public void onScreenHidden() {

        if(this.content != null) {
            content.onScreenHidden();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResponse(String results, int connectionType, int statusCode) {

        // Cleared before the checks below, so a failed or unrelated response still lets
        // loadRibbons send a new request.
        isLoading = false;

        // Only a balance reply with connection type 72 and status 200 is read; a missing
        // TotalRibbonBalance counts as 0.
        if(connectionType == 72 && statusCode == 200) {

            JSONObject response = apiClient.parseJsonObject(results);

            final int ribbonsCount = response.optInt("TotalRibbonBalance", 0);

            TextView textView = binding.subtitleText;

            Objects.requireNonNull(textView);

            String visibleCount = textView.getText().toString().replaceAll("\\D", "");

            //Update balance if it has changed
            if(viewMode == 1 || !visibleCount.equalsIgnoreCase(String.valueOf(ribbonsCount))) {

                PreferencesStore.setRibbonsCountValue(numberFormat.format(ribbonsCount));
                refreshBalanceOnUi();
            }
        }
    }

    @Override
    public void handleUrlCode(String urlCode) {

        ScreenController.openPanel(urlCode, this, "onload");
    }

    /**
     * Runs refreshBalance on the UI thread because responses and push messages can arrive on other
     * threads; it is skipped without a view or an activity.
     */
    public final void refreshBalanceOnUi() {

        if(binding != null && getActivity() != null) {

            Objects.requireNonNull(getActivity()).runOnUiThread(this::refreshBalance);

        }
    }
  
    public final void logScreenView() {
  
        ValterixApplication.logScreenView(this.getActivity(), Labels.ribbons, RibbonsScreenFragment.class.getSimpleName());
    }
  
    public final void startAnimation() {
  
        balanceAnimator.start();
    }
  
    @Override
    public void onResume() {

        super.onResume();

        // Refreshes the content after resume, then clears the static pendingPageUnload flag before
        // passing this fragment's arguments to the activity, so the unload is handled once.
        scheduleRefresh();

        if(MainScreenActivity.pendingPageUnload) {
            MainScreenActivity.pendingPageUnload = false;
            Bundle arguments = getArguments();
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).onPageUnloaded(arguments);
        }
    }

    // Fades the title and shrinks the balance text and header image as the app bar collapses
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

        // With a scroll range of 200 and an offset of -100, the title alpha is 0.5, the subtitle
        // is 12 - 6 + 20 = 26 sp, and the header image is 8 - 4 + 20 = 24 dp square, shrinking
        // from 32 sp and 28 dp when expanded to 20 sp and 20 dp when fully collapsed.
        float scrollRange = appBarLayout.getTotalScrollRange();
        float nonNegativeOffset = Math.abs(offset);

        binding.titleText.setAlpha(((100f - ((nonNegativeOffset * 100) / scrollRange)) / 100));

        float initialFontSize = 12.0f;

        binding.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, (initialFontSize - (nonNegativeOffset  * initialFontSize / scrollRange)) + 20);

        float initialDpSize = 8f;

        binding.headerImage.getLayoutParams().height = MainScreenActivity.dpToPx((int) (initialDpSize - (nonNegativeOffset  * initialDpSize / scrollRange) + 20));
        binding.headerImage.getLayoutParams().width = MainScreenActivity.dpToPx((int) (initialDpSize - (nonNegativeOffset * initialDpSize / scrollRange) + 20));

    }

    /**
     * Provides the pager's pages; this screen builds it with a count of 1.
     */
    public class RibbonsPagerAdapter extends FragmentPagerAdapter {

        public final int count;

        public RibbonsPagerAdapter(FragmentManager fm, int count) {
            super(fm);

            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Fragment getItem(int position) {

            // Each fragment created here also becomes the outer content field, so the screen's
            // callbacks reach the page the pager is holding; it receives this screen's own
            // arguments.
            Fragment ribbonsFragment = content = new RibbonsFragment();

            ribbonsFragment.setArguments(getArguments());

            return ribbonsFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return "Ribbons";
        }
    }
}
