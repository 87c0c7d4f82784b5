/*
 * Drives an item-customisation screen. restoreState reads the launch Bundle and requests the
 * item's details. onResponse sends a 2xx reply with flag 17 to handleDetailsResponse, and
 * processItemDetails turns each option group into rows, preselecting single-choice groups. The
 * check, radio and quantity callbacks update selectedItems or the quantity and then call
 * recalculateTotal. saveSelection merges a CartItem snapshot into the static
 * OrderAheadTabsFragment.cartItems list.
 */
package app.cart.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.ItemListComparator;
import app.parse.JsonResponseParser;
import app.giftcard.model.CartItem;
import app.giftcard.model.TransactionSummary;
import app.orders.tabs.OrderAheadTabsFragment;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartPresenter implements ResponseListener{
    public CartView view;

    /**
     * Option groups from the last details response; onRadioChecked rebuilds summaries from it by
     * index, so it must be set first.
     */
    public JSONArray itemDetails;
    /**
     * Filled from the details response; the itemId read in restoreState is a local that only feeds
     * the request.
     */
    public long itemId;
    public String name;
    public String currency;
    public String description;
    /**
     * price is the base price per unit; total is the last recalculateTotal result and becomes the
     * cart price.
     */
    public double price;
    public double total;

    public ArrayList<TransactionSummary> selectedItems = new ArrayList<>();

    public JsonResponseParser apiClient;
    public ErrorMessageParser messageHelper;

    public CartPresenter(CartView view) {
        this.view = view;
        apiClient = new JsonResponseParser();
        messageHelper = new ErrorMessageParser();
    }

    /**
     * Same entry per ItemListComparator: quantities and prices add, so quantity 1 at 5.0 plus
     * quantity 2 at 10.0 becomes quantity 3 at 15.0; otherwise the snapshot is appended.
     */
    public void saveSelection() {
        CartItem cartItem = createCartSnapshot();

        boolean found = false;
        for (int i = 0; i < OrderAheadTabsFragment.cartItems.size(); i++) {
            found = new ItemListComparator().isSameEntry(OrderAheadTabsFragment.cartItems.get(i), cartItem);
            if (found) {
                cartItem.setQuantity(OrderAheadTabsFragment.cartItems.get(i).getQuantity() + Integer.parseInt(view.getQuantityText()));
                cartItem.setPrice(OrderAheadTabsFragment.cartItems.get(i).getPrice() + total);
                OrderAheadTabsFragment.cartItems.set(i, cartItem);
                break;
            }
        }
        if (!found) OrderAheadTabsFragment.cartItems.add(cartItem);

        view.hasLocationPermission();
    }

    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            // -1 when the Bundle has no item id; it is still requested.
            long itemId = bundle.getLong(MainScreenActivity.EXTRA_ITEM_ID, -1L);
            view.setTitle(bundle.getString(MainScreenActivity.EXTRA_TITLE));

            if (bundle.getString(MainScreenActivity.KEY_CURRENCY)!=null) {
                String currency = bundle.getString(MainScreenActivity.KEY_CURRENCY);
                if (currency!=null) {
                    view.setCurrency(currency);
                }
            }
            String description = bundle.getString(MainScreenActivity.EXTRA_NOTE);
            if (description!=null &&description.length() > 0) {
                view.setNoteText(bundle.getString(MainScreenActivity.EXTRA_NOTE));
                view.setNoteVisibility(View.VISIBLE);
            } else view.setNoteVisibility(View.GONE);

            loadItemDetails(itemId);
        }
    }

    /**
     * Reads option transactionIndex of group merchantIndex: the option id goes to setTimestamp,
     * "Price" to setAmount, "Label" to setReferenceCode. On a JSONException, such as an index out
     * of range, it returns the summary with only the fields set before the failure, so the result
     * is never null.
     */
    public final TransactionSummary buildItem(JSONArray merchantModels, int merchantIndex, int transactionIndex) {
        TransactionSummary transactionSummary = new TransactionSummary();

        try {
            JSONObject merchantModel = merchantModels.getJSONObject(merchantIndex);
            JSONArray priceModels = merchantModel.getJSONArray("itms");

            transactionSummary.setTimestamp(priceModels.getJSONObject(transactionIndex).optLong(MainScreenActivity.KEY_OPTION_ID));
            transactionSummary.setAmount(priceModels.getJSONObject(transactionIndex).optDouble("Price"));
            transactionSummary.setCurrencyCode(priceModels.getJSONObject(transactionIndex).optString(MainScreenActivity.KEY_CURRENCY));
            transactionSummary.setReferenceCode(priceModels.getJSONObject(transactionIndex).optString("Label"));

            transactionSummary.setMerchantName(merchantModel.optString(MainScreenActivity.KEY_NAME));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return transactionSummary;
    }

    /**
     * Offline, only a subtitle is shown; otherwise the reply arrives later through onResponse.
     */
    public final void loadItemDetails(long itemId) {
        if (NetworkUtil.isNetworkAvailable()) {

            view.showLoading();

            ApiClient.getMerchantMenuItems(itemId, this);

        } else {
            view.showSubtitle("Please check your connection and try again.");
        }
    }

    /**
     * Any missing key, a false flag or null results gives an empty string.
     */
    public final String getDisclaimer(JSONObject results) {
        if (results!=null && results.has("showDisclaimerWithDescript") && results.has("disclaimer")) {
            return results.optBoolean("showDisclaimerWithDescript") ? results.optString("disclaimer") : "";
        }
        return "";
    }

    /**
     * The button's tag holds the option summary and its parent RelativeLayout's tag an int status
     * code; clearing the refund flag makes addOrReplaceItem match by option id, so a group can
     * hold several checked options.
     */
    public void onItemCheckedChanged(CompoundButton button) {
        TransactionSummary priceModel = (TransactionSummary)button.getTag();
        priceModel.setRefund(false);
        priceModel.setStatusCode(Integer.parseInt(((RelativeLayout) button.getParent()).getTag().toString()));

        if (button.isChecked()) addOrReplaceItem(priceModel);
        else removeItem(priceModel);

        recalculateTotal();
    }

    /**
     * With the refund flag (single-choice groups) the match is by merchant name ignoring case, so
     * each group keeps one choice; otherwise by getTimestamp. No match appends.
     */
    public final void addOrReplaceItem(TransactionSummary transactionSummary) {
        int found = -1;

        if (transactionSummary.isRefund()) {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getMerchantName().equalsIgnoreCase(transactionSummary.getMerchantName())) {
                    found = i;
                    break;
                }
            }
        } else {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getTimestamp() == transactionSummary.getTimestamp()) {
                    found = i;
                    break;
                }
            }
        }

        if (found == -1) selectedItems.add(transactionSummary);
        else selectedItems.set(found, transactionSummary);
    }

    /**
     * Item fields are stored on the calling thread; rows and disclaimer are posted to the UI
     * thread, and a null activity skips all view work. A false "success" shows a parsed message
     * with "msg"; an unparseable body shows a network error.
     */
    public final void handleDetailsResponse(String response) {
        JSONObject object = apiClient.parseJsonObject(response);
        if (object!=null) { if (object.optBoolean("success")) {
            final JSONObject results = object.optJSONObject("results");
            if (results!=null && results.has("itmdtl")) {
                itemId = results.optLong(MainScreenActivity.KEY_ITEM_ID);
                name = results.optString(MainScreenActivity.KEY_NAME);
                currency = results.optString(MainScreenActivity.KEY_CURRENCY);
                description = results.optString("dec");
                price = results.optDouble("price");

                Activity activity = view.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        view.setItemsVisibility(View.VISIBLE);
                        processItemDetails(results);

                        String disclaimer = getDisclaimer(results);
                        view.setDisclaimer(disclaimer);
                    });
                    view.refreshCart();
                }
            }
        } else {
            view.hasLocationPermission();
            view.showPair(apiClient.getMessageOrDefault(response, "Please try again"), object.optString("msg"));
        } } else {
            view.hasLocationPermission();
            view.showSubtitle("Network communication error.");
        }
    }

    /**
     * The label carries the currency string; the quantity text must parse as an int or parseInt
     * throws.
     */
    public final CartItem createCartSnapshot() {
        CartItem cartItem = new CartItem();
        cartItem.setOptions(selectedItems);
        cartItem.setId(itemId);
        cartItem.setName(name);
        cartItem.setLabel(currency);
        cartItem.setDescription(description);
        cartItem.setQuantity(Integer.parseInt(view.getQuantityText()));
        cartItem.setPrice(total);
        return cartItem;
    }

    /**
     * Drops only the first entry with the same getTimestamp; no match changes nothing.
     */
    public final void removeItem(TransactionSummary transactionSummary) {
        int index = -1;

        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getTimestamp() == transactionSummary.getTimestamp()) {
                index = i;
                break;
            }
        }

        if (index!=-1) selectedItems.remove(index);
    }

    /**
     * Checkbox groups get one row per option tagged with the next view index, separators between,
     * but nothing is selected until a box changes. A missing, null or empty array shows the empty
     * state; a JSONException skips the remaining groups.
     */
    public final void processItemDetails(JSONObject result) {
        try {
            if (result.has("itmdtl") && !result.isNull("itmdtl")) {
                itemDetails = result.getJSONArray("itmdtl");

                for (int i = 0; i < itemDetails.length(); i++) {
                    JSONObject merchantModel = itemDetails.getJSONObject(i);

                    view.addSectionHeader(merchantModel.optString(MainScreenActivity.KEY_NAME));

                    JSONArray priceModels = merchantModel.getJSONArray("itms");

                    // Single-choice group: the first option is preselected and the view adds the whole group
                    if (merchantModel.optBoolean(MainScreenActivity.KEY_SINGLE_CHOICE)) {
                        TransactionSummary transactionSummary = buildItem(itemDetails, i, 0);
                        if (transactionSummary!=null) {
                            transactionSummary.setRefund(true);
                            int nextIndex = view.getNextIndex();
                            view.addItems(priceModels, i, nextIndex);
                            // One less than the index read just before addItems.
                            transactionSummary.setStatusCode(nextIndex - 1);
                            addOrReplaceItem(transactionSummary);
                        }
                    } else {
                        for (int j = 0; j < priceModels.length(); j++) {
                            TransactionSummary transactionSummary = buildItem(itemDetails, i, j);
                            if (transactionSummary!=null) {
                                transactionSummary.setRefund(true);
                                transactionSummary.setStatusCode(view.getNextIndex());
                                view.addItem(transactionSummary);
                                if (j != priceModels.length() - 1) {
                                    view.addSeparator();
                                }
                            }
                        }
                    }

                }
                if (itemDetails.length() == 0) view.setEmptyVisibility(View.VISIBLE);
                else view.setEmptyVisibility(View.GONE);
            } else view.setEmptyVisibility(View.VISIBLE);

            // Runs even with no selection, so the shown total is then base price times quantity.
            recalculateTotal();

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tags give the status code (R.id.checkBox), group index (R.id.radioGroup) and option index
     * (default tag). Unchecking is ignored because checking a sibling replaces the group's choice.
     */
    public void onRadioChecked(CompoundButton button) {
        if (button.isChecked()) {
            selectItem(Integer.parseInt(button.getTag(R.id.checkBox).toString()), Integer.parseInt(button.getTag(R.id.radioGroup).toString()), Integer.parseInt(button.getTag().toString()));
            recalculateTotal();
        }
    }

    public final void selectItem(int statusCode, int listIndex, int index) {
        TransactionSummary transactionSummary = buildItem(itemDetails, listIndex, index);
        transactionSummary.setRefund(true);
        transactionSummary.setStatusCode(statusCode);
        addOrReplaceItem(transactionSummary);
    }

    public void onIncrement(int quant) {
        view.setQuantity("" + (quant + 1));
        recalculateTotal();
    }

    /**
     * At 1 the decrement is ignored, so quantity stays at least 1.
     */
    public void onDecrement(int quant) {
        if (quant > 1) {
            view.setQuantity("" + (quant - 1));
            recalculateTotal();
        }
    }

    /**
     * Computes (sum of option amounts × quantity) + quantity × price: options 1.50 and 0.75, price
     * 4.00, quantity 2 give 2.25 × 2 + 8.00 = 12.50. Non-numeric quantity text makes BigDecimal
     * throw NumberFormatException.
     */
    public final void recalculateTotal() {
        total = 0D;

        for (int i = 0; i < selectedItems.size(); i++) {
            total = new BigDecimal(total).add(new BigDecimal(selectedItems.get(i).getAmount())).doubleValue();
        }

        total = new BigDecimal(total).multiply(new BigDecimal(view.getQuantityText())).doubleValue();

        BigDecimal totalBigDecimal = new BigDecimal(view.getQuantityText()).multiply(new BigDecimal(price));
        totalBigDecimal = new BigDecimal(total).add(totalBigDecimal);
        total = totalBigDecimal.doubleValue();

        String totalString = MainScreenActivity.currencyFormat.format(totalBigDecimal.doubleValue());
        view.setTotal(totalString);
    }

    /**
     * A code whose decimal form starts with 2 counts as success; other codes show the helper's
     * message unless it is empty.
     */
    @Override
    public void onResponse(String response, int apiFlag, int responseCode) {
        view.clearMessage();

        view.setProcessing(true);

        String responseCodeString = String.valueOf(responseCode);

        if (responseCodeString.startsWith("2")) {
            if (apiFlag == 17) {
                // ITEM DETAILS

                handleDetailsResponse(response);
            }
        } else {
            String message = messageHelper.getStatusErrorMessageFallback(responseCode, response);
            if (message.length() > 0) view.showMessage(message);
        }
    }
}
