/*
 * Declares the callbacks a presenter uses to drive the establishment order screen. They cover
 * progress and dialogs, cart edits and badge counts, and menu rows with header and footer views.
 * They also cover establishment and reward display, the order code and establishment id, and
 * saving or restoring state through a Bundle. Because it extends NativeActionListener, an
 * implementer must also handle those callbacks. getActivity exposes the host activity to callers
 * that hold only the view.
 */
package app.establishment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.base.NativeActionListener;
import app.giftcard.model.LoyaltySettings;
import app.giftcard.model.RewardState;
import noticeboard.NoticeBoardFragment;

import java.util.ArrayList;

public interface OrderTabsView extends NativeActionListener {

    void showProgress();

    void hideProgress();

    void showErrorDialog();

    void showBadgeCount(int totalQuantity);

    void showMenuItems(ArrayList<RewardState> menuItems);

    void clearCart();

    void updateItemQuantity(int position, int quantity);

    void removeCartItem(int position);

    boolean isCartEmpty();

    void showMessage(String message);

    void showSignInPrompt();

    void dismissDialog();

    void setRefreshEnabled(boolean isRefreshEnabled);

    void showEstablishment(LoyaltySettings loyaltySettings);

    void showNoRewards();

    String getOrderCode();

    void setOrderCode(String eventId);

    void updateProgress(LoyaltySettings loyaltySettings);

    void addHeaderView(LinearLayout menuRow);

    void setTabIndex(int ordersTab);

    void addMenuRow(LinearLayout menuRow, RewardState currentItem, boolean areOrdersDisabled);

    Activity getActivity();

    void addFooterView(View footer);

    void showAlert(String key, String val);

    void showRetry();

    void showStatusCode(int statusCode);

    void saveOrderSession(long parseLong, String eventId);

    void refreshDisplay();

    void showDialogFragment(NoticeBoardFragment footer);

    void setEstablishmentId(long eventId);

    void restoreState(Bundle arguments);

    ArrayList<String> getRewardCodes(long l);

    void showCachedResult(String eventId, long l);

    void showEmptyCart();

    void saveState(Bundle outState);

    void openCheckout();

    void showOrderConfirmation();

    void restoreOrderState(Bundle arguments);

    void setBadge(int i);

    void showPromoCode(String eventId);

    void finishOrder();

    void showOrderingStatus(String text);

    void hideAddPanel();
}
