/*
 * Adds an Android Context accessor to the OrderListView contract.
 */
package app.merchant.search;

import android.content.Context;

import app.cards.OrderListView;

public interface SearchHost extends OrderListView {

    Context getContext();
}
