/*
 * Callbacks the scan presenter uses: showing results, payments, messages and PC scans, opening
 * links, managing loading, the dialog and the offline queue, and reaching the host activity and
 * fragment.
 */
package app.scanner;

import android.app.Activity;

import app.base.NativeActionListener;
import app.cards.CardFeedFragment;

import org.json.JSONObject;

public interface ScanView extends NativeActionListener {

    void showScanResult(String string, String lastScan);

    void startPayment(JSONObject jsonObject);

    void showLocationHelp(String title, String message);

    void openLink(String lastScan);

    void hideLoading();

    void refreshQueue();

    CardFeedFragment getHostFragment();

    void showPayment(JSONObject jsonObject);

    void dismissDialog();

    Activity getActivity();

    void showPcScan(String string);
}
