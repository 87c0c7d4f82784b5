/*
 * Presents one merchant's loyalty program on an OrderTabsView: it loads cached merchant and
 * rewards JSON, requests fresh status and rewards through ApiClient, and walks a patron through
 * redeeming a reward. Network results all arrive in onResponse, which routes request id 8 to
 * onStatusResponse, id 9 to onOrdersResponse and id 11 to onRedeemResponse. The status response
 * parses the merchant and then requests the rewards, so merchant is set before populateRewards
 * reads it. The flags hasCachedData and usingCache are shared across these steps and decide
 * whether the view is drawn once or fully redrawn. merchantId and programId come from
 * readInstanceState and are used by the fetches and the cache lookups.
 */
package app.establishment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.util.UserLocation;

import app.core.NetworkUtil;
import app.redeem.ui.RedeemTextHelper;
import app.base.MessageDispatcher;
import app.base.MessageTypeResolver;
import noticeboard.NoticeBoardFragment;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.JsonResponseParser;
import app.util.Labels;
import app.util.MessageUtils;
import app.util.UiUtils;
import app.giftcard.model.RewardState;
import app.giftcard.model.RewardSettings;
import app.giftcard.model.LoyaltySettings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantRewardsPresenter implements ResponseListener {
    /**
     * Ordering states matched case-insensitively against repository.getStatusMessage(merchant) in
     * updateOrderingButton; each one picks the labels, badge and refresh state shown for the
     * ordering button.
     */
    public static String STATUS_ORDERING_DISABLED = "ordering_disable";
    public static String STATUS_OPEN_FOR_ORDERING = "open_for_ordering";
    public static String STATUS_OPEN_WITH_TOTAL_ORDER = "open_for_ordering_with_total_order";
    public static String STATUS_CLOSED_WITH_EXISTING_ORDER = "closed_for_ordering_with_existing_order";
    public static String STATUS_CLOSED_IN_AVAILABILITY = "closed_for_ordering_in_availability";
    public static String STATUS_ORDERING_OFFLINE = "ordering_offline";

    /**
     * Parsed establishment, null until applyMerchantData yields one; showOrderFragment,
     * openProgramDetails, redeemReward, updateOrderingButton and populateRewards dereference it
     * directly, so they must run only after it is set.
     */
    public LoyaltySettings merchant;
    public long merchantId;
    /**
     * Latest rewards array, from either the network or the cache; parseRewards turns it into
     * RewardState rows.
     */
    public JSONArray rewardsJson;
    public String programId;
    /**
     * Set when valid cached entries were loaded, and after every id 9 response; while true,
     * applyMerchantData skips populateMerchantView and setRewardsArray redraws everything through
     * refreshAll.
     */
    public boolean hasCachedData;
    /**
     * True when the status response reported "cacheAvailable"; onOrdersResponse ANDs it with its
     * own result, so it stays true only when both responses say so.
     */
    public boolean usingCache;
    public final OrderTabsView view;
    public final EstablishmentParser repository;
    /**
     * Dispatcher bound to the view; restoreViewState hands it incoming bundles.
     */
    public final MessageDispatcher stateRestorer;
    public final JsonResponseParser errorParser;
    /**
     * Last confirmation dialog shown, kept so dismissRedeemDialog can close it.
     */
    public AlertDialog redeemDialog;

    public MerchantRewardsPresenter(OrderTabsView view, EstablishmentParser repository) {
        this.hasCachedData = false;
        this.usingCache = false;
        this.repository = repository;
        this.view = view;
        this.stateRestorer = new MessageDispatcher(view, new MessageTypeResolver());
        this.errorParser = new JsonResponseParser();
    }

    /**
     * Runs on a thread started by refreshOrderStatus when offline, so the one-second pause does
     * not block the caller; an interrupt is only logged and the message still shows.
     */
    private void showConnectionErrorAfterDelay() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }

        view.showSubtitle("Please check your connection and try again.");
        view.finishOrder();
    }

    /**
     * Positive-button handler of the redeem dialog; network is checked again at tap time because
     * it may have changed while the dialog was open.
     */
    private void onRedeemConfirmed(RewardState reward, DialogInterface dialog, int which) {
        if (NetworkUtil.isNetworkAvailable()) {
            postRedemption(reward);
        } else {
            view.showSubtitle("Please check your connection and try again.");
        }
    }

    public void openMerchantDetails() {
        // Both values must be non-null, non-empty and not "default" in any case, because they are
        // handed on as latitude and longitude; for example a header of "Default" falls to the
        // message branch.
        if (merchant != null && merchant.getHeader() != null && merchant.getNotes() != null &&
            !merchant.getHeader().equalsIgnoreCase("") &&
            !merchant.getNotes().equalsIgnoreCase("") &&
            !merchant.getHeader().equalsIgnoreCase("default") &&
            !merchant.getNotes().equalsIgnoreCase("default")) {
            Bundle bundle = new Bundle();
            // Keys and getters pair as shown: subtitle goes under the icon key, getIconUrl under
            // the address key, and getTimestamp under the establishment id key.
            bundle.putString(MainScreenActivity.EXTRA_MERCHANT_ICON, merchant.getSubtitle());
            bundle.putString("establishmentname", merchant.getTitle());
            bundle.putString(MainScreenActivity.EXTRA_LATITUDE, merchant.getHeader());
            bundle.putString(MainScreenActivity.EXTRA_LONGITUDE, merchant.getNotes());
            bundle.putString(MainScreenActivity.EXTRA_MERCHANT_ADDRESS, merchant.getIconUrl());
            bundle.putLong(MainScreenActivity.EXTRA_ESTABLISHMENT_ID, merchant.getTimestamp());
            view.saveState(bundle);
        } else {
            view.showSubtitle("Merchant location is not available.");
        }
    }

    public final void onStatusResponse(String response) {
        // Progress is hidden here only when no cached content was loaded first.
        if (!this.hasCachedData) {
            view.hideProgress();
        }

        // An empty result means fresh data and "cacheAvailable" means cached data; any other value
        // is shown as the body of an error pair and ends processing.
        String cacheResult = repository.loadCachedResults(response, this.merchantId);

        if (!cacheResult.equalsIgnoreCase("") && !cacheResult.equalsIgnoreCase("cacheAvailable")) {
            String message = errorParser.getMessageOrDefault(response, "Please try again");
            view.showPair(message, cacheResult);
            view.hideAddPanel();
            return;
        }

        // When the cache is in use the response is not parsed again and the current merchant
        // stays.
        this.usingCache = cacheResult.equalsIgnoreCase("cacheAvailable");
        if (!this.usingCache) {
            applyMerchantData(repository.parseResults(response));
        }

        if (merchant != null) {
            view.showCachedResult(this.programId, this.merchantId);
            if (!this.usingCache) {
                refreshMerchantView();
            }

            // Rewards are requested only after the merchant is known, since populateRewards later
            // reads merchant.isCached().
            ApiClient.getMerchantProgramRewards(this.merchantId, this);
        }
    }

    public final void onOrdersResponse(String response) {
        // Cart clearing and order finishing run before the outcome is known, so they happen on
        // success and on error alike.
        view.clearCart();
        view.finishOrder();

        String cacheResult = repository.fetchCachedResults(response, this.merchantId);
        if (cacheResult.equalsIgnoreCase("") || cacheResult.equalsIgnoreCase("cacheAvailable")) {
            this.rewardsJson = repository.parseResults(response);
            // Worked case: status said "cacheAvailable" (true) and this call returns "" (false),
            // so usingCache becomes false and the rewards are redrawn below.
            this.usingCache = this.usingCache & cacheResult.equalsIgnoreCase("cacheAvailable");
            // Rewards are skipped only when cached content is on screen and both responses came
            // from the cache.
            if (!this.hasCachedData || !this.usingCache) {
                setRewardsArray(this.rewardsJson);
            }
        } else {
            view.hideAddPanel();
            String key = errorParser.getMessageOrDefault(response, "Error");
            String value = errorParser.getResponseMessage(response);
            view.showPair(key, value);
        }

        // onResponse sets hasCachedData only after this method returns, so the first id 9 response
        // without cached content always posts openCheckout.
        if (!this.hasCachedData) {
            notifyViewChanged();
        }
    }

    /**
     * Needs merchant set, as its title, address and image URL go into the fragment arguments.
     */
    public void showOrderFragment() {
        if (NetworkUtil.isNetworkAvailable()) {
            Bundle args = new Bundle();
            NoticeBoardFragment fragment = new NoticeBoardFragment();
            args.putLong(MainScreenActivity.merchantIdKey, this.merchantId);
            args.putString("establishmentname", merchant.getTitle());
            args.putString(MainScreenActivity.addressKey, merchant.getIconUrl());
            args.putString(MainScreenActivity.imageUrlKey, merchant.getSubtitle());
            fragment.setArguments(args);
            view.setEstablishmentId(this.merchantId);
            view.showDialogFragment(fragment);
        } else {
            view.showMessage("Please check your connection and try again.");
        }
    }

    /**
     * Invalid or missing cache gives null, so hasCachedData is false, fetchOrderStatus(false)
     * dismisses the dialog or shows the offline message, and applyCachedOrderData returns at once.
     */
    public void loadCachedOrders() {
        view.hideProgress();
        ArrayList<String> entries = validateCachedData(view.getRewardCodes(merchantId));
        // The flag is set before both calls because fetchOrderStatus and applyMerchantData read
        // it.
        hasCachedData = entries != null;
        fetchOrderStatus(entries != null);
        applyCachedOrderData(entries);
    }

    /**
     * Needs view.getActivity() to be non-null for the dialog builder; the dialog is kept in
     * redeemDialog.
     */
    public final void showRedeemConfirmation(final RewardState reward) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.view.getActivity());
        dialogBuilder.setTitle("Confirm");
        String message = new RedeemTextHelper().getRedeemMessage(reward);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton("REDEEM", (dialog, which) -> onRedeemConfirmed(reward, dialog, which));
        dialogBuilder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
        redeemDialog = dialogBuilder.show();
    }

    /**
     * Unlike loadCachedOrders, any non-null list counts as cached, even empty or short;
     * applyCachedOrderData then uses only the entries present.
     */
    public void loadCachedOrdersUnfiltered() {
        view.hideProgress();
        ArrayList<String> entries = view.getRewardCodes(merchantId);
        hasCachedData = entries != null;
        fetchOrderStatus(entries != null);
        applyCachedOrderData(entries);
    }

    /**
     * The ordering flag is omitted rather than set false, so readers must treat a missing key as
     * disabled.
     */
    public void openProgramDetails() {
        Bundle bundle = new Bundle();
        bundle.putLong(MainScreenActivity.merchantIdKey, merchantId);
        bundle.putString(MainScreenActivity.businessIdKey, merchant.getName());
        // The ordering flag is put only when isShowBarcode() holds and getPageIndex() is nonzero; otherwise the key is
        // absent from the bundle.
        if (merchant.isShowBarcode() && merchant.getPageIndex() != 0) {
            bundle.putBoolean(MainScreenActivity.isOrderingEnabledKey, true);
        }
        bundle.putSerializable(MainScreenActivity.merchantKey, merchant);
        view.restoreState(bundle);
    }

    public final void redeemReward(View footerView, final RewardState reward) {
        // repository.isAtLeast compares merchant.getRetryCount() with the reward's count; when it
        // fails the footer view is added instead of redeeming.
        if (repository.isAtLeast(merchant.getRetryCount(), reward.getCount())) {
            String source = reward.getRewardSettings().getAppConfig().getRedeemAction().getSource();
            // "onscreen" redeems in this screen through the dialog; any other source hands the
            // details to the view, adding the web URL only when the source is "web".
            if (source.equalsIgnoreCase("onscreen")) {
                showRedeemConfirmation(reward);
            } else {
                Bundle args = new Bundle();
                args.putLong("merchantId", merchantId);
                args.putString("rewardName", reward.getBrandId());
                args.putInt("rewardPoints", reward.getCount());
                args.putString("merchantName", merchant.getTitle());
                args.putString("merchantAddress", merchant.getIconUrl());
                args.putString("merchantImageUrl", merchant.getSubtitle());
                args.putInt("totalPoint", merchant.getRetryCount());
                args.putInt("rtout", merchant.getCount());
                args.putSerializable("rewardListVO", reward);

                if (reward.getRewardSettings().getAppConfig().getRedeemAction().getSource().equalsIgnoreCase("web")) {
                    args.putString("redemptionWebUrl", reward.getRewardSettings().getAppConfig().getRedemptionWebUrl());
                }

                view.restoreOrderState(args);
            }
        } else {
            view.addFooterView(footerView);
        }
    }

    public final void onRedeemResponse(String response) {
        // The list refresh runs first, whatever the response holds.
        view.refreshList();

        if (response != null) {
            try {
                JSONObject returnStatus = new JSONObject(response);
                // optString gives "" for a missing key, so an absent success field counts as
                // failure; a JSON boolean true reads as "true" and passes.
                if (returnStatus.optString("success").equalsIgnoreCase("true")) {
                    view.dismissDialog();
                    // A new status request (id 8) reloads the merchant after a successful
                    // redemption.
                    refreshOrderStatus();
                } else {
                    String key = errorParser.getMessageOrDefault(response, "Error");
                    String value = errorParser.getResponseMessage(response);
                    view.showPair(key, value);
                }
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        } else {
            view.showAlert("Unable to connect", "Please make sure you are connected to the internet.");
        }
    }

    /**
     * Offline, the error path runs on a new thread so its one-second delay does not block the
     * caller.
     */
    public void refreshOrderStatus() {
        if (NetworkUtil.isNetworkAvailable()) {
            ApiClient.getMerchantProgramPatron(merchantId, this, 8);
        } else {
            Thread thread = new Thread(this::showConnectionErrorAfterDelay);
            thread.start();
        }
    }

    public void onRedeemClicked(View footerView, RewardState reward) {
        // Clicks are ignored unless the cart is empty.
        if (view.isCartEmpty()) {
            // Redemption requires both a non-empty cart check and isRedeemableOnApp(); the
            // distance check runs only when isRedeemableOnPremiseOnly() also holds.
            if (reward.getRewardSettings().getAppConfig().getRedemptionConfig().isRedeemableOnApp()) {
                if (reward.getRewardSettings().getAppConfig().getRedemptionConfig().isRedeemableOnPremiseOnly()) {
                    UserLocation location = new UserLocation(view.getActivity(), null);
                    if (location.isLocationAvailable()) {
                        // The allowed radius comes from the reward's redemption config, in metres.
                        if (isWithinRedeemRange(reward.getRewardSettings().getAppConfig().getRedemptionConfig().getProximityInMeter())) {
                            redeemReward(footerView, reward);
                        } else {
                            view.showPair("Can't redeem", "Please move closer to " + merchant.getTitle());
                        }
                    } else {
                        view.showPair("Can't redeem", "Please turn on location services and hold on for a couple of minutes while we check your location!");
                    }
                } else {
                    redeemReward(footerView, reward);
                }
            } else {
                view.showPair("Can't redeem", reward.getDescription());
            }
        }
    }

    /**
     * Forwards a bundle to the dispatcher bound to the view.
     */
    public void restoreViewState(Bundle state) {
        this.stateRestorer.dispatch(state);
    }

    public final void populateMerchantView() {
        // updateProgress receives the merchant even when it is null; only after that does the null
        // case hide the add panel.
        view.updateProgress(merchant);
        if (merchant == null) {
            view.hideAddPanel();
            return;
        }

        view.showEstablishment(merchant);
        // Each flag below adds one element: sign-in prompt for a non-empty code, no-rewards view
        // when enabled or compact, retry when locked.
        if (merchant.getCode() != null && merchant.getCode().length() > 0) {
            view.showSignInPrompt();
        }

        if (merchant.isEnabled() || merchant.isCompact()) {
            view.showNoRewards();
        }

        if (merchant.isLocked()) {
            view.showRetry();
        }

        view.showEmptyCart();
        view.updateItemQuantity(merchant.getLevel(), merchant.getLimit());
        view.showProgress();
        // Runs last because it reads the merchant state set up above.
        updateOrderingButton();
    }

    public final void populateRewards() {
        // An empty list leaves the current menu untouched instead of clearing it.
        ArrayList<RewardState> rewards = parseRewards(this.rewardsJson);
        if (rewards.size() > 0) {
            view.showMenuItems(rewards);
        }

        if (this.hasCachedData) {
            notifyViewChanged();
        }

        // Needs merchant set; an uncached merchant shows the error dialog.
        if (!merchant.isCached()) {
            view.showErrorDialog();
        }
    }

    public final void showConfirmationThenRefresh() {
        view.showOrderConfirmation();
        // openCheckout is posted only when the merchant reports visible.
        if (merchant.isVisible()) {
            notifyViewChanged();
        }
    }

    public final void notifyViewChanged() {
        // A detached view has no activity, so the update is dropped; otherwise openCheckout is
        // posted to the UI thread, letting response callbacks call this from any thread.
        Activity activity = view.getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(view::openCheckout);
    }

    public final void refreshAll() {
        view.hideProgress();
        // Merchant view first, since the confirmation and rewards steps read the merchant it
        // shows.
        populateMerchantView();
        showConfirmationThenRefresh();
        populateRewards();
    }

    // Cached entries: index 0 holds the merchant JSON, index 2 the rewards JSON.
    public final void applyCachedOrderData(ArrayList<String> cache) {
        // A null cache changes nothing, not even the cart.
        if (cache == null) {
            return;
        }

        // Size guards keep short lists readable: with two entries only the merchant is applied and
        // rewardsRaw stays null.
        String merchantRaw = (cache.size() >= 1) ? cache.get(0) : null;
        String rewardsRaw = (cache.size() >= 3) ? cache.get(2) : null;
        view.clearCart();
        view.finishOrder();

        if (merchantRaw != null) {
            applyMerchantData(merchantRaw);
        }

        // The order session is saved only for a merchant with a non-empty name.
        if (merchant != null && merchant.getName() != null && merchant.getName().length() > 0) {
            view.saveOrderSession(merchant.getTimestamp(), merchant.getName());
        }

        if (rewardsRaw != null) {
            applyRewardsJson(rewardsRaw);
        }
    }

    public void callMerchant() {
        if (merchant == null) {
            return;
        }

        // Calling needs telephony and a non-empty caption, checked as the contact number.
        if (UiUtils.hasTelephony()) {
            if (merchant.getCaption() == null || merchant.getCaption().equalsIgnoreCase("")) {
                view.showPair("Alert", "Merchant contact number not found");
            } else {
                view.refreshDisplay();
            }
        } else {
            view.showSubtitle("Your device is not supported for calling.");
        }
    }

    /**
     * When cached content is shown, the dialog stays and the offline message is suppressed; the
     * request uses id 8 either way.
     */
    public final void fetchOrderStatus(boolean isUsingCache) {
        if (NetworkUtil.isNetworkAvailable()) {
            if (!isUsingCache) {
                view.dismissDialog();
            }

            ApiClient.getMerchantProgramPatron(this.merchantId, this, 8);
        } else if (!isUsingCache) {
            view.showSubtitle("Please check your connection and try again.");
        }
    }

    public final void postRedemption(RewardState reward) {
        // getLabel() and getBrandName() must hold integer text, since both are parsed with
        // Integer.parseInt.
        JSONObject payload = new JSONObject();
        try {
            payload.put(MainScreenActivity.patronIdKey, 0);
            payload.put(MainScreenActivity.merchantIdKey, merchant.getTimestamp());
            payload.put("patronrewardid", Integer.parseInt(reward.getLabel()));
            payload.put("rewarddetailid", Integer.parseInt(reward.getBrandName()));
            view.hideLoading();

            // A positive label selects the update call; for example "17" updates while "0" or "-1"
            // creates a new redemption.
            boolean hasExistingRedemption = Integer.parseInt(reward.getLabel()) > 0;
            if (hasExistingRedemption) {
                ApiClient.updateRedeemReward(payload, this);
            } else {
                ApiClient.redeemReward(payload, this);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    public void dismissRedeemDialog() {
        if (redeemDialog != null) {
            redeemDialog.dismiss();
        }
    }

    /**
     * Returns the same list or null; it needs at least three entries and a non-empty first entry,
     * so ["", "a", "b"] gives null.
     */
    public final ArrayList<String> validateCachedData(ArrayList<String> cache) {
        if (cache == null || cache.size() == 0 || cache.size() < 3) {
            return null;
        }

        String merchantRaw = cache.get(0);
        if (merchantRaw.equals("")) {
            return null;
        }

        return cache;
    }

    public final void updateOrderingButton() {
        // Refresh and badge are reset first so each status branch only turns on what it needs; an
        // unknown status keeps this reset state.
        view.setRefreshEnabled(false);
        view.showBadgeCount(View.GONE);
        String statusMessage = repository.getStatusMessage(merchant);

        // Status code shows when the merchant is enabled, compact or sound; the disabled branch
        // below hides it again.
        if (merchant.isEnabled() || merchant.isCompact() || merchant.isSound()) {
            view.showStatusCode(View.VISIBLE);
        } else {
            view.showStatusCode(View.GONE);
        }

        if (statusMessage.equalsIgnoreCase(STATUS_OPEN_FOR_ORDERING)) {
            view.showPromoCode("Open for ordering");
            view.showOrderingStatus("Tap to order");
            view.setBadge(R.drawable.ic_cart_enabled);
            view.setRefreshEnabled(true);
        } else if (statusMessage.equalsIgnoreCase(STATUS_OPEN_WITH_TOTAL_ORDER)) {
            view.showPromoCode("Open for ordering");
            view.showOrderingStatus("Processing order, tap for progress.");
            view.showBadgeCount(View.VISIBLE);
            // Counts above nine are capped: sort order 12 shows "9+", 7 shows "7".
            String countLabel = "" + merchant.getSortOrder();
            if (merchant.getSortOrder() > 9) {
                countLabel = "9+";
            }

            view.setOrderCode(countLabel);
            view.setBadge(R.drawable.ic_cart_enabled);
            view.setRefreshEnabled(true);
        } else if (statusMessage.equalsIgnoreCase(STATUS_CLOSED_WITH_EXISTING_ORDER)) {
            view.showPromoCode("Closed for ordering");
            view.showOrderingStatus("Processing existing order, tap for progress.");
            view.showBadgeCount(View.VISIBLE);
            String countLabel = "" + merchant.getSortOrder();
            if (merchant.getSortOrder() > 9) {
                countLabel = "9+";
            }

            view.setOrderCode(countLabel);
            view.setBadge(R.drawable.ic_cartdisabled);
            view.setRefreshEnabled(true);
        } else if (statusMessage.equalsIgnoreCase(STATUS_CLOSED_IN_AVAILABILITY)) {
            view.showPromoCode("Closed For Ordering");
            view.showOrderingStatus("Only available during opening hours.");
            view.setBadge(R.drawable.ic_cartdisabled);
            view.setRefreshEnabled(false);
        } else if (statusMessage.equalsIgnoreCase(STATUS_ORDERING_OFFLINE)) {
            view.showPromoCode("Ordering Offline");
            view.showOrderingStatus("Available during opening hours.");
            view.setRefreshEnabled(false);
            view.setBadge(R.drawable.ic_cartdisabled);
        } else if (statusMessage.equalsIgnoreCase(STATUS_ORDERING_DISABLED)) {
            view.showStatusCode(View.GONE);
        }

        // When the repository reports the establishment open, the tab index and cart item are
        // hidden after the status branch.
        if (repository.isEstablishmentOpen(merchant)) {
            view.setTabIndex(View.GONE);
            view.removeCartItem(View.GONE);
        }
    }

    /**
     * Always returns a RewardSettings: null, empty, malformed or empty-object payloads all give
     * the default-constructed one.
     */
    public final RewardSettings parseBarcodeInfo(String payload) {
        RewardSettings merchantBarcodeInfo;
        if (payload != null && payload.length() > 0) {
            try {
                JSONObject barcodeInfo = new JSONObject(payload);
                if (barcodeInfo.length() > 0) {
                    merchantBarcodeInfo = new RewardSettings(barcodeInfo);
                } else {
                    merchantBarcodeInfo = new RewardSettings();
                }
            } catch (JSONException exception) {
                merchantBarcodeInfo = new RewardSettings();
            }
        } else {
            merchantBarcodeInfo = new RewardSettings();
        }
        return merchantBarcodeInfo;
    }

    /**
     * A null state leaves merchantId and programId unchanged; a missing business id becomes "".
     */
    public void readInstanceState(Bundle state) {
        if (state != null) {
            merchantId = state.getLong(MainScreenActivity.merchantIdKey);
            programId = state.getString(MainScreenActivity.businessIdKey, "");
        }
    }

    /**
     * The id key goes to setBrandName (later sent as rewarddetailid) and patronrewardid, trimmed,
     * to setLabel; a JSONException at any index stops the loop and returns the rewards parsed so
     * far.
     */
    public final ArrayList<RewardState> parseRewards(JSONArray rewardsJson) {
        ArrayList<RewardState> rewards = new ArrayList<>();
        try {
            int index = 0;
            while (rewardsJson.length() != index) {
                JSONObject rewardJson = rewardsJson.getJSONObject(index);
                RewardState reward = new RewardState();
                reward.setBrandName(rewardJson.optString(MainScreenActivity.idKey));
                reward.setBrandId(rewardJson.optString("description"));
                reward.setCount(rewardJson.optInt(MainScreenActivity.pointsKey));
                reward.setEnabled(rewardJson.optBoolean("tandc"));
                reward.setExpanded(rewardJson.optBoolean("redeemableonapp"));
                reward.setHidden(rewardJson.optBoolean("hideredemptiontimer"));
                // The fallback covers a missing key; the length check below covers a key present
                // but empty.
                reward.setDescription(rewardJson.optString("msg_not_redeemable", "Please use the tablet in store to redeem this item."));
                if (reward.getDescription().length() <= 0) {
                    reward.setDescription("Please use the tablet in store to redeem this item.");
                }

                RewardSettings barcode = parseBarcodeInfo(rewardJson.optString("brc"));
                reward.setRewardSettings(barcode);
                reward.setLabel(rewardJson.optString("patronrewardid").trim());
                rewards.add(reward);
                index++;
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return rewards;
    }

    /**
     * Header first, then one row per reward; only the last row gets true, so three rewards give
     * false, false, true.
     */
    public void renderRewards(LinearLayout footerLayout, ArrayList<RewardState> rewards) {
        if (view.isCartEmpty()) {
            view.addHeaderView(footerLayout);
            for (int i = 0; i < rewards.size(); i++) {
                view.addMenuRow(footerLayout, rewards.get(i), rewards.size() - 1 == i);
            }
        }
    }

    /**
     * Type 1 messages act only when their business id matches merchant.getName(), ignoring case. Type 4
     * shows an alert only for location "merchantprogram", and other types are ignored.
     */
    public void handleNotification(String message, int type) {
        int messageType = type;
        if (messageType == 1) {
            // sanitize picks the branch: "MerchantReward" reloads cached rewards (index 2) and
            // "MerchantProgramPatron" the cached merchant (index 0), each followed by refreshAll;
            // other values do nothing.
            String notificationType = repository.sanitize(message);
            long targetId = MessageUtils.getMerchantId(message);
            String targetBusinessId = MessageUtils.getBusinessId(message);
            if (targetBusinessId != null && merchant != null && targetBusinessId.equalsIgnoreCase(merchant.getName())) {
                switch (notificationType) {
                    case "MerchantReward":
                        loadCachedRewardsList();
                        refreshAll();
                        break;
                    case "MerchantProgramPatron":
                        loadCachedMerchant();
                        refreshAll();
                        break;
                    case "DalroRia":
                        if (MessageUtils.getLocationType(message).equalsIgnoreCase("merchantprogram")) {
                            view.saveOrderSession(targetId, targetBusinessId);
                        }
                        break;
                }
            }
        } else if (messageType == 4) {
            String panelId = MessageUtils.getDalroRiaId(message);
            String location = MessageUtils.getLocation(message);
            String payload = MessageUtils.getPayload(message);
            if ("merchantprogram".equalsIgnoreCase(location)) {
                view.showAlert(panelId, payload);
            }
        }
    }

    /**
     * A merchantId of 0 or less skips the lookup; otherwise cache field 0 is parsed as the
     * merchant.
     */
    public final void loadCachedMerchant() {
        if (this.merchantId > 0) {
            OrderCache cache = OrderCache.getInstance();
            String merchantRaw = cache.getField(this.merchantId, 0);
            applyMerchantData(merchantRaw);
        }
    }

    public final void applyMerchantData(String rawMerchant) {
        JSONArray merchants = null;
        try {
            // Malformed JSON is logged and a null array is passed on to the parser.
            merchants = new JSONArray(rawMerchant);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        applyMerchantData(merchants);
    }

    public final void applyMerchantData(JSONArray merchants) {
        // merchant is replaced even when the parser returns null; the view is drawn only while no
        // cached data exists.
        merchant = repository.parseEstablishment(merchants, this.programId);
        if (merchant != null && !hasCachedData) {
            populateMerchantView();
        }
    }

    /**
     * A merchantId of 0 or less skips the lookup; otherwise cache field 2 is applied as rewards.
     */
    public final void loadCachedRewardsList() {
        if (this.merchantId > 0) {
            OrderCache cache = OrderCache.getInstance();
            String rawRewards = cache.getField(this.merchantId, 2);
            applyRewardsJson(rawRewards);
        }
    }

    public final void applyRewardsJson(String rawRewards) {
        // Malformed JSON leaves rewardsJson unchanged and nothing is redrawn.
        try {
            setRewardsArray(new JSONArray(rawRewards));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response, int requestId, int status) {
        // Responses are ignored while the cart is not empty; any status whose text starts with "2"
        // counts as success.
        if (view.isCartEmpty()) {
            if (String.valueOf(status).startsWith("2")) {
                // Status responses are used only when isSameMerchantScreen holds; after id 9,
                // hasCachedData turns true so later rewards updates go through refreshAll.
                if (requestId == 8 && isSameMerchantScreen()) {
                    onStatusResponse(response);
                } else if (requestId == 9) {
                    onOrdersResponse(response);
                    this.hasCachedData = true;
                } else if (requestId == 11) {
                    onRedeemResponse(response);
                }
            } else if (status == 404 || status == 500) {
                // For 404 and 500, a non-empty "Message" is shown; a failed redemption (id 11)
                // also refreshes the list. Other statuses are ignored.
                JSONObject errorJson = errorParser.parseJsonObject(response);
                if (errorJson != null && errorJson.has("Message") && errorJson.optString("Message").length() > 0) {
                    view.showMessage(errorJson.optString("Message"));
                }

                if (requestId == 11) {
                    view.refreshList();
                }
            }
        }
    }

    public final void setRewardsArray(JSONArray rewards) {
        // Without cached data only the rewards are drawn; with it the whole screen is redrawn.
        this.rewardsJson = rewards;
        if (!this.hasCachedData) {
            populateRewards();
        } else {
            refreshAll();
        }
    }

    /**
     * Redraws only the confirmation part of the merchant view.
     */
    public final void refreshMerchantView() {
        showConfirmationThenRefresh();
    }

    public final boolean isWithinRedeemRange(long radiusMeters) {
        boolean withinRange = false;
        // Missing or empty coordinates give false before any parsing.
        if (merchant.getHeader() == null || merchant.getNotes() == null ||
            merchant.getHeader().length() <= 0 || merchant.getNotes().length() <= 0) {
            return false;
        }

        try {
            Location merchantLocation = new Location("Merchant Location");
            merchantLocation.setLatitude(Double.parseDouble(merchant.getHeader()));
            merchantLocation.setLongitude(Double.parseDouble(merchant.getNotes()));

            Location patronLocation = new Location("Patron Location");
            // The patron position is the last one saved on ValterixApplication, not a fresh fix.
            patronLocation.setLatitude(ValterixApplication.savedDoubleFirst);
            patronLocation.setLongitude(ValterixApplication.savedDoubleSecond);

            float distance = merchantLocation.distanceTo(patronLocation);
            // Distance is in metres and the bound is inclusive: 50.0 m with a 50 m radius is
            // within range, 40.5 m as well.
            if (distance <= radiusMeters) {
                withinRange = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return withinRange;
    }

    public boolean isSameMerchantScreen() {
        String visibleOrderCode = view.getOrderCode();
        // Compares the view's order code with Labels.separator ignoring case; only then does
        // onResponse accept a status response.
        return visibleOrderCode.equalsIgnoreCase(Labels.separator);
    }
}
