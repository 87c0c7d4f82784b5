/*
 * Screen contract that CartPresenter drives: loading, retry, messages, product and grouped reward
 * lists, cart totals, the product detail screen and the session callback.
 */
package app.cart;

import android.app.Activity;
import android.os.Bundle;

import app.cards.OrderListView;
import app.giftcard.model.CartItem;
import app.giftcard.model.RewardDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface CartView extends OrderListView {
    void showRetry();

    void openProductDetail(Bundle args);

    @Override
    void showMessage(String message);

    void setLoading(boolean value);

    void showProducts(ArrayList<CartItem> products);

    void showGroups(List<String> listDataHeader, HashMap<String, ArrayList<RewardDetails>> listDataChild);

    /**
     * May return null; the presenter checks for this and then skips its UI work.
     */
    Activity getActivity();

    void setItemCount(String itemCount);

    void showContent();

    void setTotal(String s);

    void refreshCartView();

    void onSessionReady(String sessionId);
}
