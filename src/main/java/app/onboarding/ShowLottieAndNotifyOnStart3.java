package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

/**
 * As the fade-in starts, this shows fourthAnimation, calls playAnimation() on it, then hands it an
 * EmitTrueOnEnd3 whose end callback sets firstStepDone. A null binding or view skips all three.
 */
public final class ShowLottieAndNotifyOnStart3 extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    private final OnboardingViewModel viewModel;
    public ShowLottieAndNotifyOnStart3(RewardYourselfBinding binding, OnboardingViewModel vm) {
        this.binding = binding;
        this.viewModel = vm;
    }
    @Override public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        ImageView v = binding == null ? null : binding.sparkle2;
        if (v != null) v.setVisibility(View.VISIBLE);
        if (binding != null && binding.sparkle2 != null)
            binding.sparkle2.playAnimation();
        if (binding != null && binding.sparkle2 != null)
            binding.sparkle2.addAnimatorListener(new EmitTrueOnEnd3(viewModel));
    }
}
