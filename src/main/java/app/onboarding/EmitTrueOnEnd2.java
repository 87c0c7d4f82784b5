package app.onboarding;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

/**
 * Calls postValue(Boolean.TRUE) on thirdStepDone when the animation it is attached to ends.
 */
public final class EmitTrueOnEnd2 extends AnimatorListenerAdapter {
    private final OnboardingViewModel viewModel;
    public EmitTrueOnEnd2(OnboardingViewModel vm) { this.viewModel = vm; }
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        viewModel.getThirdStepDone().postValue(Boolean.TRUE);
    }
}
