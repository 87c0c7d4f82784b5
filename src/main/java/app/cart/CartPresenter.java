/*
 * Drives the order-ahead cart screen: it requests the merchant menu, checks and parses the reply
 * into checkout settings, cart products and grouped reward items, and pushes them to a CartView.
 * The reply arrives in onResponse, passes the ResponseChecker in retryRequest, and is parsed on
 * the UI thread by handleResponse. The cart itself is the static OrderAheadTabsFragment.cartItems
 * list, shared with other screens. updateQuantity and addProduct change it and then call
 * refreshTotals, and all three treat each entry's price as its line total (quantity times unit
 * price).
 */
package app.cart;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.cart.presenter.OrderItemDetailsFragment;
import app.giftcard.model.CartItem;
import app.giftcard.model.RewardDetails;
import app.giftcard.model.TransactionSummary;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.orders.tabs.OrderAheadTabsFragment;
import app.orders.tabs.TabSwitcher;
import app.parse.ErrorMessageParser;
import app.parse.ItemListComparator;
import app.parse.JsonResponseParser;
import app.util.StringConstants;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartPresenter implements ResponseListener {
    public CartView view;
    public JsonResponseParser jsonResponseParser;
    public ErrorMessageParser errorMessageMapper;
    /**
     * Maps each group name from parsed replies to its reward items. parseGroups adds or replaces
     * entries but never clears the map, so groups absent from a newer reply stay in it.
     */
    public HashMap<String, ArrayList<RewardDetails>> detailsPerGroupDictionary = new HashMap<>();
    /**
     * Group names in reply order. Each parseGroups call clears and refills the list, and it is
     * passed with the map to showGroups.
     */
    public List<String> screenTitles = new ArrayList<>();
    /**
     * Last session id read by handleResponse: "" when the reply has none, and null before any
     * reply. updateQuantity passes it to the detail screen.
     */
    public String sessionId;
    /**
     * Used by retryRequest to judge a successful reply; an empty string from it means the reply is
     * usable.
     */
    public ResponseChecker validator;

    public CartPresenter(CartView view, ResponseChecker validator) {
        this.view = view;
        this.validator = validator;
        jsonResponseParser = new JsonResponseParser();
        errorMessageMapper = new ErrorMessageParser();
    }

    /**
     * retryRequest posts this with runOnUiThread, so parsing and view updates happen on the UI
     * thread.
     */
    private void processOnUi(String response) {
        handleResponse(response);
    }

    /**
     * Loading is switched on before the request and switched off again in onResponse. With no
     * network, no request is sent and loading stays off.
     */
    public void submitCart() {
        if (NetworkUtil.isNetworkAvailable()) {
            view.setLoading(true);
            // The presenter is the listener, so the reply comes back through onResponse.
            ApiClient.getMerchantMenu(OrderAheadTabsFragment.selectedEstablishmentId, this);
        } else {
            view.showSubtitle("Please check your connection and try again.");
        }
    }

    /**
     * The open order-ahead tabs switch to the view-order tab. Nothing happens while the view has
     * no activity.
     */
    public void openCart() {
        Activity activity = view.getActivity();
        if (activity != null) {
            if (OrderAheadTabsFragment.cartItems.size() > 0) {
                // The main activity's web fragment acts as the tab switcher; the switch happens
                // only when the cart holds at least one item.
                TabSwitcher tabsController = MainScreenActivity.webFragment;
                tabsController.showViewOrderTab();
            } else {
                view.showMessage("The cart is empty.");
            }
        }
    }

    /**
     * Returns the value under sessionIdKey, or "" when the object is null, empty, lacks the key or
     * holds JSON null there, so callers test for "" rather than null.
     */
    public final String readSessionId(JSONObject json) {
        String sessionId = "";
        if (json != null && json.length() > 0) {
            if (json.has(MainScreenActivity.sessionIdKey) && !json.isNull(MainScreenActivity.sessionIdKey)) {
                sessionId = json.optString(MainScreenActivity.sessionIdKey);
            }
        }
        return sessionId;
    }

    /**
     * Copies checkout settings from the results object into static state on
     * OrderAheadTabsFragment. Missing keys fall back to JSONObject defaults: false for flags, ""
     * for the confirm flag, NaN for the time frame, and StringConstants.amount for orderTotal.
     */
    public final void applySettings(JSONObject result) {
        OrderAheadTabsFragment.orderTotal = result.optDouble(MainScreenActivity.patronCreditKey, StringConstants.amount);
        OrderAheadTabsFragment.checkoutState.setTimeFrame(result.optDouble(MainScreenActivity.timeFrameKey));
        OrderAheadTabsFragment.checkoutState.setConfirmFlag(result.optString(MainScreenActivity.confirmFlagKey));
        OrderAheadTabsFragment.checkoutState.setENotes(result.optBoolean(MainScreenActivity.eNotesKey));
        OrderAheadTabsFragment.checkoutState.setESchedule(result.optBoolean(MainScreenActivity.eScheduleKey));
        OrderAheadTabsFragment.checkoutState.setShowCf(result.optBoolean(MainScreenActivity.showCfKey));
        OrderAheadTabsFragment.checkoutState.setPendingChange(result.optBoolean(MainScreenActivity.pendingChangeKey));
        OrderAheadTabsFragment.checkoutState.setPendingOrder(result.optBoolean(MainScreenActivity.pendingOrderKey));
        OrderAheadTabsFragment.checkoutState.setEcc(result.optBoolean(MainScreenActivity.eccKey));
    }

    /**
     * Reads the groups array under monthsKey in two passes. The first pass collects titles and
     * stringified group objects. The second reparses each group and turns its items array into a
     * RewardDetails list stored under the group's name. The titles and the map then go to
     * showGroups, and a missing groups array still calls showGroups with no titles.
     */
    public final void parseGroups(JSONObject result) {
        try {
            ArrayList<String> jsonGroup = new ArrayList<>();
            screenTitles.clear();
            JSONArray jsonArray = result.optJSONArray(MainScreenActivity.monthsKey);
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                jsonGroup.add(jsonArray.optJSONObject(i).toString());
                // A group without a name gets the title "".
                screenTitles.add(jsonArray.optJSONObject(i).optString(MainScreenActivity.nameKey));
            }

            for (int m = 0; m < jsonGroup.size(); m++) {
                ArrayList<RewardDetails> detailsPerGroupList = new ArrayList<>();
                JSONObject jsonGroupI = new JSONObject(jsonGroup.get(m));
                JSONArray details = jsonGroupI.optJSONArray(MainScreenActivity.itemsKey);
                for (int j = 0; j < details.length(); j++) {
                    JSONObject rewardsJSON = details.getJSONObject(j);
                    RewardDetails rewardDetails = null;
                    try {
                        rewardDetails = new RewardDetails();
                        // Id and Price use throwing getters, so an item lacking either is caught
                        // below and left out of the group. The optional fields default to "",
                        // false or 0.
                        rewardDetails.setRewardId(rewardsJSON.getLong(MainScreenActivity.idCapitalKey));
                        rewardDetails.setName(rewardsJSON.optString("Description").trim());
                        rewardDetails.setActive(rewardsJSON.optBoolean("SkipCustScreen"));
                        rewardDetails.setDescription(rewardsJSON.optString("Label").trim());
                        rewardDetails.setAmount(rewardsJSON.getDouble("Price"));
                        rewardDetails.setLabel(rewardsJSON.optString(MainScreenActivity.currencyKey));
                        rewardDetails.setCount(rewardsJSON.optInt(MainScreenActivity.countKey));
                        detailsPerGroupList.add(rewardDetails);
                    } catch (Exception ex) {
                        Activity activity = view.getActivity();
                        if (activity != null) {
                            activity.finish();
                            view.showSubtitle("Please check your connection and try again.");
                        }
                    }
                }
                // Groups with the same name overwrite each other, and a nameless group is stored
                // under "".
                detailsPerGroupDictionary.put(jsonGroupI.optString(MainScreenActivity.nameKey), detailsPerGroupList);
            }
            view.showGroups(screenTitles, detailsPerGroupDictionary);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one TransactionSummary per array element using opt getters, so missing fields become
     * 0, NaN, "" or false. An element that is not an object stops the loop, and the entries built
     * so far are returned.
     */
    public final ArrayList<TransactionSummary> parseOptions(JSONArray optionsJsonArray) {
        ArrayList<TransactionSummary> rewardHistoryList = new ArrayList<>();
        try {
            for (int i = 0; i < optionsJsonArray.length(); i++) {
                JSONObject optionsJSONObject = optionsJsonArray.getJSONObject(i);
                TransactionSummary rewardHistory = new TransactionSummary();
                rewardHistory.setTimestamp(optionsJSONObject.optLong(MainScreenActivity.idKey));
                rewardHistory.setMerchantName(optionsJSONObject.optString(MainScreenActivity.subItemTypeKey));
                rewardHistory.setReferenceCode(optionsJSONObject.optString(MainScreenActivity.subItemKey));
                rewardHistory.setAmount(optionsJSONObject.optDouble(MainScreenActivity.priceKey));
                rewardHistory.setCurrencyCode(optionsJSONObject.optString(MainScreenActivity.currencyKey));
                rewardHistory.setRefund(optionsJSONObject.optBoolean(MainScreenActivity.requestKey));
                rewardHistoryList.add(rewardHistory);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rewardHistoryList;
    }

    /**
     * Builds the cart product list from the array under timeUnitKey and hands it to showProducts.
     * Nothing is shown when that key is missing or JSON null, since isNull is true in both cases.
     */
    public final void parseProducts(JSONObject result) {
        try {
            ArrayList<CartItem> items = new ArrayList<>();
            if (result.isNull(MainScreenActivity.timeUnitKey))
                return;

            if (items.size() == 0) {
                // parse Products
                JSONArray products = result.optJSONArray(MainScreenActivity.timeUnitKey);
                for (int i = 0; i < products.length(); i++) {
                    CartItem item = new CartItem();
                    JSONObject base = products.optJSONObject(i);
                    try {
                        // Id, quantity and the description under minimumKey are required. If any
                        // is missing the catch below runs, yet the item is still added with
                        // whatever fields were set before the failure.
                        item.setId(base.getInt(MainScreenActivity.idCapitalKey));
                        item.setQuantity(base.getInt(MainScreenActivity.quantityKey));
                        item.setDescription(base.getString(MainScreenActivity.minimumKey).trim()); // get description
                        // The name stays unset when itemDescriptionKey is absent or JSON null.
                        if (!base.has(MainScreenActivity.itemDescriptionKey) || base.isNull(MainScreenActivity.itemDescriptionKey)) {

                        } else {
                            item.setName(base.getString(MainScreenActivity.itemDescriptionKey).trim());
                        }

                        item.setLabel(base.optString(MainScreenActivity.currencyKey));
                        // Price falls back to StringConstants.amount when it is missing or not
                        // numeric.
                        item.setPrice(base.optDouble(MainScreenActivity.irmCrKey, StringConstants.amount));
                    } catch (Exception ex) {
                        Activity activity = view.getActivity();
                        if (activity != null) {
                            activity.finish();
                            view.showSubtitle("Network communication error.");
                        }
                    }

                    if (base.has(MainScreenActivity.subItemDetailKey)) {
                        // On Android's org.json, getString turns a JSON null into the text "null",
                        // so a null options value takes the empty-list branch. An absent key
                        // leaves the options untouched.
                        if (base.get(MainScreenActivity.subItemDetailKey) != null && !base.getString(MainScreenActivity.subItemDetailKey).equalsIgnoreCase("null")) {
                            JSONArray optionsJSONArray = base.getJSONArray(MainScreenActivity.subItemDetailKey);
                            item.setOptions(parseOptions(optionsJSONArray));
                        } else {
                            item.setOptions(new ArrayList<>());
                        }
                    }
                    items.add(item);
                }
            }
            view.showProducts(items);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * True when any of the pending-change, ecc or pending-order flags is set. handleResponse
     * applies a reply only when this holds, and otherwise shows retry.
     */
    public final boolean hasPendingUpdate(JSONObject result) {
        return result.optBoolean(MainScreenActivity.pendingChangeKey) || result.optBoolean(MainScreenActivity.eccKey) || result.optBoolean(MainScreenActivity.pendingOrderKey);
    }

    /**
     * Linear scan of the shared cart for an entry with this id; returns false for an empty cart.
     */
    public final boolean containsItem(long id) {
        boolean doContains = false;
        if (OrderAheadTabsFragment.cartItems.size() > 0) {
            for (int i = 0; OrderAheadTabsFragment.cartItems.size() > i; i++) {
                if (OrderAheadTabsFragment.cartItems.get(i).getId() == id) {
                    doContains = true;
                    break;
                }
            }
        }
        return doContains;
    }

    /**
     * Called from onResponse for successful replies of request type 16. An empty string from the
     * validator means the reply is usable, and it is then parsed on the UI thread; otherwise the
     * retry view is shown. Nothing happens when the view has no activity.
     */
    public final void retryRequest(String response) {
        Activity activity = view.getActivity();
        if (activity != null) {
            String error = validator.validateResponse(response);
            if (error.equalsIgnoreCase("")) {
                activity.runOnUiThread(() -> processOnUi(response));
            } else {
                view.showRetry();
            }
        }
    }

    /**
     * Items flagged active (read from "SkipCustScreen" in parseGroups) change the cart directly.
     * An item already in the cart gains or loses one unit, and an item not yet in it is added with
     * quantity 1. Other items open the product detail screen instead, which needs a network
     * connection.
     */
    public void updateQuantity(RewardDetails rewardDetails, boolean isAdd) {
        if (rewardDetails.isActive()) {
            if (containsItem(rewardDetails.getRewardId())) {
                for (int i = 0; OrderAheadTabsFragment.cartItems.size() > i; i++) {
                    if (OrderAheadTabsFragment.cartItems.get(i).getId() == rewardDetails.getRewardId()) {
                        // Only an add shows the confirmation message.
                        if (isAdd) {
                            OrderAheadTabsFragment.cartItems.get(i).setQuantity(OrderAheadTabsFragment.cartItems.get(i).getQuantity() + 1);
                            view.showMessage(StringConstants.msgItemAddedToCart);
                        } else {
                            OrderAheadTabsFragment.cartItems.get(i).setQuantity(OrderAheadTabsFragment.cartItems.get(i).getQuantity() - 1);
                        }
                        // unit price is the total divided by the quantity before this change
                        OrderAheadTabsFragment.cartItems.get(i).setPrice(new BigDecimal(OrderAheadTabsFragment.cartItems.get(i).getQuantity())
                                .multiply(BigDecimal.valueOf(OrderAheadTabsFragment.cartItems.get(i).getPrice())
                                        .divide(new BigDecimal(OrderAheadTabsFragment.cartItems.get(i).getQuantity()).subtract(new BigDecimal(isAdd ? 1 : -1)), MathContext.DECIMAL128)).doubleValue());
                        // Example for the price step above: a line total of 9.00 at quantity 3
                        // becomes 12.00 after an add (4 × 9.00/3) or 6.00 after a removal (2 ×
                        // 9.00/3). At quantity 0 the line total is 0 and the entry is dropped.
                        if (OrderAheadTabsFragment.cartItems.get(i).getQuantity() == 0) {
                            OrderAheadTabsFragment.cartItems.remove(i);
                        }

                        // Totals are refreshed for every cart entry matching the id.
                        refreshTotals();
                    }
                }
            } else {
                // New entries start at quantity 1, with the reward amount as line total and no
                // options.
                CartItem item = new CartItem();
                item.setQuantity(1);
                item.setPrice(rewardDetails.getAmount());
                item.setName(rewardDetails.getName());
                item.setDescription(rewardDetails.getDescription());
                item.setLabel(rewardDetails.getLabel());
                item.setId(rewardDetails.getRewardId());
                item.setOptions(new ArrayList<>());
                OrderAheadTabsFragment.cartItems.add(item);
                refreshTotals();
                view.showMessage(StringConstants.msgItemAddedToCart);
            }
        } else {
            // The bundle carries the id, the description, the name and the current session id
            // (under KEY_CURRENCY) to the detail screen that the view opens.
            if (NetworkUtil.isNetworkAvailable()) {
                Fragment itemDetailsFragment = new OrderItemDetailsFragment();
                Bundle args = new Bundle();
                args.putLong(MainScreenActivity.EXTRA_ITEM_ID, rewardDetails.getRewardId());
                args.putString(MainScreenActivity.EXTRA_NOTE, rewardDetails.getDescription());
                args.putString(MainScreenActivity.EXTRA_TITLE, rewardDetails.getName());
                args.putString(MainScreenActivity.KEY_CURRENCY, sessionId);
                itemDetailsFragment.setArguments(args);
                view.openProductDetail(args);
            } else {
                view.showSubtitle("Please check your connection and try again.");
            }
        }

    }

    /**
     * Parses a menu reply. When its results object exists and reports a pending update, it applies
     * settings, products and groups in that order and then shows the content. A null reply is
     * ignored, unparseable JSON shows a communication error, and a reply without results or
     * without any pending flag shows retry. The session id is read last and reported only when
     * non-empty.
     */
    public final void handleResponse(String response) {
        if (response != null) {
            JSONObject responsePayload = jsonResponseParser.parseJsonObject(response);
            if (responsePayload != null) {
                JSONObject result = responsePayload.optJSONObject("results");
                if (result != null && hasPendingUpdate(result)) {
                    applySettings(result);
                    parseProducts(result);
                    parseGroups(result);
                    view.showContent();

                    sessionId = readSessionId(result);
                    if (!sessionId.equalsIgnoreCase(""))
                        view.onSessionReady(sessionId);
                } else {
                    view.showRetry();
                }
            } else {
                view.showSubtitle("Network communication error.");
            }
        }
    }

    /**
     * Sums each entry's price as the cart total and its quantity as the item count, then updates
     * the view. Example: prices 6.00 (quantity 2) and 4.50 (quantity 1) give a total of 10.50 and
     * the label "(3)". An empty cart gives 0 and "(0)".
     */
    public void refreshTotals() {
        BigDecimal cartTotal = BigDecimal.ZERO;
        int orderCount = 0;
        for (int i = 0; i < OrderAheadTabsFragment.cartItems.size(); i++) {
            // new BigDecimal(double) keeps the exact binary value of each price before formatting
            // with MainScreenActivity.currencyFormat.
            cartTotal = cartTotal.add(new BigDecimal(OrderAheadTabsFragment.cartItems.get(i).getPrice()));
            orderCount = new BigDecimal(orderCount).add(new BigDecimal(OrderAheadTabsFragment.cartItems.get(i).getQuantity())).intValue();
        }
        view.setTotal(MainScreenActivity.currencyFormat.format(cartTotal));
        view.setItemCount("(" + orderCount + ")");
        view.refreshCartView();
    }

    /**
     * Merges an item into the shared cart, taking its price as a unit price. An entry that
     * ItemListComparator judges the same gains the quantity plus price × quantity; otherwise a new
     * entry is added with a line total of quantity × price. Example: 2 units at 10.00 total plus 3
     * units at 4.00 gives 5 units at 22.00.
     */
    public void addProduct(CartItem cartItem) {
        boolean foundDup = false;
        for (int i = 0; i < OrderAheadTabsFragment.cartItems.size(); i++) {
            // Only the first matching entry is merged, because the loop breaks on it.
            foundDup = new ItemListComparator().isSameEntry(OrderAheadTabsFragment.cartItems.get(i), cartItem);
            if (foundDup) {
                OrderAheadTabsFragment.cartItems.get(i).setQuantity(OrderAheadTabsFragment.cartItems.get(i).getQuantity() + cartItem.getQuantity());
                OrderAheadTabsFragment.cartItems.get(i).setPrice(new BigDecimal(OrderAheadTabsFragment.cartItems.get(i).getPrice()).add(new BigDecimal(cartItem.getPrice()).multiply(new BigDecimal(cartItem.getQuantity()))).doubleValue());
                break;
            }
        }

        if (!foundDup) {
            CartItem item = new CartItem();
            item.setQuantity(cartItem.getQuantity());
            item.setPrice(new BigDecimal(cartItem.getQuantity()).multiply(new BigDecimal(cartItem.getPrice())).doubleValue());
            item.setDescription(cartItem.getDescription());
            item.setLabel(cartItem.getLabel());
            item.setName(cartItem.getName());
            item.setOptions(cartItem.getOptions());
            item.setId(cartItem.getId());
            OrderAheadTabsFragment.cartItems.add(item);
        }

        refreshTotals();
        view.showMessage(StringConstants.msgItemAddedToCart);
    }

    /**
     * Loading is cleared for every reply. A status whose decimal form starts with "2", such as 200
     * or 204, counts as success, and then only request type 16 is handled. Other statuses get a
     * message from ErrorMessageParser, shown only if non-empty. The first parameter carries the
     * response body in both cases.
     */
    @Override
    public void onResponse(String errorResponse, int requestType, int statusCode) {
        view.setLoading(false);
        if (String.valueOf(statusCode).startsWith("2")) {
            if (requestType == 16) {
                retryRequest(errorResponse);
            }
        } else {
            String errorMsg = errorMessageMapper.getStatusErrorMessageFallback(statusCode, errorResponse);
            if (errorMsg.length() > 0) {
                view.showMessage(errorMsg);
            }
        }
    }
}
