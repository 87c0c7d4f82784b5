package app.mobile.core.cardlist;

import app.giftcard.model.QrCodeItem;
import app.cards.OrderListView;

import java.util.ArrayList;

/**
 * Interface for card view
 */
public interface CardListView extends OrderListView {

    /**
     * Show list of cards
     *
     * @param cards Cards in array list
     */
    void showCards(ArrayList<QrCodeItem> cards);
}
