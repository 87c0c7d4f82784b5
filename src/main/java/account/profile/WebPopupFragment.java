/*
 * Fragment that shows a web page in a popup that slides and fades in. onCreate takes the title and
 * URL from the arguments, or uses built-in defaults when there are none. onCreateView inflates the
 * binding, and onViewCreated wires the close icon and calls showPopup. The headerDivider's
 * visibility serves as the popup-visible flag: title, URL and slide-in apply only while it is
 * hidden, and slide-out only while it is visible. When the slide-out ends, the host activity
 * finishes.
 */
package account.profile;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import common.Logger;
import app.ui.binding.TermsConditionBinding;
import android.animation.AnimatorListenerAdapter;
import app.cards.CardFeedFragment;

import com.valterix.valterix.activities.MainScreenActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class WebPopupFragment extends CardFeedFragment {
    /**
     * Duration in milliseconds for both the slide-in and the slide-out; the 500-pixel slide
     * distance is set separately in the animators.
     */
    public final int animationDuration = 500;
    public String screenTitle = "";
    public String webUrl = "";
    /**
     * Assigned in onCreateView and dereferenced without null checks, so the popup methods must run
     * only while the view exists.
     */
    public TermsConditionBinding binding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.binding.iconImage.setOnClickListener((click) -> onCloseClick(this, click));
        showPopup(this.screenTitle, this.webUrl);
    }

    public static final void onCloseClick(WebPopupFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.close();
    }

    public final TermsConditionBinding getBinding() {
        return this.binding;
    }

    /**
     * 0 is View.VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    public final boolean isPopupVisible() {
        return this.binding.headerDivider.getVisibility() == 0;
    }

    /**
     * The order matters: title and URL must be set while the popup is still hidden, because
     * animateIn makes it visible and both setters then do nothing.
     */
    public final void showPopup(String title, String url) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(url, "url");
        this.setTitleText(title);
        this.loadUrl(url);
        this.animateIn();
    }

    /**
     * about:blank is loaded first because loadUrl accepts it even while the popup is visible; this
     * empties the page before it slides out.
     */
    public final void close() {
        this.loadUrl("about:blank");
        this.animateOut();
    }

    public final void setTitleText(String title) {
        if (!this.isPopupVisible()) {
            this.binding.titleText.setText(title);
        }
    }

    public final void loadUrl(String url) {
        // Example: while the popup is visible, a page URL is ignored, but "ABOUT:BLANK" still
        // loads because the comparison ignores case.
        if (StringsKt.equals("about:blank", url, true) || !this.isPopupVisible()) {
            Logger.debug("~~popupweburl", "url = " + url);
            this.binding.webView.loadUrl(url);
        }
    }

    public final void animateIn() {
        if (!this.isPopupVisible()) {
            // Slides the content from 500 pixels below its place up to 0 while the content and
            // divider fade from 0 to 1.
            ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(this.binding.contentLayout, "translationY", new float[]{500.0F, 0.0F});
            Intrinsics.checkNotNullExpressionValue(translateAnimation, "ofFloat(binding!!.rlGiftCardWebContainer, \"translationY\", 500F, 0F)");
            ObjectAnimator alphaAccessor = ObjectAnimator.ofFloat(this.binding.contentLayout, "alpha", new float[]{0.0F, 1.0F});
            Intrinsics.checkNotNullExpressionValue(alphaAccessor, "ofFloat(binding!!.rlGiftCardWebContainer, \"alpha\", 0F, 1F)");
            ObjectAnimator imageAlphaAccessor = ObjectAnimator.ofFloat(this.binding.headerDivider, "alpha", new float[]{0.0F, 1.0F});
            Intrinsics.checkNotNullExpressionValue(imageAlphaAccessor, "ofFloat(binding!!.giftCardImageBlurredImage, \"alpha\", 0F, 1F)");
            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(new Animator[]{(Animator)translateAnimation, (Animator)alphaAccessor, (Animator)imageAlphaAccessor});
            animation.setDuration((long)this.animationDuration);
            animation.start();
            // Visibility is set as soon as the animation starts, so isPopupVisible is true at
            // once, and a repeated showPopup during the 500 ms is ignored.
            this.binding.contentLayout.setVisibility(View.VISIBLE);
            this.binding.headerDivider.setVisibility(View.VISIBLE);
        }
    }

    public final void animateOut() {
        if (this.isPopupVisible()) {
            // Each animator has a single value, so it runs from the view's current value to that
            // target.
            ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(this.binding.contentLayout, "translationY", new float[]{500.0F});
            Intrinsics.checkNotNullExpressionValue(translateAnimation, "ofFloat(binding!!.rlGiftCardWebContainer, \"translationY\", 500F)");
            ObjectAnimator alphaAccessor = ObjectAnimator.ofFloat(this.binding.contentLayout, "alpha", new float[]{0.0F});
            Intrinsics.checkNotNullExpressionValue(alphaAccessor, "ofFloat(binding!!.rlGiftCardWebContainer, \"alpha\", 0F)");
            ObjectAnimator imageAlphaAccessor = ObjectAnimator.ofFloat(this.binding.headerDivider, "alpha", new float[]{0.0F});
            Intrinsics.checkNotNullExpressionValue(imageAlphaAccessor, "ofFloat(binding!!.giftCardImageBlurredImage, \"alpha\", 0F)");
            AnimatorSet animation = new AnimatorSet();
            animation.playTogether(new Animator[]{(Animator)translateAnimation, (Animator)alphaAccessor, (Animator)imageAlphaAccessor});
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(@NotNull Animator animation) {
                    Intrinsics.checkNotNullParameter(animation, "animation");
                    // The views are hidden only at the end of the animation, so isPopupVisible
                    // stays true throughout the fade-out.
                    WebPopupFragment.this.getBinding().contentLayout.setVisibility(View.GONE);
                    WebPopupFragment.this.getBinding().headerDivider.setVisibility(View.GONE);
                    Activity activity = WebPopupFragment.this.getActivity();
                    if (activity != null) {
                        // Closing the popup also ends the host activity whenever the fragment is
                        // still attached.
                        activity.finish();
                    }

                }
            });
            animation.setDuration((long)this.animationDuration);
            animation.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing key gives an empty string; the built-in defaults below apply only when
            // there are no arguments at all.
            String title = bundle.getString(MainScreenActivity.EXTRA_PAGE_TITLE, "");
            Intrinsics.checkNotNullExpressionValue(title, "bundle.getString(MainScreenActivity.KEY_SCREEN_TITLE, Constants.EMPTY_STRING)");
            this.screenTitle = title;
            String web = bundle.getString(MainScreenActivity.URL_KEY, "");
            Intrinsics.checkNotNullExpressionValue(web, "bundle.getString(MainScreenActivity.KEY_WEBVIEW_URL,Constants.EMPTY_STRING)");
            this.webUrl = web;
        } else {
            this.screenTitle = "Terms & Conditions";
            this.webUrl = "https://www.app-host.example/termsconditions?inapp=true&hidetitle=true";
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        TermsConditionBinding inflated = TermsConditionBinding.inflate(inflater, container, false);
        this.binding = inflated;
        return inflated == null ? null : inflated.getRoot();
    }
}
