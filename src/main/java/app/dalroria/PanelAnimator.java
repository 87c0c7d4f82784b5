package app.dalroria;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.animation.AnimatorListenerAdapter;
import app.ui.binding.ConstraintBaseBinding;
import app.ui.binding.FoyerScreenBinding;
import app.util.MessageUtils;

/**
 * Runs the show animations of a panel over the Foyer screen views.
 *
 * Sequence started by [show]:
 *  1. fadeOutAll      — fades out the left icon (or calls the dismiss listener), bottom bar and caption
 *  2. slideDownHeader — slides the content layout and indicator down into place from above
 *  3. slideLinkUp     — moves the top layout back to its resting position
 *  4. fadeInMain      — fades the tab row in
 *
 * [animateOnDemand] runs the header slide together with the text and tab row animations.
 */
public final class PanelAnimator {

    public static final Companion Companion = new Companion();

    /** Percentage of screen height to translate the header upward during the initial slide. */
    public final int OFFSET_PERCENT = 85;

    // ── Dismiss callback ──────────────────────────────────────────────────────

    /** Callback that replaces the default left-icon fade-out. */
    public interface DismissListener {
        /**
         * Called instead of fading the left icon; when a listener is set, this class leaves that
         * icon's alpha and visibility alone.
         */
        void onDismiss();
    }

    // ── State ─────────────────────────────────────────────────────────────────

    public final FoyerScreenBinding mainViews;
    /**
     * May be null; every read goes through a null check, including the reads inside the animation
     * listeners.
     */
    public final ConstraintBaseBinding altViews;

    /**
     * Null means the default left-icon fade. setDismissListener only accepts a non-null listener,
     * so once one is set it stays in place.
     */
    public DismissListener dismissListener;
    public boolean started;
    /**
     * Set by show and cleared only when slideDownHeader's slide ends, so it stays true for about
     * 1000ms.
     */
    public boolean busy;

    // ── Constructor ───────────────────────────────────────────────────────────

