/*
 * A clickable span for the terms phrase. A tap starts TermsAndConditionActivity with only the
 * terms-screen flag set, and updateDrawState hands the paint to
 * FirebaseTermsAndCondition.applyStyle so this link matches the privacy link.
 */
package com.valterix.valterix.newsignup.firebaseui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valterix.valterix.activities.TermsAndConditionActivity;

import app.util.StringConstants;

public final class TermsAndConditionSpan extends ClickableSpan {
    public final Context context;
    public final FirebaseTermsAndCondition condition;

    public TermsAndConditionSpan(Context context, FirebaseTermsAndCondition condition) {
        this.context = context;
        this.condition = condition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, TermsAndConditionActivity.class);
        intent.putExtra(StringConstants.termsConditionScreenKey, true);
        context.startActivity(intent);
    }

    /**
     * Without calling super, the default underlined link colour of ClickableSpan is replaced by
     * applyLinkStyle's grey, bold, non-underlined style.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        FirebaseTermsAndCondition.applyStyle(condition, ds, context);
    }
}
