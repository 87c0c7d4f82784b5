/*
 * Turns the digits typed into the birthday field into display text and decides when a date can be
 * submitted. It keeps the day, month and year strings restored from the fragment's arguments and
 * styles text with TextAppearanceSpan using the view's context. Separator insertion and date
 * checks go to DateValidator. On each edit it restyles the title, rewrites the input with
 * separators, moves the cursor to the end and enables or disables submit; on submit it parses the
 * title text and either returns the date or shows an error.
 */
package app.birthday;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;

import app.parse.DateFormatter;
import common.Logger;

public class BirthdayPresenter {

    public BirthdayView view;
    public DateValidator validator;
    public DateFormatter analytics;

    public String dayText;
    public String monthText;
    public String yearText;

    public BirthdayPresenter(DateValidator validator, BirthdayView view) {
        this.validator = validator;
        this.view = view;
        analytics = new DateFormatter();
    }

    /**
     * Over "DD / MM / YYYY", the letter runs at 0-2, 4-7 and 9-14 are gray and the " /" pairs at
     * 2-4 and 7-9 are black.
     */
    public SpannableString getPlaceholder() {
        SpannableString ss = new SpannableString("DD / MM / YYYY");
        ss.setSpan(new TextAppearanceSpan(view.getHostContext(), R.style.textGray), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(view.getHostContext(), R.style.black), 2, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(view.getHostContext(), R.style.textGray), 4, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(view.getHostContext(), R.style.black), 7, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(view.getHostContext(), R.style.textGray), 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Stays empty when any restored part is null, because joinDate then returns null; otherwise
     * text such as "05 / 01 / 1990" is styled black throughout.
     */
    public SpannableString getFormattedDate() {
        SpannableString ss = new SpannableString("");
        String dateText = validator.joinDate(dayText, monthText, yearText);
        if (dateText != null) {
            ss = new SpannableString(dateText);
            applyDayStyle(ss, dateText.length());
        }
        return ss;
    }

    public final void applyDayStyle(SpannableString spannableString, int end) {
        spannableString.setSpan(new TextAppearanceSpan(view.getHostContext(), R.style.black), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Month goes through formatMonth, which adds one, so the stored value is zero-based. A missing
     * key reads as 0, which formatDay and formatYear turn into null.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int dayInt = savedInstanceState.getInt("day");
            int monthInt = savedInstanceState.getInt("month");
            int yearInt = savedInstanceState.getInt("year");
            dayText = validator.formatDay(dayInt);
            monthText = validator.formatMonth(monthInt);
            yearText = validator.formatYear(yearInt);
        }
    }

    /**
     * Pads the typed text with the rest of the template. Example: "05 / 1" (6 chars) gets "M /
     * YYYY", giving "05 / 1M / YYYY"; the typed part is black, the rest gray, and the separators
     * at 3-5 and 8-10 are set black again.
     */
    public SpannableString formatInput(String input) {
        String placeholder = "DD / MM / YYYY".substring(input.length(), "DD / MM / YYYY".length());
        String stringToShow = input + placeholder;

        Logger.log("~~stringToShow", "stringToShow =" + stringToShow);
        SpannableString ss = new SpannableString(stringToShow);

        applyDayStyle(ss, input.length());
        applyPlaceholderStyle(ss, input.length());
        applySeparatorStyle(ss);

        return ss;
    }

    public final void applyPlaceholderStyle(SpannableString spannableString, int start) {
        spannableString.setSpan(new TextAppearanceSpan(view.getHostContext(), R.style.textGray), start, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void applySeparatorStyle(SpannableString spannableString) {
        spannableString.setSpan(new TextAppearanceSpan(view.getHostContext(), R.style.black), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextAppearanceSpan(view.getHostContext(), R.style.black), 8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void trackScreenView() {
        ValterixApplication.logScreenView(view.getHostActivity(), "Birthday Screen", BirthdayFragment.class.getSimpleName());
    }

    /**
     * The title holds a full date here only because onInputChanged enables submit after
     * validateInput returns null; an empty result from the re-check means the date passed.
     */
    public void onSubmit() {
        String dob = view.getEnteredText();
        String[] dateCredential = dob.split(" / ");
        int day = Integer.parseInt(dateCredential[0]);
        int month = Integer.parseInt(dateCredential[1]);
        int year = Integer.parseInt(dateCredential[2]);
        String result = validator.validateBirthDate(day, month, year);
        if (result.equalsIgnoreCase("")) {
            view.hideError();
            view.proceedWithDate(dob);
        } else {
            view.showError4(result);
        }

    }

    /**
     * validateInput gives three cases: null for a valid complete date, an empty string for
     * unfinished text (submit disabled with no message shown), or a message to show.
     */
    public void onInputChanged(CharSequence s) {
        SpannableString formattedSs = formatInput(s.toString());
        view.setFormattedText(formattedSs);

        String newText = validator.addSeparators(s.toString());
        view.setDateInput(newText);
        view.setCursorPosition(newText.length());

        String errorMessage = validator.validateInput(s.toString());
        if (errorMessage == null) {
            view.hideError();
            view.enableSubmit();
        } else {
            if (!"".equals(errorMessage)) {
                view.showError4(errorMessage);
            }
            view.disableSubmit();
        }
    }
}
