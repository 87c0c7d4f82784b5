/*
 * A text view whose constructor swaps in the shared ValterixApplication.openSansFont after the XML
 * attributes are applied, so that font wins over the layout.
 */
package com.valterix.valterix.newsignup.firebaseui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valterix.valterix.ValterixApplication;

public class FirebaseScreenSubHeader extends AppCompatTextView {
    public FirebaseScreenSubHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(ValterixApplication.openSansFont);
    }
}
