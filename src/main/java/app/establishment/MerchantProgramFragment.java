/*
 * Runs one merchant's loyalty-program screen. It fills a vertical panel container with cards for
 * the merchant summary, orders, points, credit, top-up and rewards. A MerchantRewardsPresenter is
 * created in bindViews and drives the screen through the OrderTabsView callbacks below. Most of
 * those callbacks switch to the UI thread, then inflate a card into addPanelLayout or update a
 * view that an earlier card stored in a field. The merchant field, set by updateProgress, and
 * screenWidth2, set in onCreateView, are shared by the card builders and by the reward-image
 * sizing. That sizing runs partly in ImageBoundsTask. Navigation, toolbar and footer changes go
 * through the host, which is cast to MainScreenActivity everywhere.
 */
package app.establishment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.base.NativeActionHandler;
import app.analytics.PanelLoader;
import android.animation.AnimatorListenerAdapter;
import noticeboard.NoticeBoardFragment;
import app.util.PreferencesStore;
import app.util.Labels;
import app.util.MessageUtils;
import app.util.UiUtils;
import app.giftcard.model.RewardConfig;
import app.giftcard.model.RewardSettings;
import app.giftcard.model.RewardState;
import app.giftcard.model.LoyaltySettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen fragment acting as the presenter's view: it turns presenter callbacks into panel changes
 * and turns clicks into presenter or host calls.
 */
