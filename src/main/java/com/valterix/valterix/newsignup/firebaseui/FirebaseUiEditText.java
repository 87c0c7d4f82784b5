/*
 * A text input field whose constructor sets ValterixApplication.openSansBoldFont as its typeface,
 * after the XML attributes are applied.
 */
package com.valterix.valterix.newsignup.firebaseui;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.valterix.valterix.ValterixApplication;

public class FirebaseUiEditText extends TextInputEditText {
    public FirebaseUiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ValterixApplication.openSansBoldFont);
    }
}
