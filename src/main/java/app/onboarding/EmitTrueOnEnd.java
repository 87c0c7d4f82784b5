package app.onboarding;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

/**
 * Calls postValue(Boolean.TRUE) on secondStepDone when the animation it is attached to ends.
 */
public final class EmitTrueOnEnd extends AnimatorListenerAdapter {
    private final OnboardingViewModel viewModel;
    public EmitTrueOnEnd(OnboardingViewModel viewModel) { this.viewModel = viewModel; }
    @Override public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        viewModel.getSecondStepDone().postValue(Boolean.TRUE);
    }
}
