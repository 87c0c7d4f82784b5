/*
 * Runs a timed chain of fades on the views of a PaymentIntermediateBinding and ends by counting a
 * number up in outlineText. fadeOutThenNext is the entry point: it starts a cross-fade, then posts
 * showStep 1500 ms later, and showStep posts revealTotal 1500 ms after that. revealTotal starts
 * the count and the fade-in of relativeFour only when textThree has faded out. RibbonEndListener
 * then tells the registered RibbonCallback that the chain is over. Traced from fadeOutThenNext,
 * the steps start at 0, 1500 and 3000 ms, the count and relativeFour start at 3400 ms, and
 * onSequenceEnd fires at 5300 ms.
 */
package app.payment.checkout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.animation.AnimatorListenerAdapter
import app.ui.binding.PaymentIntermediateBinding
import java.text.DecimalFormat

/**
 * Every view lookup goes through the nullable binding. Listeners read it again through
 * getBinding() when they fire, so they see its value at that moment rather than at the time the
 * animation was built.
 */
class RibbonAnimator(private var binding: PaymentIntermediateBinding?) {
    /**
     * Groups digits in threes using the default locale's separator, so 1234567 becomes "1,234,567"
     * in an English locale.
     */
    private val ribbonsFormat: DecimalFormat = DecimalFormat("###,###,###,###")

    // Callback interface to listen for animation events
    private var callback: RibbonCallback? = null

    // Function to set the callback
    fun setCallback(callback: RibbonCallback) {
        // Only RibbonEndListener reads this, at the very end of the chain; if nothing is set by
        // then, the end notification is silently skipped.
        this.callback = callback
    }

    fun getBinding(): PaymentIntermediateBinding? {
        return this.binding
    }

    fun formatRibbons(count: Int): String {
        val ribbons = ribbonsFormat.format(count.toLong())
        return ribbons
    }

