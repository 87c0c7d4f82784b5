package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import app.callbacks.SimpleAnimatorListener;
import app.ui.binding.RewardYourselfBinding;

/**
 * Sets firstAnimation GONE when its fade-out ends; a null binding or view makes this a no-op.
 */
public final class HideViewOnEnd extends SimpleAnimatorListener {
    private final RewardYourselfBinding binding;
    public HideViewOnEnd(RewardYourselfBinding binding) { this.binding = binding; }
    @Override public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        ImageView v = binding == null ? null : binding.firstAnimation;
        if (v != null) v.setVisibility(View.GONE);
    }
}
