/*
 * Animates a container open or closed by setting its layout height on every frame, while a second
 * animator changes every child's alpha. The two animators in each call start together and run
 * independently. When they finish, the height stays at the target value.
 */
package app.util;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public class ViewAnimations {

    public static void expand(final ViewGroup viewGroup, int height, int duration) {
        // Starts from 0, not the current height, so expanding a view that is already open first
        // snaps it to 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, height);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                layoutParams.height = value;

                viewGroup.setLayoutParams(layoutParams);
            }
        });

        animator.setDuration(duration);
        animator.start();

        ValueAnimator animator2 = ValueAnimator.ofFloat(0f, 1f);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).setAlpha((float) animation.getAnimatedValue());
                }
            }
        });

        // Children fade in over the second half only: with duration 300 the fade runs from 150 to
        // 300 ms, after the height is halfway grown. Integer division drops an odd millisecond, so
        // 301 gives a 150 ms delay and a 150 ms fade.
        animator2.setStartDelay(duration / 2);
        animator2.setDuration(duration / 2);

        animator2.start();
    }

    public static void collapse(final ViewGroup viewGroup, int duration) {
        // Starts from the measured height, so the view must already have been measured. The
        // children stay at alpha 0 afterwards until expand fades them back in.
        ValueAnimator animator = ValueAnimator.ofInt(viewGroup.getMeasuredHeight(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                layoutParams.height = value;

                viewGroup.setLayoutParams(layoutParams);
            }
        });

        animator.setDuration(duration);
        animator.start();

        ValueAnimator animator2 = ValueAnimator.ofFloat(1f, 0f);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).setAlpha((float) animation.getAnimatedValue());
                }
            }
        });

        // No start delay, so children fade out during the first half, before the height is halfway
        // shrunk.
        animator2.setDuration(duration / 2);
        animator2.start();
    }
}
