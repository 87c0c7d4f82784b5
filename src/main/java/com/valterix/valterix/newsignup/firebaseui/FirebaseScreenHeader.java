/*
 * A text view that, once built from layout XML, sets its typeface to the shared
 * ValterixApplication.openSansBoldFont, replacing any typeface given in the XML.
 */
package com.valterix.valterix.newsignup.firebaseui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valterix.valterix.ValterixApplication;

public class FirebaseScreenHeader extends AppCompatTextView {
    public FirebaseScreenHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ValterixApplication.openSansBoldFont);
    }
}
