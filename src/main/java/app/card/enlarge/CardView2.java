/*
 * Declares the screen callbacks the card presenters drive: progress and error display, amount
 * entry feedback, opening URLs in-app or by external Intent, redemption navigation, and reading
 * the selected segment.
 */
package app.card.enlarge;

import android.content.Intent;

import app.cards.OrderListView;

public interface CardView2 extends OrderListView {

    void resetErrors();

    void onRequestSuccess();

    void showAmountLimitReached();

    void hideAmountLimit();

    void setAmountDisplay(double amount);

    void openWebPage(String url, String title);

    void startExternalActivity(Intent intent);

    void showRedeemUnavailable();

    int getSelectedSegment();

    void openRedeemScreen();

    void showServerError();

    void showBalanceInfo();

    void openCodeUrl(String title, String url);

    void hideProgress();

    void showProgress();

    boolean isViewActive();

    void refreshView();
}
