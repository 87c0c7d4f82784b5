/*
 * Declares the callbacks BirthdayPresenter uses to restyle the title, rewrite the input, move the
 * cursor, show or hide errors, toggle submit and return the chosen date.
 */
package app.birthday;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;

import app.cards.OrderListView;

public interface BirthdayView extends OrderListView {
    void setFormattedText(SpannableString stringToShow);
    String getEnteredText();
    void setCursorPosition(int length);
    void showError4(String errorMessage);
    void hideError();
    Context getHostContext();
    Activity getHostActivity();
    void enableSubmit();
    void disableSubmit();
    void proceedWithDate(String dob);
    void setDateInput(String newText);
}
