/*
 * Callbacks the order-history presenter uses to update the list, its empty state and detail
 * navigation.
 */
package app.orderhistory;

import android.os.Bundle;
import android.widget.BaseAdapter;

import app.base.NativeActionListener;

public interface OrderHistoryView extends NativeActionListener {
    void enableList();
    void openOrderDetail(Bundle bundles);
    void setAdapter(BaseAdapter adapter);
    void showNoHistory();
}
