/*
 * Calls the presenter makes on its screen: list delivery, empty-state visibility, load start and
 * finish, redraws, and the host activity for UI-thread work.
 */
package app.orders;

import android.app.Activity;

import app.cards.OrderListView;
import app.giftcard.model.RewardCategory;

import java.util.ArrayList;

public interface OrdersView extends OrderListView {
    void showOrders(ArrayList<RewardCategory> orders);
    void setEmptyViewVisibility(int visibility);

    Activity getHostActivity();

    void onLoadStarted();
    void onLoadFinished();
    void onDataChanged();
}
