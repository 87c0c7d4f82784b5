/*
 * Declares the callbacks a list screen implements so that other code can drive it. These cover
 * loading indicators, titles, subtitles, messages and errors, clearing, refreshing or emptying the
 * list, building a view for a card, and extracting labels from a signed-in Firebase user.
 */
package app.cards;

import android.view.View;

import app.giftcard.model.Card;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

public interface OrderListView {
    void clearItems();

    void updateSelection(boolean success, PaymentsClient merchant);

    void showSubtitle(String gmtCreated);

    List<String> extractLabels(FirebaseUser imageValues);

    void hideLoading();

    void showMessage(String detailMessage);

    void showLoading();

    View createItemView(Card card);

    void showEmptyState();

    void showError(String message);

    void showTitle(String displayName);

    void refreshList();

    void showPair(String formattedTokens, String currency);
}
