/*
 * Inflates a ribbon layout into itself and plays a timed intro when startAnimations is called. The
 * container fades in, then the first icon scales up with an overshoot and keeps rocking back and
 * forth. The constructor sets binding, and every animation reads its targets from it. The timeline
 * runs from the start call: the fade lasts from 300 to 600 ms, the pop from 500 to 1000 ms, and
 * rocking starts at 500 ms and never stops.
 */
package com.valterix.valterix.receiptscan.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RibbonsAnimatingBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.text.DecimalFormat;

public final class RibbonsAnimatingView extends RelativeLayout {

    public static final Companion Companion = new Companion(null);

    public RibbonsAnimatingBinding binding;

    public final DecimalFormat numberFormat = new DecimalFormat("###,###,###,###");

    /**
     * Starts as an empty animator that is never started; startAnimations replaces it with the
     * endless rocking animator.
     */
    public ObjectAnimator rotationAnimator = new ObjectAnimator();

    public AnimationListener animationListener;

    public interface AnimationListener {
    }

    public RibbonsAnimatingView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RibbonsAnimatingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        inflateBinding(context);
    }

    public static final RibbonsAnimatingBinding getBinding(RibbonsAnimatingView view) {
        return view.binding;
    }

    public final void inflateBinding(Context context) {
        // Gives the view full-size layout params when none are set, before the layout is inflated
        // into it.
        if (getLayoutParams() == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // attachToRoot is true, so the inflated layout becomes this view's child, not a separate
        // root.
        binding = RibbonsAnimatingBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public final void startAnimations() {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(binding != null ? binding.container : null, "alpha", 0.0f, 1.0f);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            // Makes the container visible when the delayed fade begins, so a container that starts
            // hidden appears at alpha 0 and fades up instead of popping in.
            @Override public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                RibbonsAnimatingBinding binding = RibbonsAnimatingView.getBinding(RibbonsAnimatingView.this);
                RelativeLayout relativeLayout = binding != null ? binding.container : null;
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(VISIBLE);
                }
            }
        });
        objectAnimator.setStartDelay(300);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        AnimatorSet animatorSet = new AnimatorSet();

        RibbonsAnimatingBinding binding = this.binding;
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(binding != null ? binding.iconOne : null, "scaleX", 0.1f, 1.0f);
        RibbonsAnimatingBinding binding2 = this.binding;
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(binding2 != null ? binding2.iconOne : null, "scaleY", 0.1f, 1.0f);

        RibbonsAnimatingBinding binding3 = this.binding;
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(binding3 != null ? binding3.iconOne : null, "alpha", 0.0f, 1.0f);
        // The overshoot carries the scale past 1.0 before it settles, which gives the pop-in
        // effect; the interpolator applies to all three child animators.
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setStartDelay(500);
        animatorSet.setDuration(500);
        animatorSet.playTogether(objectAnimatorAlpha, objectAnimatorX, objectAnimatorY);
        animatorSet.start();

        ObjectAnimator rotationAnimator =
                ObjectAnimator.ofFloat(binding != null ? binding.iconOne : null, "rotation", 12.0f);
        this.rotationAnimator = rotationAnimator;
        rotationAnimator.setDuration(250);
        rotationAnimator.setRepeatMode(ValueAnimator.REVERSE);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setStartDelay(500);
        rotationAnimator.start();
    }

    public final void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
