package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

/**
 * As the fade-in of secondAnimation starts, this makes it visible and calls playAnimation() on it; a null
 * binding or view skips both.
 */
public final class ShowViewAndPlayOnStart extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    public ShowViewAndPlayOnStart(RewardYourselfBinding binding) { this.binding = binding; }
    @Override public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        ImageView v = binding == null ? null : binding.lottieSparkle02;
        if (v != null) v.setVisibility(View.VISIBLE);
        if (binding != null && binding.lottieSparkle02 != null)
            binding.lottieSparkle02.playAnimation();
    }
}
