/*
 * Defines the display calls that CheckoutPresenter makes on the checkout screen: payment list and
 * totals, cart rows, loading and empty states, dialogs, and navigation. Visibility ints take View
 * constants, and getActivity may return null, in which case the presenter skips dialogs and
 * UI-thread work.
 */
package app.checkout;

import android.app.Activity;
import android.app.AlertDialog;

import app.base.NativeActionListener;
import app.giftcard.model.CartItem;
import app.payment.data.PaymentOption;

import java.util.ArrayList;

public interface CheckoutView extends NativeActionListener {

    // --- DISPLAY ---
    void showMethods(ArrayList<PaymentOption> payments);

    void setTotalText(String total);

    void setSubtotalText(String subtotal);

    void showSelectedPayment(PaymentOption selectedPayment);

    void setFeeVisibility(int visibility);

    void setFeeText(int visibility, String feeText);

    void setContentVisibility(int visibility);

    void setReceiptVisibility(int visibility);

    void refreshScreen();

    // *************************************************************************************
    // ** Shopping cart
    // *************************************************************************************
    void clearCartView();

    /**
     * The tag is the item's index in the cart list.
     */
    void addCartItemView(CartItem cartItem, int tag);

    void notifyCartChanged();

    // --- STATE ---

    void setEmptyState(boolean isEmpty);

    /**
     * The presenter calls this with true after a selection and after finished requests, and with
     * false before sending a payment.
     */
    void setLoading(boolean isLoading);

    // --- ALERTS, TOAST AND DIALOGS ---

    void showAlert(AlertDialog.Builder alertBuilder);

    void showResultDialog(String title, String description, boolean isResult);

    void showFeeNotice(String message);

    void setFeeWarning(boolean isWarning);

    // --- NAVIGATION ---

    Activity getActivity();

    void navigateToConfirmation();

    void openTarget(String dalroRiaId, String payload);

    void openDalroRia();
}
