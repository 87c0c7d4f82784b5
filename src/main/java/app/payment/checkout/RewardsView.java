/*
 * Operations a checkout screen offers to the code driving it: messages, toasts, recipient
 * suggestions, a wallet PaymentsClient bottom sheet, errors and payment results, plus toggling
 * ribbons, refreshing rewards and hiding the loader.
 */
package app.payment.checkout;

import android.content.Context;

import app.base.NativeActionListener;

import com.google.android.gms.wallet.PaymentsClient;

import java.util.List;

import org.json.JSONObject;

public interface RewardsView extends NativeActionListener {

    Context getContext();
    void setRibbonsVisible(boolean visible);
    void showMessage(String message);
    void showSuggestions(List<String> recipients);
    void showToast(String message);
    void showBottomSheet(PaymentsClient client);
    void refreshRewards();
    void showError();
    void hideLoader();
    void showPaymentResult(JSONObject response);
}
