/*
 * A clickable span for the privacy phrase. A tap starts TermsAndConditionActivity with the
 * terms-screen flag, a page title and a web address as extras. Drawing defers to the owning
 * FirebaseTermsAndCondition for the link style.
 */
package com.valterix.valterix.newsignup.firebaseui;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.TermsAndConditionActivity;

import app.util.StringConstants;

public final class PrivacyPolicySpan extends ClickableSpan {

    public final Context context;
    public final FirebaseTermsAndCondition condition;

    public PrivacyPolicySpan(Context context, FirebaseTermsAndCondition condition) {
        this.context = context;
        this.condition = condition;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, TermsAndConditionActivity.class);
        intent.putExtra(StringConstants.termsConditionScreenKey, true);
        // The title and URL extras are the only difference from the intent built by
        // TermsAndConditionSpan.
        intent.putExtra(MainScreenActivity.EXTRA_PAGE_TITLE, "Privacy Policy");
        intent.putExtra(MainScreenActivity.URL_KEY, "https://www.loyaltyapp.example/privacypolicy?inapp=true&hidetitle=true");
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        FirebaseTermsAndCondition.applyStyle(condition, ds, context);
    }
}
