package app.prisario;

import app.base.NativeActionListener;

/**
 * refresh() redraws the rows after the shared scan list changes.
 */
public interface PrisaRioView extends NativeActionListener {
    void refresh();

    void showError3(String message);

    void showAdapter(PrisaRioFragment.ScanAdapter adapter);
}
