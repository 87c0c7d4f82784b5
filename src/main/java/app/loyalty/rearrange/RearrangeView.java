/*
 * What the rearrange presenter needs from its screen; the loading, message and refresh calls come
 * through OrderListView.
 */
package app.loyalty.rearrange;

import android.app.AlertDialog;
import android.content.Context;

import app.cards.OrderListView;
import app.giftcard.model.LoyaltyCard;

import java.util.List;

public interface RearrangeView extends OrderListView {
    void showDialog(AlertDialog dialog);
    Context getContext();
    void leaveScreen();
    List<LoyaltyCard> getCards();
    void navigateBack();
}
