package app.onboarding;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

/**
 * Calls postValue(Boolean.TRUE) on firstStepDone, not a fourth flag, when the animation it is attached to
 * ends.
 */
public final class EmitTrueOnEnd3 extends AnimatorListenerAdapter {
    private final OnboardingViewModel viewModel;
    public EmitTrueOnEnd3(OnboardingViewModel vm) { this.viewModel = vm; }
    @Override public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        viewModel.getFirstStepDone().postValue(Boolean.TRUE);
    }
}
