/*
 * Animates a TextView's number from one integer to another and fades views in or out, as helpers
 * that fragment subclasses inherit. animateCount drives a ValueAnimator whose update listener
 * writes each intermediate value, grouped by formatNumber, into the view, and only the latest
 * counter is kept in the animator field. fadeOut and fadeIn run half-second alpha animations whose
 * listeners set the view GONE once the fade out ends and VISIBLE as the fade in starts.
 */
package account.profile

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import android.animation.AnimatorListenerAdapter
import app.cards.CardFeedFragment
import java.text.DecimalFormat

open class CountUpAnimator : CardFeedFragment() {

    private var animator: ValueAnimator? = null
    private var isAnimating = false

    /**
     * Groups digits in threes, so 1234567 formats as "1,234,567" with the default locale's
     * grouping separator.
     */
    private val formatter = DecimalFormat("###,###,###,###")


    fun animateCount(from: Int, to: Int, duration: Int, view: TextView?) {
        isAnimating = true
        // Each call replaces the held reference; an earlier animator is ended first so it stops updating.
        animator?.end()
        animator = ValueAnimator.ofInt(from, to)
        animator?.interpolator = AccelerateDecelerateInterpolator()
        animator?.duration = duration.toLong()
        animator?.addUpdateListener { animation ->
            if (view != null)
                view.text = formatNumber(animation.animatedValue as Int)
        }
        animator?.addListener(NoOpAnimatorListener())
        animator?.start()
    }

    fun formatNumber(value: Int): String {
        return formatter.format(value)
    }

    fun fadeOut(view: View?) {
        val fade = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f)
        fade.duration = 500
        fade.startDelay = 0
        // Hiding at the end turns the fully transparent view GONE, so it no longer takes layout
        // space.
        fade.addListener(HideOnEndListener(view))
        fade.start()
    }

    fun fadeIn(view: View?) {
        val fade = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        fade.duration = 500
        fade.startDelay = 0
        // Visibility is set at the start, so a view that was GONE can be seen as its alpha rises
        // from 0.
        fade.addListener(ShowOnStartListener(view))
        fade.start()
    }

    class NoOpAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
        }
    }

    class HideOnEndListener(private val view: View?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view?.setVisibility(View.GONE)
        }
    }

    class ShowOnStartListener(private val view: View?) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            view?.setVisibility(View.VISIBLE)
        }
    }
}
