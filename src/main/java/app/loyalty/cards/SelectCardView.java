/*
 * Callbacks the presenter uses to drive the card list screen: showing and hiding progress, setting
 * the adapter, opening a card and reaching the host activity.
 */
package app.loyalty.cards;

import android.app.Activity;
import android.widget.BaseAdapter;

import app.base.NativeActionListener;
import app.giftcard.model.LoyaltyCard;

public interface SelectCardView extends NativeActionListener{
    void showProgress();

    void setAdapter(BaseAdapter adapter);

    void hideProgress();

    void openCard(LoyaltyCard loyaltyCard);

    Activity getHostActivity();

}
