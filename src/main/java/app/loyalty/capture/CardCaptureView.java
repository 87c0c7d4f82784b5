/*
 * Adds leaving the add flow and supplying a Context to OrderListView.
 */
package app.loyalty.capture;

import android.content.Context;

import app.cards.OrderListView;

public interface CardCaptureView extends OrderListView {
    void dismissAddFlow();

    Context getContext();
}