    /**
     * @param mainViews  The full {@link FoyerScreenBinding} — all Foyer screen views are accessed via this object.
     * @param altViews   The views faded out on show (left icon, caption text, bottom bar).
     */
    public PanelAnimator(
            FoyerScreenBinding mainViews,
            @Nullable ConstraintBaseBinding altViews
    ) {
        this.mainViews = mainViews;
        this.altViews  = altViews;
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public void setDismissListener(@NonNull DismissListener listener) {
        this.dismissListener = listener;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * Starts the full show sequence: fades out secondary elements then
     * slides everything into position.
     */
    public void show(@NonNull Resources resources) {
        // Raised before any animator starts, so isBusy already reads true when show returns.
        busy = true;
        // The fade-outs and the slide-in are started in the same call, not chained. They overlap
        // and are staggered only by each animator's own delay.
        fadeOutAll();
        animateIn(resources);
    }

    // ── Animation steps ───────────────────────────────────────────────────────

    public void animateIn(@NonNull Resources resources) {
        // All three start now. From the call, the header runs 0–1000ms, the top layout 0–266ms and
        // the tab row fade 400–800ms.
        slideDownHeader(resources);
        slideLinkUp();
        fadeInMain();
    }

    /**
     * Fades the tab row in after a short delay, then hides the included bar.
     */
    public void fadeInMain() {
        // The 400ms start delay lines this fade up with the end of the 400ms caption and
        // bottom-bar fades.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(
                mainViews == null
                        ? null
                        : mainViews.tabRow,
                "alpha", 0f, 1f
        );
        fadeIn.setStartDelay(400);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(400);
        // The row is made visible when the fade starts; the included bar is hidden only once the
        // fade ends.
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FoyerScreenBinding views = getMainViews();
                View bar = views != null && views.includedBar != null ? views.includedBar.getRoot() : null;
                if (bar != null) {
                    bar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                FoyerScreenBinding views = getMainViews();
                LinearLayout row = views == null ? null : views.tabRow;
                if (row != null) {
                    row.setVisibility(View.VISIBLE);
                }
            }
        });
        fadeIn.start();
    }

    /**
     * Slides [contentLayout] down into place from above the screen, with the
     * indicator starting slightly further up.
     */
    public void slideDownHeader(@NonNull Resources resources) {
        AnimatorSet anim = new AnimatorSet();
        // This is an integer product followed by float division. A 1920px-tall screen gives 1920 *
        // 85 / 100f = 1632px above the resting position.
        float offsetPx = resources.getDisplayMetrics().heightPixels * OFFSET_PERCENT / 100f;

        ObjectAnimator headerAnim = ObjectAnimator.ofFloat(
                mainViews == null
                        ? null
                        : mainViews.contentLayout,
                "translationY", -offsetPx, 0
        );
        // Starts 50 raw pixels, not dp, above the header, e.g. 1682px against 1632px. With the
        // same duration it moves slightly faster.
        ObjectAnimator indicatorAnim = ObjectAnimator.ofFloat(
                mainViews == null
                        ? null
                        : mainViews.indicator,
                "translationY", -offsetPx - 50, 0
        );

        // Tension 1.3 lets both views pass their resting position and then settle back to 0.
        anim.setInterpolator(new OvershootInterpolator(1.3f));
        anim.setDuration(1000);
        anim.addListener(new AnimatorListenerAdapter() {
            /**
             * Clears the busy flag once the slide-down has finished.
             */
            @Override
            public void onAnimationEnd(Animator animation) {
                // This is the only place busy is reset. animateOnDemand also reaches it, even
                // though it never raises the flag.
                busy = false;
            }
        });
        anim.playTogether(headerAnim, indicatorAnim);
        anim.start();
    }

    /** Slides the tab row up from 20dp below its resting position while fading it in. */
    public void slideInSecondary(@NonNull Resources resources) {
        AnimatorSet anim = new AnimatorSet();

        ObjectAnimator slide = ObjectAnimator.ofFloat(mainViews == null ? null : mainViews.tabRow, "translationY",
                MessageUtils.dpToPx(resources, 20), 0);

        ObjectAnimator fade = ObjectAnimator.ofFloat(
                mainViews
                        ==
                        null
                        ? null
                        :
                        mainViews.tabRow,
                "alpha",
                0f, 1f
        );

        // When run from animateOnDemand, this starts after the 1000ms header slide and runs
        // 1200–2000ms. The set's duration and interpolator replace the children's own.
        anim.setStartDelay(1200);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(800);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                FoyerScreenBinding views = getMainViews();
                LinearLayout row = views == null ? null : views.tabRow;
                if (row != null) {
                    row.setVisibility(View.VISIBLE);
                }
            }
        });
        anim.playTogether(slide, fade);
        anim.start();
    }

    /** Slides the title and detail text upward from 20dp below, with a staggered fade-in. */
    public void animateTextIn(@NonNull Resources resources) {
        AnimatorSet anim = new AnimatorSet();
        ObjectAnimator detailSlide = ObjectAnimator.ofFloat(
                mainViews
                        == null
                        ? null
                        : mainViews.detailText, "translationY",
                MessageUtils.dpToPx(resources, 20), 0
        );
        ObjectAnimator
                detailFade = ObjectAnimator.ofFloat(
                        mainViews
                                ==
                                null
                                ? null
                                :
                                mainViews.detailText,
                        "alpha",
                        0f, 1f
                );
        ObjectAnimator titleSlide = ObjectAnimator.ofFloat(
                mainViews == null ? null : mainViews.titleText, "translationY",
                MessageUtils.dpToPx(resources, 20), 0
        );
        ObjectAnimator titleFade = ObjectAnimator.ofFloat(
                mainViews
                        ==
                        null
                        ?
                        null
                        :
                        mainViews.titleText,
                "alpha",
                0f, 1f
        );

        // The set's 800ms applies to all four children, but each keeps its own delay. The title
        // fade therefore runs 1300–2100ms and the rest 1200–2000ms.
        titleFade.setStartDelay(100);
        anim.setStartDelay(1200);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(800);
        // Both texts become visible from this single listener on the title fade.
        titleFade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                FoyerScreenBinding views = getMainViews();
                TextView detail = views == null ? null : views.detailText;
                if (detail != null) {
                    detail.setVisibility(View.VISIBLE);
                }
                FoyerScreenBinding titleViews = getMainViews();
                TextView title = titleViews == null ? null : titleViews.titleText;
                if (title != null) {
                    title.setVisibility(View.VISIBLE);
                }
            }
        });
        anim.playTogether(detailSlide, detailFade, titleSlide, titleFade);
        anim.start();
    }

    /**
     * Runs the header slide, text and tab row animations only when [isOnDemand] is true.
     */
    public void animateOnDemand(boolean isOnDemand, @NonNull Resources resources) {
        // When false, nothing runs and busy keeps its current value.
        if (isOnDemand) {
            slideDownHeader(resources);
            animateTextIn(resources);
            slideInSecondary(resources);
        }
    }

    /** Moves the top layout back to its resting vertical position. */
    public void slideLinkUp() {
        // Given one value, the animator reads the current translationY as the start value, so a
        // layout already at 0 does not move.
        ObjectAnimator slide = ObjectAnimator.ofFloat(
                mainViews
                        ==
                        null
                        ?
                        null
                        : mainViews.topLayout, "translationY",
                0f
        );
        slide.setDuration(266);
        slide.setInterpolator(new DecelerateInterpolator());
        slide.start();
    }

    // ── Fade helpers ──────────────────────────────────────────────────────────

    /** Fades out the left icon, bottom bar and caption text. */
    public void fadeOutAll() {
        dismissPanel();
        fadeOutPrimary();
        fadeOutText();
    }

    /** Fades out the left icon, or delegates to the dismiss listener if one is set. */
    public void dismissPanel() {
        if (dismissListener == null) {
            // No duration or interpolator is set, so the platform defaults apply (300ms), unlike
            // the 400ms caption and bar fades.
            ObjectAnimator fade = ObjectAnimator.ofFloat(
                    altViews == null ? null : altViews.imgLeft, "alpha", 1, 0
            );
            fade.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ConstraintBaseBinding views = getAltViews();
                    ImageView icon = views == null ? null : views.imgLeft;
                    if (icon != null) {
                        icon.setVisibility(View.INVISIBLE);
                    }
                }
            });
            fade.start();
        } else
            dismissListener.onDismiss();
    }

    /** Fades out the caption text over 400ms. */
    public void fadeOutText() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(altViews == null ? null : altViews.labelLabel, "alpha", 1, 0);
        fade.setInterpolator(new DecelerateInterpolator());
        fade.setDuration(400);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ConstraintBaseBinding views = getAltViews();
                TextView caption = views == null ? null : views.labelLabel;
                if (caption != null) {
                    caption.setVisibility(View.INVISIBLE);
                }
            }
        });
        fade.start();
    }

    /** Fades out the bottom bar over 400ms. */
    public void fadeOutPrimary() {
        ObjectAnimator fade = ObjectAnimator.ofFloat(
                altViews == null ? null : altViews.rowHeading,
                "alpha", 1, 0
        );
        fade.setDuration(400);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ConstraintBaseBinding views = getAltViews();
                RelativeLayout bar = views == null ? null : views.rowHeading;
                if (bar != null) {
                    // INVISIBLE rather than GONE keeps the faded views' layout space, so the rest
                    // of the screen does not shift.
                    bar.setVisibility(View.INVISIBLE);
                }
            }
        });
        fade.start();
    }

    // ── Accessors (used inside listeners) ────────────────────────────────────

    public FoyerScreenBinding getMainViews() {
        return mainViews;
    }

    public ConstraintBaseBinding getAltViews() {
        return altViews;
    }

    // ── Companion ─────────────────────────────────────────────────────────────

    public static final class Companion {
        public Companion() {
        }
    }
}
