/*
 * Screen side of the loyalty card detail, driven by LoyaltyCardPresenter. It shows the card and
 * panel list, opens links, sets the pager page, starts tap to pay and relays events. It also
 * supplies the fragment manager for each new pager adapter and the Activity whose UI thread runs
 * the display timers.
 */
package app.card.detail;

import android.app.Activity;
import android.os.Bundle;

import app.giftcard.model.Card;
import app.giftcard.model.LoyaltyCard;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public interface LoyaltyCardView {
    void showCardDetail(LoyaltyCard detail);
    void showCards(ArrayList<Card> cards);

    void openUrl(String url, boolean showTitle);
    void showUrl(String absoluteUrl);
    void openOfferLink(String cardTitle, String absoluteUrl);

    void setCurrentPage(int position);
    void setAdapter(LoyaltyCardPresenter.CardPagerAdapter adapter);

    void startTapToPay(String descriptor);
    void showLoyaltyInfoDialog(LoyaltyCard card);

    void handleActivityResult(Bundle data, int requestCode);
    void sendEvent(String action, String data);
    void resetPanels();
    void resetView();

    FragmentManager getPanelFragmentManager();
    /**
     * A null result when scheduleDisplay runs means that card's display timer does nothing.
     */
    Activity getActivity();
}
