package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

/**
 * As the fade-in starts, this shows thirdAnimation, calls playAnimation() on it, then hands it an
 * EmitTrueOnEnd2 whose end callback sets thirdStepDone. A null binding or view skips all three.
 */
public final class ShowLottieAndNotifyOnStart2 extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    private final OnboardingViewModel viewModel;
    public ShowLottieAndNotifyOnStart2(RewardYourselfBinding binding, OnboardingViewModel vm) {
        this.binding = binding;
        this.viewModel = vm;
    }
    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        ImageView v = binding == null ? null : binding.sparkle;
        if (v != null) v.setVisibility(View.VISIBLE);
        if (binding != null && binding.sparkle != null)
            binding.sparkle.playAnimation();
        if (binding != null && binding.sparkle != null)
            binding.sparkle.addAnimatorListener(new EmitTrueOnEnd2(viewModel));
    }
}
