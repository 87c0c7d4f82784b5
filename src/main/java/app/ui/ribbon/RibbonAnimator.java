/*
 * Drives one static ValueAnimator that rewrites a TextView's text on every frame as a
 * digit-grouped number followed by a ribbon image span. Because the animator is shared, starting
 * on any view cancels the previous run. An attach-state listener stops the run when the view
 * leaves the window and starts it again when the view returns. The static methods at the bottom
 * delegate to the companion instance.
 */
package app.ui.ribbon;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.text.DecimalFormat;

public final class RibbonAnimator {

    /**
     * Shared by every caller. Holds the most recently started animator, or null after a detach
     * stopped it.
     */
    public static ValueAnimator animator;

    /**
     * Groups digits in threes, so 99999 formats as 99,999 with the default locale's grouping
     * separator.
     */
    public static final DecimalFormat amountFormat = new DecimalFormat("###,###,###,###");

    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() { }

        // Counts the text up and down endlessly, followed by the ribbon image.
        public final void startAnimation(TextView view) {
            // Cancels the previous run so that only one animator drives text at a time.
            if (getAnimator() != null) {
                ValueAnimator animator = getAnimator();
                Intrinsics.checkNotNull(animator);
                animator.cancel();
            }
            // Values run from 0 to 99999 over 10 seconds, then reverse, repeating without end.
            ValueAnimator animator = ValueAnimator.ofInt(0, 99999);
            RibbonAnimator.setAnimator(animator);
            animator = getAnimator();
            Intrinsics.checkNotNull(animator);
            animator.setDuration(10000L);
            animator = getAnimator();
            Intrinsics.checkNotNull(animator);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator = getAnimator();
            Intrinsics.checkNotNull(animator);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator = getAnimator();
            Intrinsics.checkNotNull(animator);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator = getAnimator();
            Intrinsics.checkNotNull(animator);
            animator.addUpdateListener((ValueAnimator animation) -> {
                // Appends the tag that createImageSpan swaps for the drawable, so 12,345 becomes
                // 12,345 <image>.
                view.setText(createImageSpan(Intrinsics.stringPlus(getAmountFormat().format(animation.getAnimatedValue()), " <image>")));
            });
            animator = getAnimator();
            Intrinsics.checkNotNull(animator);
            // Captures this run's animator so the detach handler can tell whether a later start
            // has replaced it.
            final ValueAnimator started = animator;
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private boolean stoppedOnDetach;

                @Override
                public void onViewAttachedToWindow(View v) {
                    // Restarts only when this listener stopped the run. It removes itself first
                    // because startAnimation registers a fresh listener.
                    if (stoppedOnDetach) {
                        v.removeOnAttachStateChangeListener(this);
                        startAnimation(view);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // If a newer animator is current, or this one was already cancelled (for
                    // example by setAnimating with false), the listener just removes itself.
                    if (getAnimator() == started && started.isRunning()) {
                        started.cancel();
                        RibbonAnimator.setAnimator(null);
                        stoppedOnDetach = true;
                    } else {
                        v.removeOnAttachStateChangeListener(this);
                    }
                }
            });
            animator.start();
        }

        // Replaces the "<image>" tag with the small ribbon drawable.
        public final Spannable createImageSpan(String fullText) {
            SpannableString spannable = new SpannableString(fullText);
            ImageSpan imageSpan = new ImageSpan(ValterixApplication.appContext, R.drawable.ic_ribbon_small, ImageSpan.ALIGN_BOTTOM);
            // Only the first < counts. In 12,345 <image> it sits at index 7, so the span covers 7
            // to 14, the seven characters of the tag. Text with no < gives -1, and setSpan then
            // throws.
            int index1 = StringsKt.indexOf(fullText, "<", 0, false);
            int index2 = index1 + "<image>".length();
            spannable.setSpan(imageSpan, index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannable;
        }
        public final void setAnimating(View view, boolean animate) {
            Intrinsics.checkNotNullParameter(view, "view");
            if (animate) {
                // The view must be a TextView, or the cast throws ClassCastException.
                startAnimation((TextView) view);
            } else if (getAnimator() != null) {
                ValueAnimator animator = getAnimator();
                Intrinsics.checkNotNull(animator);
                // Cancelling leaves the static reference set, so the detach listener later sees a
                // stopped animator and removes itself.
                animator.cancel();
            }
        }

        public final void setProgressSafely(SeekBar seekBar, int progress) {
            Intrinsics.checkNotNullParameter(seekBar, "seekBar");
            // Only Resources.NotFoundException is caught and printed; other exceptions from
            // setProgress still propagate.
            try {
                seekBar.setProgress(progress);
            } catch (Resources.NotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static final ValueAnimator getAnimator() {
        return animator;
    }

    public static final DecimalFormat getAmountFormat() {
        return amountFormat;
    }

    public static final void setAnimator(ValueAnimator valueAnimator) {
        animator = valueAnimator;
    }

    public static final void toggleAnimation(View view, boolean animate) {
        companion.setAnimating(view, animate);
    }


    public static final void setProgressSafely(SeekBar seekBar, int progress) {
        companion.setProgressSafely(seekBar, progress);
    }
}
