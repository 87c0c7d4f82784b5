/*
 * An input field that enables a nearby button only while its text is not blank. The constructor
 * posts initButton to the main looper 200 ms later, because the parent chain does not exist yet
 * during construction. initButton focuses the field, shows the keyboard, finds the button and only
 * then adds the text watcher. Each later edit clears the surrounding TextInputLayout's error and
 * updates the button's enabled state.
 */
package com.valterix.valterix.newsignup.firebaseui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.ValterixApplication;

import java.util.Objects;

public class FirebaseUiEditTextMain extends TextInputEditText {

    public final Context context;
    public Button button;

    public FirebaseUiEditTextMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scheduleInit();
        setTypeface(ValterixApplication.openSansBoldFont);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                ((TextInputLayout) getParent().getParent()).setError(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateButtonFromText(s.toString());
        }
    };

    private void initButton() {
        this.requestFocus();
        showKeyboard();
        // The button is looked up among the children of the layout that holds this field's TextInputLayout
        LinearLayout parentLayout = (LinearLayout) this.getParent().getParent().getParent().getParent();
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            if (parentLayout.getChildAt(i) instanceof Button) {
                this.button = (Button) parentLayout.getChildAt(i);
                addTextChangedListener(this.textWatcher);
                updateButtonFromText(Objects.requireNonNull(getText()).toString());
                // Only the first Button child is wired. If none is found, no watcher is added and
                // no button is ever changed.
                return;
            }
        }
    }

    private void updateButtonFromText(String s) {
        setButtonImage(s);
    }

    private void setButtonImage(String s) {
        if (this.button != null)
            this.button.setEnabled(s.trim().length() != 0);
    }

    public final void scheduleInit() {
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(this::initButton, 200);
    }

    public void showKeyboard() {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