public class MerchantProgramFragment extends NativeActionHandler implements  View.OnClickListener,
        OrderTabsView{

    public TextView lastOnlineStatView;
    public TextView visitedStatView;
    public TextView merchantNameView;
    public SimpleDraweeView merchantIconView;
    /**
     * Program data the cards read: title, score, retry count (shown as points), hint, code,
     * caption and reference. It is replaced only by updateProgress, so it must be set before cards
     * that dereference it are built.
     */
    public LoyaltySettings merchant;
    public View missingMerchantView;
    /**
     * Parent of every inflated card. hideAddPanel makes it INVISIBLE, clearCart makes it VISIBLE
     * again and hideProgress removes all of its children.
     */
    public LinearLayout addPanelLayout;
    public LinearLayout orderPanelView;
    public TextView orderingStatusView;
    public TextView orderingInfoView;
    public ImageView orderIconView;
    public TextView totalOrderView;
    public View pointPanelView;
    public View pointSeparatorView;
    /**
     * Both count texts are null until addPointPanel runs; adjustCountTextSize returns early in
     * that case.
     */
    public TextView firstCountText;
    public TextView secondCountText;
    public LinearLayout pendingTransactionLayout;
    public LinearLayout mainLayout;
    public FrameLayout notificationCounterView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in bindViews, so it is null before onCreateView. The retry listener, onReturnedTo
     * and the click handlers use it without a null check.
     */
    public MerchantRewardsPresenter presenter;
    /**
     * Display width in pixels, read in onCreateView. Reward-row heights and cover or contain image
     * sizes are derived from it.
     */
    public int screenWidth2;
    /**
     * Inflater passed to onCreateView. The card builders that use it only work after the view has
     * been created.
     */
    public LayoutInflater inflater;
    public TextView availableCreditView;


    /**
     * Hides the panels when the network is available, then reloads them.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // hideAddPanel also stops the refresh spinner. The presenter reload below runs whether
            // or not the network is up.
            if (NetworkUtil.isNetworkAvailable()) {
                hideAddPanel();
            }
            presenter.refreshOrderStatus();
        }
    };


    /**
     * Appends the prepaid top-up card on the UI thread; nothing happens once the fragment has no
     * host.
     */
    @Override
    public void showRetry() {
        Activity p0 = getHostActivity();
        if (p0 != null) {
            p0.runOnUiThread(this::addPrepaidTopUpPanel);
        }
    }

    /**
     * Loads cached orders only while the host's current screen name matches Labels.separator. Then
     * it handles a launch that MainScreenActivity marked as pending, exactly once.
     */
    @Override
    public void onResumeChild() {
        super.onResumeChild();
        if (getOrderCode().equalsIgnoreCase(Labels.separator)) {
            presenter.loadCachedOrders();
        }

        // The static flag is cleared before it is acted on, so a later resume does not repeat the
        // navigation.
        if (MainScreenActivity.hasPendingLaunch ) {
            MainScreenActivity.hasPendingLaunch = false;
            Bundle args = getArguments();
            if (args != null) {
                // A missing key reads as false, which leads to the notice-board branch.
                boolean hasSubscription = args.getBoolean(MainScreenActivity.KEY_HAS_SUBSCRIPTION,
                        false);
                if (hasSubscription) {
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    ((MainScreenActivity) activity)
                            .openOrderAhead(args);
                } else {
                    NoticeBoardFragment fragment = new NoticeBoardFragment();
                    fragment.setArguments(args);
                    // The visible hint is dropped before the notice board covers this screen, and
                    // the footer is hidden with it.
                    setUserVisibleHint(false);
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    ((MainScreenActivity) activity).setFooterVisibility(View.GONE);
                    ((MainScreenActivity) getActivity()).showFragment(fragment);
                }
            }
        }
    }


    /**
     * Closes any open redeem dialog when the child stops. The presenter is checked because it does
     * not exist until the view has been created.
     */
    @Override
    public void onStopChild() {
        super.onStopChild();
        if (presenter != null) {
            presenter.dismissRedeemDialog();
        }
    }

    /**
     * Hides the host footer every time the fragment stops. requireNonNull throws if the fragment
     * is no longer attached.
     */
    @Override
    public void onStop() {
        super.onStop();
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ((MainScreenActivity) activity).setFooterVisibility(View.GONE);
    }

    /**
     * Opens order-ahead with the given bundle after hiding the footer and the visible hint; does
     * nothing without a host.
     */
    @Override
    public void restoreState(Bundle state) {
        Activity activity = getHostActivity();
        if (activity == null) return;
        ((MainScreenActivity) activity).setFooterVisibility(View.GONE);
        setUserVisibleHint(false);
        ((MainScreenActivity) activity).openOrderAhead(state);
    }

    /**
     * Adds the shared top panel on the UI thread, at most once per container.
     */
    @Override
    public void showOrderConfirmation() {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> addConfirmationPanelIfAbsent());
        }
    }

    /**
     * Builds the points card on the UI thread. addPointPanel re-checks that the activity is still
     * usable.
     */
    @Override
    public void showSignInPrompt() {
        Activity p0 = getHostActivity();
        if (p0 != null) {
            p0.runOnUiThread(() -> addPointPanel(p0));
        }
    }

    /**
     * Adds the shared bottom panel on the UI thread, at most once per container.
     */
    @Override
    public void openCheckout() {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> addCheckoutPanelIfAbsent());
        }
    }

    /**
     * On pause the whole card area goes invisible and the spinner stops.
     */
    @Override
    public void onPauseChild() {
        super.onPauseChild();
        hideAddPanel();
    }

    /**
     * Runs when this screen is shown again. If any reward was redeemed elsewhere, the cached
     * favorites for this merchant's id are dropped and the flag is reset, so the next return does
     * not clear them again. This path needs merchant to be set.
     */
    @Override
    public void onReturnedTo() {
        setUserVisibleHint(true);
        if (PreferencesStore.hasAnyRewardRedemption()) {
            OrderCache.getInstance().clearFavorites(merchant.getTimestamp());
            PreferencesStore.setAnyRewardRedemption( false);
        }
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ((MainScreenActivity) activity).showToolbar();
        ((MainScreenActivity) getActivity()).showBackButton();

        // Unlike onResumeChild, this reload does not depend on the current screen name.
        presenter.loadCachedOrdersUnfiltered();

        ((MainScreenActivity) getActivity()).setScreenLabel(Labels.separator);
        ((MainScreenActivity) getActivity()).setActionButtonListener(retryListener);
        ((MainScreenActivity) getActivity()).resetTitle();
        ((MainScreenActivity) getActivity()).setActionButtonIcon(
                R.drawable.ic_alert_grey);
        // Re-installs the toolbar state that onCreateView set, because another screen may have
        // replaced it.
        showMerchantMenu();
    }

    /** The toolbar's call and location items. */
    private void showMerchantMenu() {
        ((MainScreenActivity) getActivity()).showMerchantMenu(item -> {
            // Any item other than the call item opens the map; the handler always reports the
            // click as consumed.
            if (item.getItemId() == R.id.options_call_business) callMerchant(); else openMap();
            return true;
        });
    }

    /**
     * Inflates the reward list card on the UI thread and lets the presenter fill it with
     * menuItems.
     */
    @Override
    public void showMenuItems(ArrayList<RewardState> menuItems) {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> addRewardMerchantList(menuItems));
        }
    }

    /**
     * Starts the refresh spinner by posting to the spinner view itself, so swipeRefreshLayout must
     * already be bound.
     */
    @Override
    public void dismissDialog() {
        Activity p0 = getHostActivity();
        if (p0 != null) {
            swipeRefreshLayout.post(() -> applyRefreshingStart());
        }
    }


    /**
     * The int is applied as a View visibility constant to the order panel. That panel exists only
     * after addOrderSummaryPanel (showEmptyCart) has run.
     */
    @Override
    public void showStatusCode(int visibility) {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> applyOrderPanelVisibility(visibility));
        }
    }

    /**
     * Loads the panel via PanelLoader only while a presenter exists, it reports the same merchant
     * screen and no launch is pending. The if has no braces and governs only this call.
     */
    @Override
    public void showCachedResult(String refnum, long timestamp) {
        if( presenter != null
                && presenter.isSameMerchantScreen()
                && !MainScreenActivity.hasPendingLaunch )
        PanelLoader.load( "merchantprogram",
                refnum,
                timestamp, this );
    }

    /**
     * The parameter shadows the merchant field; only the card is built, and the field is left
     * unchanged.
     */
    @Override
    public void showEstablishment(LoyaltySettings merchant) {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(
                    () -> addMerchantSummaryPanel(merchant)
            );
        }
    }

    /**
     * Builds the order summary card, which stores the order views that later status, icon and
     * counter callbacks update.
     */
    @Override
    public void showEmptyCart() {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> addOrderSummaryPanel(activity));
        }
    }

    /**
     * Builds the read-only credit card from merchant's score.
     */
    @Override
    public void showNoRewards() {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> addCreditPanel());
        }
    }

    /**
     * Skips the row silently when there is no host, no merchant or no reward state, because the
     * row builder needs all three.
     */
    @Override
    public void addMenuRow(LinearLayout rewardContainerLayout, RewardState rewardState, boolean lastIndex) {
        final Activity activity = getHostActivity();
        if (activity != null && merchant != null && rewardState != null) {
            activity.runOnUiThread(() -> applyRewardItem(rewardContainerLayout, rewardState, lastIndex, activity));
        }
    }

    /**
     * Returns null once the fragment is detached, which is why nearly every callback checks the
     * result before posting work.
     */
    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Empties the given layout on the UI thread.
     */
    @Override
    public void addHeaderView(LinearLayout headerView) {
        Activity host = getHostActivity();
        if (host != null) {
            host.runOnUiThread(headerView::removeAllViews);
        }
    }

    /**
     * The int is passed on as a visibility constant for the points card.
     */
    @Override
    public void removeCartItem(int index) {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> applyPointPanelVisibility(index));
        }
    }


    /**
     * Forwards the quantity to the host's cart count on the UI thread.
     */
    @Override
    public void updateItemQuantity(final int itemIndex, int quantity) {
        Activity p0 = getHostActivity();
        if (p0 != null) {
            p0.runOnUiThread(() -> {
                ((MainScreenActivity) p0).updateCartQuantity(quantity);
            });
        }
    }

    /**
     * Runs on the calling thread. It finds the not-enough-points text inside the given view and
     * slides it in, skipping the slide when the activity is unusable.
     */
    @Override
    public void addFooterView(View footerView) {
        Activity host = getHostActivity();
        if (!UiUtils.isActivityUnusable(host)) {
            footerView = footerView.findViewById(R.id.txtNotEnoughPoints);
            slideInView(footerView);
        }
    }

    /**
     * Shows the card container again after hideAddPanel made it invisible.
     */
    @Override
    public void clearCart() {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> setAddPanelVisible());
        }
    }

    /**
     * Opens the merchant map with the given bundle, hiding the visible hint and the footer first.
     */
    @Override
    public void saveState(Bundle state) {
        Activity host = getHostActivity();
        if (host != null) {
            setUserVisibleHint(false);
            ((MainScreenActivity) host).setFooterVisibility(View.GONE);
            ((MainScreenActivity)host).openMerchantMap(state);
        }
    }

    /**
     * Sets the order icon from a drawable resource id; the order summary card must already exist.
     */
    @Override
    public void setBadge(int badgeResID) {
        Activity host = getHostActivity();
        if (host != null) {
            host.runOnUiThread(() -> applyOrderIconResource(badgeResID));
        }
    }

    /**
     * The count is applied as a visibility constant to the notification counter frame, which
     * starts as GONE.
     */
    @Override
    public void showBadgeCount(int count) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() ->
                    applyNotificationCounterVisibility(count));
        }
    }

    /**
     * Skipped while a launch is pending, so a screen that is about to be replaced does not load
     * panels.
     */
    @Override
    public void saveOrderSession( long programTimestamp, String refNum) {
        if( !MainScreenActivity.hasPendingLaunch )
            PanelLoader.loadWithFallback( "merchantprogram", this,
                programTimestamp, refNum );
    }

    /**
     * Puts the promotion code into the scrolling ordering-info line.
     */
    @Override
    public void showPromoCode(String promotionCode) {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> applyOrderingInfo(promotionCode));
        }
    }

    /**
     * Logs the call button event only when a presenter exists, then lets the presenter handle the
     * call.
     */
    public void callMerchant() {
        if (presenter != null) {
            ValterixApplication.logEvent("Phone Call", "Call_Button_Pressed", "Summary");
            presenter.callMerchant();
        }
    }


    /**
     * Logs the map button event, then asks the presenter for the merchant details screen.
     */
    public void openMap() {
        if (presenter != null) {
            ValterixApplication.logEvent("Screen Navigation",
                    "Map_Button_Pressed",
                    "Summary");
            presenter.openMerchantDetails();
        }
    }


    /**
     * Resizes the points texts on the UI thread.
     */
    @Override
    public void showProgress() {
        if (getHostActivity() == null) return;
        getHostActivity().runOnUiThread(this::adjustCountTextSize);
    }

    /**
     * Removes every card from the container on the UI thread, so shared views and stored card
     * fields need re-adding afterwards.
     */
    @Override
    public void hideProgress() {
        if (getHostActivity() == null) return;
        getHostActivity().runOnUiThread(this::clearAddPanel);
    }

    /**
     * Stops the refresh spinner on the UI thread.
     */
    @Override
    public void finishOrder() {
        Activity p0 = getHostActivity();
        if (p0 != null) {
            p0.runOnUiThread(() -> applyRefreshingStop());
        }
    }

    /**
     * Opens reward redemption with the bundle only while the activity is usable.
     */
    @Override
    public void restoreOrderState(Bundle state) {
        Activity p0 = getHostActivity();
        if (!UiUtils.isActivityUnusable(p0)) {
            setUserVisibleHint(false);
            ((MainScreenActivity) p0).openRewardRedeem(state);
        }
    }



    /**
     * Sets both count texts to a base size shifted by the screen density bucket. For example, a
     * base of 12 gives 11 at 160 dpi and 14 at 480 dpi. Densities not listed in the switch leave
     * the current size unchanged.
     */
    public final void setCountTextSize(int size) {
        Activity activity = getActivity();
        if (activity == null) return;
        DisplayMetrics metrics = new DisplayMetrics();
        (activity).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);

        // The shift grows with density: -1 for low and medium, +1 for high and 280, +2 from xhigh
        // to xxhigh, and +3 for 560 and xxxhigh.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                firstCountText.setTextSize(size - 1);
                secondCountText.setTextSize(size - 1);
                break;
            case DisplayMetrics.DENSITY_HIGH:
            case 280:
                firstCountText.setTextSize(size + 1);
                secondCountText.setTextSize(size + 1);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
            case 360:
            case DisplayMetrics.DENSITY_400:
            case 420:
            case DisplayMetrics.DENSITY_XXHIGH:
                firstCountText.setTextSize(size + 2);
                secondCountText.setTextSize(size + 2);
                break;
            case 560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                firstCountText.setTextSize(size + 3);
                secondCountText.setTextSize(size + 3);
                break;
        }
    }

    /**
     * Picks a base text size from the longest shown count text and passes it to setCountTextSize.
     * For example, lengths 30 and 50 with the second text visible give 50, which maps to 8 and
     * then to 10 at 480 dpi. Lengths of 25 or less keep the current size.
     */
    private void adjustCountTextSize() {
        if (secondCountText == null) return;
        int length = 0;
        if (secondCountText.getVisibility() == View.VISIBLE)
            length = Math.max(firstCountText.length(), secondCountText.length());
        else
            length = firstCountText.length();
        if (length > 60) {
            setCountTextSize(6);
        } else if (length > 55) {
            setCountTextSize(7);
        } else if (length > 45) {
            setCountTextSize(8);
        } else if (length > 40) {
            setCountTextSize(10);
        } else if (length > 35) {
            setCountTextSize(11);
        } else if (length > 25) {
            setCountTextSize(12);
        }
    }

    /**
     * Binds the container views and creates a fresh presenter. It must run before anything touches
     * the presenter, and each new view gets its own presenter.
     */
    public final void bindViews(View view) {
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        addPanelLayout = (LinearLayout) view.findViewById(R.id.llAddPanel);
        pendingTransactionLayout = (LinearLayout) view.findViewById(R.id.llPendingTransaction);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // The refresh spinner and the scroll overscroll below share the same colour resource.
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.digital_blue));

        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        Context context = getContext();
        Context colorContext = getContext();
        Objects.requireNonNull(colorContext);
        UiUtils.applyOverscrollTint(context, scrollView, ContextCompat.getColor(colorContext, R.color.digital_blue));
        // Created last, after the views the presenter's callbacks write to have been bound.
        presenter = new MerchantRewardsPresenter(this, new EstablishmentParser());
    }


    /**
     * Adds a card whose click opens the missing-merchant flow. The activity is captured when the
     * card is built and checked again inside the click.
     */
    private void addMissingMerchantPanel() {
        Activity activity = getActivity();
        missingMerchantView = DataBindingUtil.inflate(LayoutInflater.from(activity)
                , R.layout.myplaces_sync_list_item, addPanelLayout, false).getRoot();
        View separatorView = missingMerchantView.findViewById(R.id.separatorView);
        ((TextView) missingMerchantView.findViewById(R.id.txtMissingMerchantTitle)).setTypeface(ValterixApplication.openSansFont);
        ((TextView) missingMerchantView.findViewById(R.id.txtMissingMerchantDesc)).setTypeface(ValterixApplication.openSansFont);
        separatorView.setVisibility(View.VISIBLE);
        missingMerchantView.setOnClickListener(view -> {
            if (activity != null) {
                ((MainScreenActivity) activity).openMissingMerchant();
            }
        });
        addPanelLayout.addView(missingMerchantView);
    }


    /**
     * Fills the summary card from the given settings: subtitle as icon URI, title as name, footer
     * as visited stat, category as last-online stat. The view fields are overwritten each time a
     * card is added.
     */
    private void addMerchantSummaryPanel(LoyaltySettings merchant) {
        View programView = DataBindingUtil.inflate(inflater,
                R.layout.merchant_summary_panel, addPanelLayout, false).getRoot();

        merchantIconView = (SimpleDraweeView) programView.findViewById(R.id.imgMerchantIcon);
        visitedStatView = (TextView) programView.findViewById(R.id.tvVisitedStat);
        lastOnlineStatView = (TextView) programView.findViewById(R.id.tvLastOnlineStat);
        merchantNameView = (TextView) programView.findViewById(R.id.tvMerchantName);

        // The icon is loaded only when the subtitle has characters; otherwise the drawee keeps its
        // layout default.
        if (!merchant.getSubtitle().equalsIgnoreCase("")) {
            merchantIconView.setImageURI(Uri.parse(merchant.getSubtitle()));
        }
        merchantNameView.setText(merchant.getTitle());
        visitedStatView.setText(merchant.getFooter());
        lastOnlineStatView.setText(merchant.getCategory());

        addPanelLayout.addView(programView);
    }

    /**
     * Builds the order card and stores its views in fields for the later status, icon, counter and
     * total callbacks.
     */
    private void addOrderSummaryPanel(final Activity activity) {
        View view = DataBindingUtil.inflate(LayoutInflater.from(activity)
                , R.layout.order_panel_summary, addPanelLayout, false).getRoot();
        orderPanelView = (LinearLayout) view.findViewById(R.id.llOrderPanel);
        orderPanelView.setOnClickListener(v -> onOrderPanelClick(v));
        orderIconView = (ImageView) view.findViewById(R.id.imgOrderIcon);
        orderingInfoView = (TextView) view.findViewById(R.id.lblOrderingInfo);
        // Marquee scrolling needs single-line mode and the selected state. The repeat limit of 100
        // bounds how often the text scrolls.
        orderingInfoView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        orderingInfoView.setSingleLine(true);
        orderingInfoView.setSelected(true);
        orderingInfoView.setMarqueeRepeatLimit(100);
        orderingStatusView = (TextView) view.findViewById(R.id.lblOrderingStatus);
        orderingStatusView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        orderingStatusView.setMarqueeRepeatLimit(100);
        orderingStatusView.setSingleLine(true);
        orderingStatusView.setSelected(true);

        availableCreditView = (TextView) view.findViewById(R.id.tvAvailableCredit);
        // Credit is shown only for enabled programs. If formatting throws, the error is printed
        // and the view keeps its layout default.
        if (merchant.isEnabled()) {
            try {
                availableCreditView.setText(MainScreenActivity.currencyFormat.format(merchant.getScore()));
                availableCreditView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            availableCreditView.setVisibility(View.INVISIBLE);
        }

        totalOrderView = (TextView) view.findViewById(R.id.tvTotalOrder);
        notificationCounterView = (FrameLayout) view.findViewById(R.id.txtNotificationCounterParent);
        // Hidden until showBadgeCount applies a visibility.
        notificationCounterView.setVisibility(View.GONE);
        addPanelLayout.addView(view);
    }

    /**
     * Tapping the top-up card leads to openMerchantDetails, which navigates only when the merchant
     * has a reference.
     */
    private void addPrepaidTopUpPanel() {
        View view = DataBindingUtil.inflate(inflater
                , R.layout.prepaid_credit_topup, addPanelLayout, false).getRoot();
        RelativeLayout prepaidPanel = (RelativeLayout) view.findViewById(R.id.rlPrepaidCreditTopUpPanel);
        prepaidPanel.setOnClickListener(v -> openMerchantDetails(v));
        addPanelLayout.addView(view);
    }

    /**
     * Shows the score as available credit in a disabled panel with fixed title and description
     * strings, so this card does not respond to taps.
     */
    private void addCreditPanel() {
        View view = DataBindingUtil.inflate(inflater,
                R.layout.credit_panel, addPanelLayout, false).getRoot();
        ((TextView) view.findViewById(R.id.tvAvailableCredit)).setText(MainScreenActivity.currencyFormat.format(merchant.getScore()));
        RelativeLayout prepaidPanel = (RelativeLayout) view.findViewById(R.id.rlPrepaidCreditPanel);
        TextView titleView = (TextView) view.findViewById(R.id.txtTitle);
        TextView descView = (TextView) view.findViewById(R.id.txtDesc);
        prepaidPanel.setEnabled(false);
        titleView.setText(getString(R.string.prepaid_credit_available));
        descView.setText(getString(R.string.top_up_your_credits_at_the_cashier));

        addPanelLayout.addView(view);
    }

    /**
     * Shows the retry count as points, e.g. 40 becomes "40pts". The hint is read as a JSON array
     * of count lines. Element 0 goes into the first text; every later element overwrites the
     * second text and shows it, so ["A","B","C"] leaves "A" and "C". An empty or unparsable hint
     * falls back to the merchant code.
     */
    private void addPointPanel(final Activity activity) {
        if (UiUtils.isActivityUnusable(activity)) return;
        pointPanelView = DataBindingUtil.inflate(LayoutInflater.from(activity)
                , R.layout.point_panel_summary, addPanelLayout, false).getRoot();
        pointSeparatorView = pointPanelView.findViewById(R.id.pointPanelSeparator);
        firstCountText = (TextView) pointPanelView.findViewById(R.id.txtMultiCountText1);
        secondCountText = (TextView) pointPanelView.findViewById(R.id.txtMultiCountText2);
        TextView totalPointView = (TextView) pointPanelView.findViewById(R.id.tvTotalPoints);
        totalPointView.setText(merchant.getRetryCount() + "pts");
        if (merchant.getHint() != null && merchant.getHint().length() > 0) {
            try {
                JSONArray countArray = new JSONArray(merchant.getHint());
                int i = 0;
                while (countArray.length() > i) {
                    if (i == 0) {
                        firstCountText.setText(countArray.get(i).toString());
                    } else {
                        secondCountText.setText(countArray.get(i).toString());
                        secondCountText.setVisibility(View.VISIBLE);
                    }
                    i++;
                }
            } catch (JSONException e) {
                firstCountText.setText(merchant.getCode());
            }
        } else {
            firstCountText.setText(merchant.getCode());
        }

        addPanelLayout.addView(pointPanelView);
    }

    /**
     * Delegates to the inherited pair display.
     */
    @Override
    public void showAlert(final String messageTitle, final String errorMessage) {
        showPair(messageTitle, errorMessage);
    }

    /**
     * Adds the missing-merchant card through the inherited UI-thread helper.
     */
    @Override
    public void showErrorDialog() {
        this.runOnUiThreadSafely(() -> addMissingMerchantPanel());
    }

    /**
     * Writes the status into the scrolling status line on the UI thread.
     */
    @Override
    public void showOrderingStatus(String text) {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> applyOrderingStatus(text));
        }
    }

    /**
     * finishOrder posts the spinner stop, but the visibility change runs on the calling thread.
     * INVISIBLE keeps the container's space in the layout.
     */
    public final void hideAddPanel() {
        finishOrder();
        addPanelLayout.setVisibility(View.INVISIBLE);
    }

    private void setAddPanelVisible() {
        addPanelLayout.setVisibility(View.VISIBLE);
    }

    private void clearAddPanel() {
        addPanelLayout.removeAllViews();
    }

    /**
     * Re-attaches the shared top panel unless the container already holds it.
     */
    private void addConfirmationPanelIfAbsent() {
        View child = null;
        boolean flagAdded = false;
        // Presence is tested by view id, so any child carrying topLayout's id counts as already
        // added.
        for (int i = 0; i < addPanelLayout.getChildCount(); i++) {
            child = addPanelLayout.getChildAt(i);
            if (child.getId() == topLayout.getId()) {
                flagAdded = true;
                break;
            }
        }
        if (!flagAdded) {
            // The panel outlives the view: a view made again (Back from a screen over the program)
            // takes it from the old one.
            if (topLayout.getParent() != null) ((ViewGroup) topLayout.getParent()).removeView(topLayout);
            addPanelLayout.addView(topLayout);
        }
    }

    /**
     * Same once-only attach as above, for the shared bottom panel.
     */
    private void addCheckoutPanelIfAbsent() {
        boolean flagAdded = false;
        for (int i = 0; i < addPanelLayout.getChildCount(); i++) {
            if (addPanelLayout.getChildAt(i).getId() == bottomLayout.getId()) {
                flagAdded = true;
                break;
            }
        }
        if (!flagAdded) {
            // A view that still has a parent cannot be added to another, so it is detached from
            // the old container first.
            if (bottomLayout.getParent() != null) ((ViewGroup) bottomLayout.getParent()).removeView(bottomLayout);
            addPanelLayout.addView(bottomLayout);
        }
    }

    /**
     * The presenter fills the inner list before the card is attached to the container.
     */
    private void addRewardMerchantList(ArrayList<RewardState> merchantList) {
        View view = DataBindingUtil.inflate(inflater,
                R.layout.reward_merchant_screen, addPanelLayout, false).getRoot();
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.listRewardList);
        presenter.renderRewards(linearLayout, merchantList);

        addPanelLayout.addView(view);
    }

    private void applyOrderingStatus(String text) {
        orderingStatusView.setText(text);
    }

    /**
     * Takes a View visibility constant, not a count.
     */
    private void applyNotificationCounterVisibility(int visibility) {
        notificationCounterView.setVisibility(visibility);
    }

    private void applyOrderingInfo(String promotionCode) {
        orderingInfoView.setText(promotionCode);
    }

    private void applyOrderIconResource(int badgeResID) {
        orderIconView.setImageResource(badgeResID);
    }

    private void applyRefreshingStop() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Needs the order summary card; orderPanelView is null until then.
     */
    private void applyOrderPanelVisibility(int visibility) {
        orderPanelView.setVisibility(visibility);
    }

    /**
     * Null-checked because the points card may not have been built.
     */
    private void applyPointPanelVisibility(int visibility) {
        if (pointPanelView != null) {
            pointPanelView.setVisibility(visibility);
        }
    }

    private void applyPointSeparatorVisibility(int visibility) {
        if (pointSeparatorView != null) {
            pointSeparatorView.setVisibility(visibility);
        }
    }

    private void applyTotalOrder(String orderCode) {
        totalOrderView.setText(orderCode);
    }

    /**
     * Controls whether taps on the order panel reach onOrderPanelClick.
     */
    private void applyOrderPanelClickable(boolean flag) {
        orderPanelView.setClickable(flag);
    }

    private void applyRefreshingStart() {
        swipeRefreshLayout.setRefreshing(true);
    }


    /**
     * Slides a hidden view in from its own width, or from 300 px when it has not been measured
     * yet, to its resting position. It becomes visible when the animation starts, and scheduleHide
     * slides it out 3 seconds after it ends. A view that is already visible is left alone.
     */
    public final void slideInView(final View countText) {
        if (countText.getVisibility() == View.VISIBLE) return;
        float fromPos = countText.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(countText, "translationX", fromPos == 0
                ?300:fromPos, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                countText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation){
                super.onAnimationEnd(animation);
                scheduleHide(countText);
            }
        });
        animator.start();
    }


    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment; the
     * delayed hides run there.
     */
    public final Handler handler = new Handler();

    /**
     * Each call posts a separate runnable, and earlier pending hides are not removed.
     */
    public final void scheduleHide(final View countText) {
        HideViewRunnable runnable = new HideViewRunnable();
        runnable.setTarget(countText);
        handler.postDelayed( runnable, 3000);
    }

    /**
     * Slides the target view out to the right, then hides it.
     */
    public static class HideViewRunnable implements Runnable {
        /**
         * View to slide out; run does nothing while it is null.
         */
        public View target;

        public HideViewRunnable() {
        }

        public void setTarget(View target) {
            this.target = target;
        }

        /**
         * Slides the target from its resting position to the right by its own width, then sets it
         * to GONE when the animation ends.
         */
        @Override
        public void run() {
            if (target == null) return;
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", 0, target.getWidth());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    target.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }




    /**
     * The flag toggles whether the order panel is clickable.
     */
    @Override
    public void setRefreshEnabled(boolean enable) {
        Activity p0 = getHostActivity();
        if (p0 != null) {
            p0.runOnUiThread(() -> applyOrderPanelClickable(enable));
        }
    }

    /**
     * Returns true exactly when a host activity is attached.
     */
    @Override
    public boolean isCartEmpty() {
        return getHostActivity() != null;
    }

    /**
     * Passes the tapped row view and its reward to the presenter's redeem handling.
     */
    private void onRewardItemClick(final RewardState item, final View view) {
        presenter.onRedeemClicked(view, item);
    }

    /**
     * A tap on the order panel opens the program details through the presenter.
     */
    private void onOrderPanelClick(View view) {
        presenter.openProgramDetails();
    }

    /**
     * Navigates only when the merchant has a non-empty reference, passing its id (timestamp) and
     * business reference under the keys the top-up reads.
     */
    private void openMerchantDetails(View view) {
        if (!merchant.getReference().isEmpty()) {
            // The visible hint is dropped before the top-up screen is pushed over this one.
            setUserVisibleHint(false);
            Bundle bundle = new Bundle();
            bundle.putLong(MainScreenActivity.ACCOUNT_ID_KEY, merchant.getTimestamp());
            bundle.putString(MainScreenActivity.HOST_KEY, merchant.getReference());
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            MainScreenActivity host = (MainScreenActivity) activity;
            host.openPrepaidTopUp(bundle);
        }
    }

    /**
     * Styles one reward row from its reward settings. Without settings, it only schedules the
     * line-count height fix below and returns.
     */
    public final void bindRewardItem(final Activity activity, View view,
                                final RewardState item) {

        final TextView titleView = (TextView) view.findViewById(R.id.tvItemTitle);
        TextView pointsView = (TextView) view.findViewById(R.id.txtItemPoints);
        RelativeLayout rewardContainer = (RelativeLayout) view.findViewById(R.id.rlRewardItemContainer);
        if (item == null || item.getRewardSettings() == null) {
            // Delayed 100 ms because getLineCount returns 0 until the title has been laid out. The
            // height is the larger of dpToPx(53) and lines × (line height + extra spacing) +
            // dpToPx(32). For example, 3 lines of 20 px, with dpToPx values of 106 and 64, give
            // max(106, 124) = 124.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Stuff that updates the UI
                                final float padding = titleView.getLineHeight() + titleView.getLineSpacingExtra();
                                final int line = titleView.getLineCount();
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rewardContainer.getLayoutParams();
                                params.height = (int) Math.max(MainScreenActivity.dpToPx(53),
                                        line * padding + MainScreenActivity.dpToPx(32));
                                rewardContainer.setLayoutParams(params);
                            }
                        });
                    }
                }
            }, 100);
            return;
        }

        final RewardSettings restaurantSettings = item.getRewardSettings();

        SimpleDraweeView itemImgView = (SimpleDraweeView) view.findViewById(R.id.sdvBrandedImageBg);

        // Title and points visibility each follow their own flag in the reward settings.
        if (restaurantSettings.isShowRewardTextWithImage()) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (restaurantSettings.isHidePoints()) {
            pointsView.setVisibility(View.GONE);
        } else {
            pointsView.setVisibility(View.VISIBLE);
        }

        // The row background takes the branded colour before any image loads.
        view.setBackgroundColor(item.getRewardSettings().getAppConfig().getBrandedRewardAppConfig().getBackgroundColor());

        // A positive aspect ratio fixes the row height to screen width ÷ ratio; for example, 1080
        // px at 2.0 gives 540 px. Otherwise the height falls back to the deferred line-count rule.
        if (item.getRewardSettings().getAppConfig().getBrandedRewardAppConfig().getAspectRatio() > 0) {
            double aspectRatio = item.getRewardSettings().getAppConfig().getBrandedRewardAppConfig().getAspectRatio();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rewardContainer.getLayoutParams();
            params.height = (int) (screenWidth2 / aspectRatio);
            rewardContainer.setLayoutParams(params);
        } else {

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                // Stuff that updates the UI
                                final float padding = titleView.getLineHeight() + titleView.getLineSpacingExtra();
                                final int line = titleView.getLineCount();
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rewardContainer.getLayoutParams();
                                params.height = (int) Math.max(MainScreenActivity.dpToPx(53),
                                        line * padding + MainScreenActivity.dpToPx(32));
                                rewardContainer.setLayoutParams(params);
                            }
                        });
                    }
                }
            }, 100);

        }

        // Starts the bounds task, which later resizes itemImgView, before the image URL is handed
        // to the drawee below.
        loadBrandedImage(rewardContainer, itemImgView, restaurantSettings.getAppConfig());

        if (restaurantSettings.getAppConfig() != null && restaurantSettings.getAppConfig().getBrandedImageUrl() != null && restaurantSettings.getAppConfig().getBrandedImageUrl().length() > 0) {
            // The drawee fetches the URL itself; the view is shown only when a URL exists.
            itemImgView.setImageURI(restaurantSettings.getAppConfig().getBrandedImageUrl());
            itemImgView.setVisibility(View.VISIBLE);
        } else {
            itemImgView.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one reward row into the given list and marks whether the merchant can afford it.
     * The separator is hidden for the last row.
     */
    private void applyRewardItem(final LinearLayout rewardContainerLayout, final RewardState rewardState,
                                 final boolean lastIndex, final Activity activity) {
        View rewardElement = DataBindingUtil.inflate(inflater, R.layout.rewards_list_item,
                rewardContainerLayout, false).getRoot();
        View separatorView = rewardElement.findViewById(R.id.separatorView);
        TextView itemTitleView = (TextView) rewardElement.findViewById(R.id.tvItemTitle);
        TextView itemPointView = (TextView) rewardElement.findViewById(R.id.txtItemPoints);
        if (rewardState.isEnabled()) {
            itemTitleView.setText(rewardState.getBrandId());
        } else {
            itemTitleView.setText(rewardState.getBrandId());
        }
        if (lastIndex) {
            separatorView.setVisibility(View.GONE);
        } else {
            separatorView.setVisibility(View.VISIBLE);
        }
        // Selected when the retry count covers the cost; for example, 150 against a cost of 150 is
        // selected.
        itemPointView.setSelected(merchant.getRetryCount() >= rewardState.getCount());
        itemPointView.setText(String.format(getString(R.string.txt_points), String.valueOf(rewardState.getCount())));
        // The title takes the muted colour only when the cost strictly exceeds the count; for
        // example, a cost of 150 against 120 is muted, while an equal cost stays black.
        if (rewardState.getCount() > merchant.getRetryCount()) {
            itemTitleView.setTextColor(MessageUtils.getColor(R.color.merchant_default_background_color));
        } else {
            itemTitleView.setTextColor(MessageUtils.getColor(R.color.black));
        }
        rewardElement.setOnClickListener(view -> onRewardItemClick(rewardState, view));
        // Styling runs after text and colours are set, and before the row is attached to the list.
        bindRewardItem(activity, rewardElement, rewardState);
        rewardContainerLayout.addView(rewardElement);
    }

    /**
     * Routes main-layout taps to onClick, which acts only on the back id.
     */
    public final void bindMainLayoutListener() {
        mainLayout.setOnClickListener(this);
    }

    /**
     * Reads the branded image bounds, from the disk cache when present, otherwise from the network,
     * and sizes the image view by the configured scale mode.
     */
    @SuppressLint("StaticFieldLeak")
    public class ImageBoundsTask extends AsyncTask<Void, Void, BitmapFactory.Options> {

        /**
         * Parent row whose layout params bound the image in contain and cover modes.
         */
        public final View rewardPanel;
        public final SimpleDraweeView imgView;
        public final RewardConfig imgData;

        public ImageBoundsTask(View panelView, SimpleDraweeView view, RewardConfig imgSettings) {
            rewardPanel = panelView;
            imgView = view;
            imgData = imgSettings;
        }

        /**
         * Reads only the image dimensions. inJustDecodeBounds fills outWidth and outHeight without
         * allocating a bitmap. The bytes come from the pipeline's main disk cache when it has a
         * non-empty file, otherwise from a fresh HTTP request. Returns null if an IOException
         * occurs.
         */
        @Override
        public BitmapFactory.Options doInBackground(Void... voids) {
            try {
                ImageRequest request = ImageRequest.fromUri(imgData.getBrandedImageUrl());
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                        .getEncodedCacheKey(request, getActivity());
                BinaryResource resource = ImagePipelineFactory
                        .getInstance()
                        .getMainFileCache().getResource(cacheKey);
                File imgFile;
                if (resource != null) {
                    try {
                        // A cache resource that is not file-backed ends in the cast failure below
                        // and falls through to the network path.
                        imgFile = ((FileBinaryResource) resource).getFile();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        imgFile = null;
                    }
                } else {
                    imgFile = null;
                }
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                if (imgFile != null && imgFile.length() > 0) {
                    String imagePath = imgFile.getAbsolutePath();
                    BitmapFactory.decodeFile(imagePath, o);
                } else {
                    URL url = new URL(imgData.getBrandedImageUrl());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        BitmapFactory.decodeStream(in, null, o);
                    } finally {
                        // The connection is closed even when reading the stream throws.
                        connection.disconnect();
                    }
                }
                return o;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Sizes the image from the decoded bounds in one of three modes. Contain: a 1200×400 image
         * gives ratio 3, height 1080 ÷ 3 = 360 and the panel's width; a 400×1200 image gives the
         * panel width ÷ 3 and the panel's height; equal sides take the second branch with ratio 1.
         * Cover: the panel's height, the screen width when the panel matches its parent, then the
         * crop matrix. Any other mode uses the image's own pixel size.
         */
        @Override
        public void onPostExecute(BitmapFactory.Options inFile) {
            super.onPostExecute(inFile);
            if (inFile != null) {
                ViewGroup.LayoutParams viewParams = imgView.getLayoutParams();
                if ("contain".equalsIgnoreCase(imgData.getBrandedRewardAppConfig().getContentScale()) ) {
                    ViewGroup.LayoutParams panelParams = rewardPanel.getLayoutParams();
                    if (inFile.outWidth > inFile.outHeight) {
                        int ratio = inFile.outWidth / inFile.outHeight;
                        viewParams.height = screenWidth2 / ratio;
                        viewParams.width = panelParams.width;
                    } else {
                        int ratio = inFile.outHeight / inFile.outWidth;
                        viewParams.width = panelParams.width / ratio;
                        viewParams.height = panelParams.height;
                    }
                } else if ("cover".equalsIgnoreCase(imgData.getBrandedRewardAppConfig().getContentScale())) {
                    ViewGroup.LayoutParams panelParams = rewardPanel.getLayoutParams();
                    viewParams.height = panelParams.height;
                    viewParams.width = (panelParams.width == LinearLayout.LayoutParams.MATCH_PARENT)?
                        screenWidth2:panelParams.width;
                    imgView.setLayoutParams(viewParams);
                    imgView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    applyCoverImageMatrix(imgView, imgData, inFile);
                } else {
                    viewParams.width = inFile.outWidth;
                    viewParams.height = inFile.outHeight;
                }
                imgView.setLayoutParams(viewParams);
                imgView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            }
            // Gravity rules run in every mode except cover, even when the bounds could not be
            // read.
            if (!"cover".equalsIgnoreCase(imgData.getBrandedRewardAppConfig().getContentScale())) {
                applyImageGravityRules(imgView, imgData);
            }
        }
    }

    /**
     * Crops the cached image so it fills the view, aligned by the configured gravity tokens.
     */
    public final void applyCoverImageMatrix(SimpleDraweeView imgView,
                                       RewardConfig imgData,
                                       BitmapFactory.Options inFile) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        Matrix srcMatrix = new Matrix();
        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        // Assumes the image view's layout params are RelativeLayout params. Sizes come from those
        // params, not from the measured view.
        int vh = viewParams.height, vw = viewParams.width;
        int ih = inFile.outHeight, iw = inFile.outWidth;
        // Fractions from 0 to 1 that choose where the crop window sits within the image's leftover
        // width and height.
        float lwf = 0, ltf = 0;

        String[] alignTokens = imgData.getBrandedRewardAppConfig()
                .getImageAlignment().split("\\|");
        // Tokens are separated by '|' and later tokens win. Any unknown token resets both axes to
        // centre, so "left|x" ends centred while "right|bottom" crops the bottom-right corner.
        for (String s : alignTokens) {
            switch (s) {
                case "left":
                    lwf = 0;
                    break;
                case "right":
                    lwf = 1;
                    break;
                case "center_horizontal":
                    lwf = .5f;
                    break;
                case "top":
                    ltf = 0;
                    break;
                case "bottom":
                    ltf = 1;
                    break;
                case "center_vertical":
                    ltf = .5f;
                    break;
                default:
                    lwf = .5f;
                    ltf = .5f;
            }
        }

        float scale;
        // If the image is relatively wider than the view, the height fits and width is cropped,
        // and the reverse otherwise. For example, image 1200×400 and view 600×300: 360000 >
        // 240000, so scale = 0.75 and the crop is 800×400. With a centre fraction the crop starts
        // at x = 200, and src (200,0,1000,400) maps onto (0,0,600,300).
        if (iw * vh > ih * vw) {
            scale = (float) vh / (float) ih;
        } else {
            scale = (float) vw / (float) iw;
        }
        float cw = vw / scale;
        float ch = vh / scale;

        float cwf = lwf * (iw - cw);
        float chf = ltf * (ih - ch);
        RectF srcRect = new RectF(cwf, chf, cw + cwf, ch + chf);
        RectF destRect = new RectF(0, 0, vw, vh);
        srcMatrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.FILL);

        imgView.setImageMatrix(srcMatrix);
        ImageRequest request = ImageRequest.fromUri( imgData.getBrandedImageUrl() );
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(request, activity );
        BinaryResource resource = ImagePipelineFactory
                .getInstance()
                .getMainFileCache().getResource(cacheKey);
        File imgFile = null;
        if (resource != null) {
            try {
                imgFile = ((FileBinaryResource) resource).getFile();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
        // The matrix only applies with the MATRIX scale type, so the full bitmap is decoded from
        // the cached file on the calling thread. Without a cached file, the matrix is set but the
        // drawee keeps FIT_XY.
        BitmapFactory.Options options = new BitmapFactory.Options();
        if( imgFile != null && imgFile.length() > 0 ) {
            imgView.setScaleType( ImageView.ScaleType.MATRIX );
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            imgView.setImageBitmap( bitmap );
        }
    }

    /**
     * Maps each alignment token to a RelativeLayout rule; -1 is RelativeLayout.TRUE. Unknown
     * tokens add CENTER_IN_PARENT. Rules are added to the existing params, so rules from earlier
     * calls stay in place.
     */
    public final void applyImageGravityRules(SimpleDraweeView imgView, RewardConfig imgData) {
        RelativeLayout.LayoutParams imgParams =
                (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        String[] alignTokens = imgData.getBrandedRewardAppConfig()
                .getImageAlignment().split("\\|");
        for (String s : alignTokens) {
            switch (s) {
                case "left":
                    imgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    break;
                case "right":
                    imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    break;
                case "center_horizontal":
                    imgParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
                    break;
                case "top":
                    imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    break;
                case "bottom":
                    imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    break;
                case "center_vertical":
                    imgParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                    break;
                default:
                    imgParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            }
        }
        imgView.setLayoutParams(imgParams);
    }

    /**
     * Starts a new bounds task only for a non-empty image URL.
     */
    public final void loadBrandedImage(View rewardPanel, final SimpleDraweeView imgView,
                                  final RewardConfig imgSettings) {
        if (imgSettings.getBrandedImageUrl() != null && imgSettings.getBrandedImageUrl().length() > 0) {
            new ImageBoundsTask(rewardPanel, imgView, imgSettings).execute();
        }
    }

    /**
     * Asks before calling. The caption is used both in the dialog title and as the number to dial,
     * and CANCEL only dismisses the dialog.
     */
    @Override
    public void refreshDisplay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Call " + merchant.getCaption());
        builder.setMessage("Are you sure you would like to call " + merchant.getTitle() + "?");
        builder.setPositiveButton("CALL", (dialog, which) -> dialMerchant(dialog, which));
        builder.setNegativeButton("CANCEL", (dialog, which) -> {});
        builder.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call. Failures such as
     * no app handling the intent are printed and ignored.
     */
    private void dialMerchant(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + merchant.getCaption()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is stored on the calling thread; only the host's header refresh is posted to the
     * UI thread.
     */
    @Override
    public void updateProgress(LoyaltySettings merchant) {
        this.merchant = merchant;
        Activity activity = getActivity();
        if (activity != null) {
            MainScreenActivity host = (MainScreenActivity) activity;
            activity.runOnUiThread(() -> host.refreshMerchantHeader());
        }
    }

    /**
     * Closes host menus and drops the visible hint before the notice board covers this screen.
     */
    @Override
    public void showDialogFragment(NoticeBoardFragment fragment) {
        if (getHostActivity() == null) return;
        MainScreenActivity host = (MainScreenActivity) getHostActivity();
        host.closeMenus();
        setUserVisibleHint(false);
        host.showNoticeBoard(fragment);
    }

    /**
     * Selects the merchant id in the host's reward code store, only when the host has one.
     */
    @Override
    public void setEstablishmentId(long merchantTimestamp) {
        if (getHostActivity() == null) return;
        MainScreenActivity host =
                (MainScreenActivity) getHostActivity();
        if (host.hasRewardCodeStore()) {
            host.getRewardCodeStore()
                .select(merchantTimestamp);
        }
    }

    /**
     * Returns the store's codes for the merchant id, cast to ArrayList. Throws if the fragment is
     * detached.
     */
    @Override
    public ArrayList<String> getRewardCodes(long merchantTimestamp) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        return (ArrayList<String>) ((MainScreenActivity) activity).getRewardCodeStore()
                .getCodes(merchantTimestamp);
    }

    /**
     * Forwards status changes to the presenter, which decides what the panels show.
     */
    @Override
    public void onItemChanged(String orderStatus, int counter) {
        presenter.handleNotification( orderStatus, counter );
    }

    /**
     * Writes the value into the total line of the order card on the UI thread.
     */
    @Override
    public void setOrderCode(String orderCode) {
        Activity host = getHostActivity();
        if (host != null) {
            host.runOnUiThread(() -> applyTotalOrder(orderCode));
        }
    }

    /**
     * Returns the host's current screen name, which onResumeChild compares with Labels.separator.
     */
    @Override
    public String getOrderCode() {
        Activity host = getHostActivity();
        if (host != null) {
            return ((MainScreenActivity) host).getCurrentScreenName();
        }
        // Callers compare this against Labels.separator, so "" means no screen match.
        return "";
    }

    /**
     * The int is applied as a visibility constant to the points separator.
     */
    @Override
    public void setTabIndex(int tabIndex) {
        Activity host = getHostActivity();
        if (host != null) {
            host.runOnUiThread(() -> applyPointSeparatorVisibility(tabIndex
            ));
        }
    }

    /**
     * The order matters. The inflater and screen width are stored first because the card builders
     * use them. bindViews creates the presenter before it reads arguments. The host toolbar is
     * then set up the same way as in onReturnedTo. Finally, onResumeChild is called directly so
     * the first display also loads cached orders and handles a pending launch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        screenWidth2 = getResources()
                .getDisplayMetrics().widthPixels;
        ValterixApplication.logScreenView(getActivity(), "Summary",
                MerchantProgramFragment.class.getSimpleName());
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.merchant_program_screen,
                container, false);
        bindViews(binding.getRoot());
        bindMainLayoutListener();
        // Instance state is read before view state is restored, and both read the same fragment
        // arguments.
        presenter.readInstanceState(getArguments());
        presenter.restoreViewState(getArguments());
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ((MainScreenActivity) activity).setActionButtonListener(retryListener);
        ((MainScreenActivity) getActivity()).setSelectedTab(0);
        ((MainScreenActivity) getActivity()).resetTitle();
        ((MainScreenActivity) getActivity()).setScreenLabel(Labels.separator);
        ((MainScreenActivity) getActivity()).setActionButtonIcon(
                R.drawable.ic_alert_grey);
        FragmentActivity host = getActivity();
        Objects.requireNonNull(host);
        ((MainScreenActivity) host).showToolbar();
        ((MainScreenActivity) getActivity()).showBackButton();
        ((MainScreenActivity) getActivity()).setActionButtonListener(retryListener);
        showMerchantMenu();
        onResumeChild();
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled: the visible hint is dropped before the inherited permission
        // step runs.
        switch (v.getId()) {
            case R.id.imgBack: {
                setUserVisibleHint(false);
                hasLocationPermission();
            }
        }
    }
}
