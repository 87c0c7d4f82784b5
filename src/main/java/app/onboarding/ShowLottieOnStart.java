package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

/**
 * As the fade-in of firstAnimation starts, this makes it visible and calls playAnimation() on it; a null
 * binding or view skips both.
 */
public final class ShowLottieOnStart extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    public ShowLottieOnStart(RewardYourselfBinding binding) { this.binding = binding; }
    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        ImageView v = binding == null ? null : binding.lottieSparkle01;
        if (v != null) v.setVisibility(View.VISIBLE);
        if (binding != null && binding.lottieSparkle01 != null)
            binding.lottieSparkle01.playAnimation();
    }
}
