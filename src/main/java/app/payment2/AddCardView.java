/*
 * Lets CardPaymentBase read the entered card number, expiry, security code and label, and drive
 * the screen back: icon, expiry hint and text, focus, save state, dialogs, result and navigation.
 * AddCardFragment implements it, and getContext is met by the fragment's inherited method.
 */
package app.payment2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;

import app.base.NativeActionListener;

/**
 * What CardPaymentBase reads from and changes on the add-card screen.
 */
public interface AddCardView extends NativeActionListener {
    void allowBack();

    void setSaveEnabled(boolean enabled);

    String getExpiryText();

    void setCardIcon(int iconRes);

    void setExpirySelection(int length);

    void setSecurityCodeMaxLength(int maxLength);

    void focusSecurityCode();

    void enableExit();

    /**
     * Digits only; the fragment strips spaces and other characters before returning it.
     */
    String getCardNumber();

    void finishWithResult(Intent data);

    String getLabel();

    void setExpiryDisplayText(SpannableString hint);

    Context getContext();

    Activity getHostActivity();

    String getSecurityCode();

    void showErrorDialog(String title, String message);

    void showSecurityCodeInfo();

    void setExpiryDate(String date);

    void openPaymentOptions();

    void clearErrors();

    void hideProgress();

    void dismissView();
}
