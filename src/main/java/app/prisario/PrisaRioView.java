/*
 * Callbacks the controller uses to update the scan list screen.
 */
package app.prisario;

import app.base.NativeActionListener;

public interface PrisaRioView extends NativeActionListener {
    void refresh();

    void showSyncError(String message);

    void showAdapter(PrisaRioFragment.ScanAdapter adapter);
}
