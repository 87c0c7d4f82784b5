/*
 * Callbacks the presenter uses to drive the history screen, added to those inherited from
 * NativeActionListener.
 */
package payhistory;

import android.os.Bundle;
import android.widget.BaseAdapter;

import app.base.NativeActionListener;

public interface PayHistoryView extends NativeActionListener {
    void showPaymentDetail(Bundle extras);
    void enableList();
    void showEmptyState3();

    void setAdapter(BaseAdapter adapter);
}
