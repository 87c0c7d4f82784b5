/*
 * Sets include8.animationTwo to GONE once its 250 ms fade-out in playIntroAnimation ends, which is
 * when the delayed fade-in of animationOne is due to begin.
 */
package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

public final class HideImageOnEnd extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    public HideImageOnEnd(RewardYourselfBinding binding) { this.binding = binding; }
    @Override public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // A null binding or a null include8 leaves v null, so nothing is hidden.
        ImageView v = binding == null || binding.include8 == null ? null : binding.include8.animationTwo;
        if (v != null) v.setVisibility(View.GONE);
    }
}
