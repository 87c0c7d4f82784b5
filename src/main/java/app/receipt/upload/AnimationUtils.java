/*
 * Slides a ribbons header into view. animateIn fades the right panel from transparent to opaque
 * while moving the top container from a vertical offset back to its laid-out position, both
 * together over 400 ms. A listener on the slide makes the top container visible as the animation
 * starts, so the container can begin hidden.
 */
package app.receipt.upload;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RibbonsHeaderBinding;

public final class AnimationUtils {

    public static final Companion companion = new Companion();

    public static final class Companion {

        public Companion() {
        }

        /**
         * i is the starting translationY in pixels; e.g. 300 starts the container 300 px below its
         * final place and moves it up to 0.
         */
        public final void animateIn(int i, RibbonsHeaderBinding ribbonsHeaderBinding) {

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ribbonsHeaderBinding == null ? null : ribbonsHeaderBinding.rightPanel, View.ALPHA, 0.0f, 1.0f);
            ObjectAnimator animator = ObjectAnimator.ofFloat(ribbonsHeaderBinding == null ? null : ribbonsHeaderBinding.topContainer, "translationY", i, 0.0f);
            animator.addListener(new LayoutVisibilityListener(ribbonsHeaderBinding));

            // The duration set on the AnimatorSet applies to both child animators.
            animatorSet.setDuration(400L);
            animatorSet.playTogether(animator, objectAnimator);
            animatorSet.start();
        }

        private final class LayoutVisibilityListener extends AnimatorListenerAdapter {
            private final RibbonsHeaderBinding binding;

            public LayoutVisibilityListener(RibbonsHeaderBinding ribbonsHeaderBinding) {
                this.binding = ribbonsHeaderBinding;
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                RibbonsHeaderBinding rbb = binding;
                RelativeLayout topContainer = rbb == null ? null : rbb.topContainer;

                if (topContainer != null) {
                    topContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

     }
