package app.onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.RewardYourselfBinding;

/**
 * As the fade-in of include8.animationOne starts, this makes it visible and calls playAnimation() on it; it
 * skips both when binding or include8 is null.
 */
public final class ShowImageAndPlayOnStart extends AnimatorListenerAdapter {
    private final RewardYourselfBinding binding;
    public ShowImageAndPlayOnStart(RewardYourselfBinding binding) { this.binding = binding; }
    @Override public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        ImageView v = binding == null || binding.include8 == null ? null : binding.include8.animationOne;
        if (v != null) v.setVisibility(View.VISIBLE);
        if (binding != null && binding.include8 != null && binding.include8.animationOne != null)
            binding.include8.animationOne.playAnimation();
    }
}
