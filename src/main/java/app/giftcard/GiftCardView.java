/*
 * Callbacks a gift card screen implements so presenting code can show loading, messages, toasts,
 * receipts and dialogs, go back, and reach the Android Context.
 */
package app.giftcard;

import android.app.AlertDialog;
import android.content.Context;

import app.base.NativeActionListener;
import app.checkout.giftcard.PurchaseSummary;

public interface GiftCardView extends NativeActionListener {

    void showLoading2();

    void showMessage(String title, String message);
    void showReceipt(PurchaseSummary model, boolean needReceipt);

    Context getContext();

    void showToast(String message);

    void onBackPressed();

    void showDialog(AlertDialog.Builder builder);
}