    @SuppressLint("WrongConstant")
    fun showFirstResult() {
        // The 800 ms set on the AnimatorSet applies to both child animators, so lottieTwo fades
        // out while lottieOne fades in.
        val animatorSet = AnimatorSet()
        val objectAnimator1 = ObjectAnimator.ofFloat(
            binding?.lottieTwo, View.ALPHA, 1f, 0f
        )
        val objectAnimator2 = ObjectAnimator.ofFloat(binding?.lottieOne, View.ALPHA, 0f, 1f)
        objectAnimator2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // lottieOne starts at alpha 0, so making it visible at the start does not make it
                // flash.
                getBinding()?.lottieOne?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // lottieFive is hidden here even though this method does not animate it.
                getBinding()?.lottieTwo?.visibility = View.GONE
                getBinding()?.lottieFive?.visibility = View.GONE
            }
        })
        animatorSet.duration = 800
        animatorSet.playTogether(objectAnimator1, objectAnimator2)
        animatorSet.start()
    }

    @SuppressLint("WrongConstant")
    fun fadeOutThenNext(ribbonsReq: Int) {
        val animatorSet = AnimatorSet()
        val objectAnimator1 = ObjectAnimator.ofFloat(
            binding?.lottieTwo, View.ALPHA, 1f, 0f
        )
        val objectAnimator2 = ObjectAnimator.ofFloat(
            binding?.lottieFive, View.ALPHA, 1f, 0f
        )
        val objectAnimator3 = ObjectAnimator.ofFloat(binding?.lottieThree, View.ALPHA, 0f, 1f)
        objectAnimator3.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                getBinding()?.lottieThree?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                getBinding()?.lottieTwo?.visibility = View.GONE
                getBinding()?.lottieFive?.visibility = View.GONE
            }
        })
        animatorSet.duration = 800
        animatorSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3)
        animatorSet.start()
        // The 1500 ms is counted from the start of the 800 ms fade, so showStep begins 700 ms
        // after the fade ends. It runs on the main thread, and nothing here cancels it.
        Handler(Looper.getMainLooper()).postDelayed({ showStep(ribbonsReq) }, 1500)
    }

    @SuppressLint("WrongConstant")
    fun showStep(ribbonsReq: Int) {
        // The dimming of constraintOne and textNine runs alongside the cross-fade below, not
        // before it.
        fadeOutViews()
        val animatorSet = AnimatorSet()
        val objectAnimator1 = ObjectAnimator.ofFloat(
            binding?.lottieThree, View.ALPHA, 1f, 0f
        )
        val objectAnimator2 = ObjectAnimator.ofFloat(
            binding?.lottieFour, View.ALPHA, 0f, 1f
        )
        val objectAnimator3 = ObjectAnimator.ofFloat(
            binding?.textThree, View.ALPHA, 0f, 1f
        )
        // This single listener reveals both lottieFour and textThree, because both of them fade in
        // from alpha 0 together.
        objectAnimator2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                getBinding()?.lottieFour?.visibility = View.VISIBLE
                getBinding()?.textThree?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                getBinding()?.lottieThree?.visibility = View.GONE
            }
        })
        animatorSet.duration = 800
        animatorSet.playTogether(
            objectAnimator1,
            objectAnimator2,
            objectAnimator3
        )
        animatorSet.start()
        // As in fadeOutThenNext, the delay is counted from the start of this 800 ms set.
        Handler(Looper.getMainLooper()).postDelayed({ revealTotal(ribbonsReq) }, 1500)
    }

    // Define the fadeOutViews function
    fun fadeOutViews() {
        // Define the fade-out animation
        val fadeOutAnimation = AlphaAnimation(1.0f, 0.2f)
        // This is a view animation, separate from the property animators: it changes how the views
        // are drawn, not their alpha property.
        fadeOutAnimation.duration = 500 // Define the duration in milliseconds
        fadeOutAnimation.fillAfter = true // Make sure the end state of the animation is kept

        // Apply the fade-out animation to the views
        binding?.constraintOne?.startAnimation(fadeOutAnimation)
        // One AlphaAnimation instance is shared by both views, so both dim from 1.0 to 0.2 over
        // the same 500 ms.
        binding?.textNine?.startAnimation(fadeOutAnimation)
    }

    /**
     * Each frame formats the current value, so a target of 2500 eases from "0" up to "2,500" over
     * the 1000 ms set on the AnimatorSet.
     */
    fun animateCount(ribbonsReq: Int) {
        val animatorSet = AnimatorSet()

        // Create a ValueAnimator to animate from 0 to the target value
        val valueAnimator = ValueAnimator.ofInt(0, ribbonsReq)

        // Set the interpolator to control the animation speed
        valueAnimator.interpolator = AccelerateDecelerateInterpolator()

        // Update the TextView text as the animation progresses
        valueAnimator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            getBinding()?.outlineText?.text = formatRibbons(animatedValue)

        }

        // Add the ValueAnimator to the AnimatorSet
        animatorSet.duration = 1000 // Animation duration in milliseconds
        animatorSet.playTogether(valueAnimator)
        animatorSet.start()
    }


    /**
     * The listener below is on objectAnimator1 alone, so the count and the relativeFour fade wait
     * for textThree's 400 ms fade-out to end.
     */
    fun revealTotal(ribbonsReq: Int) {
        val animatorSet = AnimatorSet()
        val objectAnimator1 = ObjectAnimator.ofFloat(
            binding?.textThree, View.ALPHA, 1f, 0f
        )
        val objectAnimator2 = ObjectAnimator.ofFloat(
            binding?.textTwo, View.ALPHA, 1f, 0f
        )
        objectAnimator1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animateCount(ribbonsReq)
                // Inside the anonymous listener, this would mean the listener itself, so the
                // animator is passed as this@RibbonAnimator.
                val objectAnimator5 = ObjectAnimator.ofFloat(getBinding()?.relativeFour, View.ALPHA, 0f, 1f)
                objectAnimator5.addListener(RibbonEndListener(this@RibbonAnimator))
                objectAnimator5.duration = 400
                objectAnimator5.start()
            }
        })
        animatorSet.duration = 400
        animatorSet.playTogether(objectAnimator1, objectAnimator2)
        animatorSet.start()
    }

    /**
     * This is a nested class rather than an inner one, so it receives the animator explicitly; it
     * reaches both binding and the private callback through that instance.
     */
    class RibbonEndListener(private val ribbons: RibbonAnimator) : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            ribbons.getBinding()?.relativeFour?.visibility = View.VISIBLE
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            // The callback fires 1500 ms after relativeFour has finished fading in.
            Handler(Looper.getMainLooper()).postDelayed({ ribbons.callback?.onSequenceEnd() }, 1500)
        }
    }

    // Callback interface definition
    interface RibbonCallback {
        fun onSequenceEnd()
    }
}
