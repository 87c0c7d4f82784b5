/*
 * Sets lottieSparkle01 to GONE once the fade-out started by crossfadeToSecondAnimation ends, as
 * lottieSparkle02's delayed fade-in is due.
 */
package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

public final class HideViewOnEnd extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    public HideViewOnEnd(RewardYourselfBinding binding) { this.binding = binding; }
    @Override public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // A null binding skips the hide.
        ImageView v = binding == null ? null : binding.lottieSparkle01;
        if (v != null) v.setVisibility(View.GONE);
    }
}
