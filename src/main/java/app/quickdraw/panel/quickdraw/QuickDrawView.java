/*
 * Calls QuickDrawPresenter uses to drive its screen: show one of four layouts, refresh ribbons,
 * add a panel view and build a view for a Card, plus inherited native actions.
 */
package app.quickdraw.panel.quickdraw;

import android.view.View;

import app.base.NativeActionListener;
import app.giftcard.model.Card;

/**
 * Interface definition for the presenter.
 */
public interface QuickDrawView extends NativeActionListener {

    void showContent();
    void showLoyaltyCard();
    void refreshRibbons();
    void showLoading3();

    void addView(View innerPanel);
    void setupQuickDraw();
    View createItemView(Card card);
}
