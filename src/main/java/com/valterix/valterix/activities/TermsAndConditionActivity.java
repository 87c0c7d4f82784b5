/*
 * Shows one WebPopupFragment in fragmentLayout. The launch extras are passed to it only when their
 * page title is exactly "Privacy Policy", a case-sensitive match. Otherwise the fragment starts
 * with no arguments.
 */
package com.valterix.valterix.activities;

import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valterix.valterix.R;
import com.valterix.valterix.base.BaseActivity;

import kotlin.text.StringsKt;

import account.profile.WebPopupFragment;
import app.util.UiUtils;

public final class TermsAndConditionActivity extends BaseActivity {
    public final void replaceFragment(Fragment fragment, String tag, boolean addToStack, int animationType) {
        // Does nothing unless the activity is resumed; animation type 1 slides horizontally, 2
        // slides vertically, and any other value sets no custom animation.
        if (isResumed) {
            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (animationType == 1) {
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                } else if (animationType == 2) {
                    transaction.setCustomAnimations(R.anim.slide_up_in, R.anim.slide_up_out, R.anim.slide_down_in, R.anim.slide_down_out);
                }
                transaction.setTransition(4097);
                // Stacked fragments are added on top of the current one so that back can return to
                // it, while unstacked ones replace it.
                if (addToStack) {
                    transaction.addToBackStack(null);
                    transaction.add(R.id.fragmentLayout, fragment, tag);
                } else {
                    transaction.replace(R.id.fragmentLayout, fragment, tag);
                }
                if (!UiUtils.isActivityUnusable(this)) {
                    transaction.commit();
                } else {
                    // An unusable activity commits while allowing state loss, and any
                    // IllegalStateException from the transaction is printed and swallowed.
                    transaction.commitAllowingStateLoss();
                }
            } catch (IllegalStateException exception) {
                exception.printStackTrace();
            }
        }
    }

    public final void showTermsFragment(WebPopupFragment webPopupFragment) {
        String simpleName = webPopupFragment.getClass().getSimpleName();
        replaceFragment(webPopupFragment, simpleName, false, 0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.terms_condition_activity_screen);
        WebPopupFragment webPopupFragment = new WebPopupFragment();
        Bundle extras = getIntent().getExtras();
        // Only the privacy policy page receives the launch extras.
        if (StringsKt.equals(extras == null ? null : extras.getString(MainScreenActivity.EXTRA_PAGE_TITLE), "Privacy Policy", false)) {
            webPopupFragment.setArguments(getIntent().getExtras());
        }
        showTermsFragment(webPopupFragment);
    }
}
