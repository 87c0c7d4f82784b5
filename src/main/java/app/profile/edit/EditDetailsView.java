/*
 * Declares the screen operations the presenter drives: setters that fill form fields, getters it
 * reads back when comparing or saving, and calls for errors, progress, dialogs and navigation.
 * Further calls the presenter makes, such as extractLabels, refreshList and showSubtitle, come
 * from the OrderListView it extends.
 */
package app.profile.edit;

import android.app.AlertDialog;
import android.content.Context;

import app.cards.OrderListView;

public interface EditDetailsView extends OrderListView {
    void setFirstName(String name);

    /**
     * Receives 0, 0, 0 when the birth date text is empty.
     */
    void setBirthDate(int day, int currentMonth, int currentYear);

    String getBirthDate();

    String getFirstName();

    String getMiddleName();

    String getLastName();

    String getEmail();

    void setMiddleName(String middleName);

    void setEmail(String email);

    /**
     * addDivider is true when an earlier field already failed in the same validation pass.
     */
    void showPostcodeError(String error, boolean addDivider);

    void showEmailError(String error, boolean addDivider);

    void showDialog(AlertDialog dialog);

    void setPhoneNumber(String number);

    /**
     * The presenter fills this field from the session's gender value.
     */
    void setLastName(String gender);

    void setSelectedGender(String gender);

    void setInstagramName(String handleName);

    void setTwitterName(String handleName);

    void setPostcode(String postcode);

    void setAltPostcode(String postcode);

    void setBirthDateText(String date);

    void goBack();

    Context getContext();

    String getInstagramName();

    String getTwitterName();

    String getPostcode();

    String getAltPostcode();

    String getSelectedGender();

    void showProgress();

    void hideProgress();

    void hideItemCount();

    void showAltPostcodeError(String s, boolean b);

    void showItemCount(int size);

    void showRecentLoginRequired();
}
