package app.cards;

import android.view.View;

import app.giftcard.model.Card;

import e.h.a.d.v.m_2;
import e.h.b.k.o_2;

import java.util.List;

/**
 * View contract for an order list. It covers loading, empty, error, title and subtitle states, and
 * one view per card.
 */
public interface OrderListView {
    void clearItems();

    void updateSelection(boolean success, m_2 merchant);

    void showSubtitle(String gmtCreated);

    List<String> extractLabels(o_2 imageValues);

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
