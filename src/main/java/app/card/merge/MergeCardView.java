/*
 * Screen contract for the merge presenter, adding confirmation, closing and host-activity access
 * to the inherited list view.
 */
package app.card.merge;

import android.app.Activity;

import app.cards.OrderListView;

public interface MergeCardView extends OrderListView {

    void showConfirmation(String message, String phone);
    void finish();

    Activity getActivity();

    @Override
    void showPair(String title, String message);
}
