/*
 * Sets the close button to GONE when the fade-out it listens to ends, after its alpha has reached
 * zero, so the button no longer takes layout space; showTopAnimation uses it.
 */
package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.Button;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

public final class HideButtonOnEnd extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    public HideButtonOnEnd(RewardYourselfBinding binding) { this.binding = binding; }
    @Override public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // A null binding or null button skips the hide.
        Button b = binding == null ? null : binding.closeButton;
        if (b != null) b.setVisibility(View.GONE);
    }
}
