/*
 * Sets the close button to GONE when the fade-out it listens to ends, so the transparent button
 * stops taking layout space; showFourthAnimation attaches this one.
 */
package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.Button;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

public final class HideButtonOnEnd4 extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    public HideButtonOnEnd4(RewardYourselfBinding binding) { this.binding = binding; }
    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // A null binding or null button skips the hide.
        Button v = binding == null ? null : binding.closeButton;
        if (v != null) v.setVisibility(View.GONE);
    }
}
