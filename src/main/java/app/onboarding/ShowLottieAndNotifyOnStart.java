package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

/**
 * As the fade-in starts, this shows topAnimation, calls playAnimation() on it, then hands it an EmitTrueOnEnd
 * whose end callback sets secondStepDone. A null binding or view skips all three.
 */
public final class ShowLottieAndNotifyOnStart extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    private final OnboardingViewModel viewModel;
    public ShowLottieAndNotifyOnStart(RewardYourselfBinding binding, OnboardingViewModel vm) {
        this.binding = binding;
        this.viewModel = vm;
    }
    @Override public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        ImageView v = binding == null ? null : binding.imageAnimation;
        if (v != null) v.setVisibility(View.VISIBLE);
        if (binding != null && binding.imageAnimation != null) binding.imageAnimation.playAnimation();
        if (binding != null && binding.imageAnimation != null)
            binding.imageAnimation.addAnimatorListener(new EmitTrueOnEnd(viewModel));
    }
}
