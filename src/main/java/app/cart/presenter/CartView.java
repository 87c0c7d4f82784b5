/*
 * Declares what CartPresenter asks of its screen: text and visibility setters taking View
 * constants, row builders for option groups, and lookups for the next row index, quantity text and
 * host Activity. A null Activity makes the presenter skip rendering item details.
 */
package app.cart.presenter;

import android.app.Activity;

import app.base.NativeActionListener;
import app.giftcard.model.TransactionSummary;

import org.json.JSONArray;
import org.json.JSONException;

public interface CartView extends NativeActionListener {
    void setTitle(String title);
    void setCurrency(String currency);
    void setQuantity(String quant);
    void setNoteText(String noteText);
    void setNoteVisibility(int visibility);
    void setItemsVisibility(int visibility);
    void setEmptyVisibility(int visibility);
    void setDisclaimer(String disclaimer);
    void setTotal(String total);

    void addItem(TransactionSummary priceModel);
    void addItems(JSONArray priceModels, int listIndex, int nextIndex) throws JSONException;
    void addSectionHeader(String section);
    void addSeparator();

    int getNextIndex();
    String getQuantityText();
    Activity getActivity();

    void showLoading();
    void setProcessing(boolean processing);
    void clearMessage();

    void refreshCart();

    @Override
    void hasLocationPermission();
}
