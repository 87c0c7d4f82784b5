/*
 * Shows the signup terms text with two tappable phrases. setupText wraps them in a
 * TermsAndConditionSpan and a PrivacyPolicySpan. When drawn, both spans call the static
 * applyStyle, so the link look is set only in applyLinkStyle.
 */
package com.valterix.valterix.newsignup.firebaseui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.valterix.valterix.R;

public final class FirebaseTermsAndCondition extends AppCompatTextView {

    public FirebaseTermsAndCondition(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupText(context);
    }

    public final void setupText(Context context) {
        String termsConditionText = context.getString(R.string.signup_v4_tnc_text);
        SpannableString string = new SpannableString(termsConditionText);
        // The 20 and 14 are the lengths of "Terms and Conditions" and "Privacy Policy", and 33 is
        // Spanned.SPAN_EXCLUSIVE_INCLUSIVE. The string resource must contain both phrases exactly,
        // or indexOf returns -1.
        string.setSpan(new TermsAndConditionSpan(context, this), termsConditionText.indexOf("Terms and Conditions"), termsConditionText.indexOf("Terms and Conditions") + 20, 33);
        string.setSpan(new PrivacyPolicySpan(context, this), termsConditionText.indexOf("Privacy Policy"), termsConditionText.indexOf("Privacy Policy") + 14, 33);
        setText(string);
        // LinkMovementMethod routes taps on the text to the spans' onClick methods.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void applyLinkStyle(TextPaint paint, Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.text_grey));
        paint.setUnderlineText(false);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public static final void applyStyle(FirebaseTermsAndCondition condition, TextPaint paint, Context context) {
        condition.applyLinkStyle(paint, context);
    }
}
