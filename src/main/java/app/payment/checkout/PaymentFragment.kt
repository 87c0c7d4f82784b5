/*
 * Drives a checkout screen through a loading state, a success or failure result, and Google Pay
 * with Stripe tokenisation. The presenter supplies amounts and status text and calls back through
 * the view methods here, which switch to the UI thread before touching the binding. A six-second
 * timer makes the cancel button usable. Success stops polling and plays the ribbon sequence, then
 * collapses the card and app bar and opens payment history. showError starts an offline animation
 * loop: dim the labels, blink three icons, fade the labels back in, and repeat while the fragment
 * is still added.
 */
package app.payment.checkout

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import androidx.fragment.app.FragmentManager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.card.MaterialCardView
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import com.valterix.valterix.base.BaseActivity

import com.facebook.drawee.backends.pipeline.Fresco

import app.net.api.ApiClient
import app.base.NativeActionHandler
import android.animation.AnimatorListenerAdapter
import app.payment.GooglePayHelper
import app.ui.binding.PaymentIntermediateBinding
import app.util.SoundPlayer
import app.util.UiUtils

import java.math.BigDecimal
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

import org.json.JSONObject

/**
 * Payment fragment that shows the payment progress, the result and its animations
 */
class PaymentFragment : NativeActionHandler(), RewardsView,
    View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Nullable so the view methods, which may be called from other threads, use safe calls and do
     * nothing without a view.
     */
    private var binding: PaymentIntermediateBinding? = null
    /**
     * Created in onCreateView; calling anything that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: PaymentPresenter
    private var mainHandler: Handler? = null
    /**
     * Set only by refreshRewards; animateOfflineIconSecond reads it to decide whether the second
     * offline icon plays.
     */
    private var isOffline = false
    /**
     * Only one timer is kept; startTimeout cancels the previous one before replacing it.
     */
    private var timeoutTimer: Timer? = null
    private var decorView: View? = null
    /**
     * Stays true while the payment is pending, so pressing the button logs a user cancellation;
     * both result screens clear it so pressing DONE logs nothing.
     */
    private var isCancellable = true
    /**
     * Built from the binding in onCreateView; drives the ribbon and first-result animations.
     */
    private lateinit var animationHandler: RibbonAnimator

    companion object {
        /**
         * The JSON string is stored under "info" in the arguments, which onCreateView hands to the
         * presenter through setNotificationData.
         */
        fun newInstance(jsonData: String) =
            PaymentFragment().apply {
                val b = Bundle()
                b.putString("info", jsonData)
                setArguments(b)
        }
    }

    /**
     * Marks the screen as offline and then runs the full success flow on the UI thread.
     */
    override fun refreshRewards() {
            isOffline = true
            runOnUiThreadSafely {
                onPaymentSuccessUi()
            }
    }

    fun isOfflineMode(): Boolean {
        return isOffline
    }

    /**
     * Posts the amount update to the UI thread, since the presenter may call this from a
     * background thread.
     */
    @SuppressLint("SetTextI18n")
    override fun showSuggestions(totalPayableAmount: List<String>) {
        runOnUiThreadSafely {
            updateAmountDisplay(totalPayableAmount)
        }

    }

    /**
     * Element 0 fills the main amount and element 1 the trailing part, padded to two characters.
     * For example ["12", "5"] shows "12" and "50", ["12", "25"] shows "12" and "25", and ["12"]
     * shows "12" and "00"; an empty list shows "0" and "00".
     */
    private fun updateAmountDisplay(totalPayableAmount: List<String?>) {
        if (totalPayableAmount.isNotEmpty()) {
            val seven = totalPayableAmount[0] ?: "0"
            binding?.textEight?.text = seven
        } else {
            binding?.textEight?.text = "0"
        }

        if (totalPayableAmount.size > 1) {
            val zeroTwo = totalPayableAmount[1].let { suggestion ->
                if ((suggestion?.length ?: 0) <= 1) "${suggestion}0" else suggestion
            }
            binding?.textSix?.text = zeroTwo
        }
        else {
            binding?.textSix?.text = "00"
        }

    }

    /**
     * Routes presenter status text to the status label on the UI thread.
     */
    override fun showMessage(loadingStatusText: String) {
        runOnUiThreadSafely {
            setStatusTextOnUi(loadingStatusText)
        }

    }

    private fun setStatusTextOnUi(message: String) {
        binding?.textNine?.text = message
    }

    override fun showToast(message: String?) {
        runOnUiThreadSafely {
            showErrorText(message)
        }

    }

    /**
     * Shows the message in the error label and makes it visible; the label is never hidden again
     * here.
     */
    private fun showErrorText(message: String?) {
        binding?.textOne?.text = message
        binding?.textOne?.visibility = View.VISIBLE
    }

    /**
     * Both presenter values are divided by 100 before being sent to Google Pay. For example amount
     * 1250 and surcharge 75 give 12.5, 0.75 and a total of 13.25; a surcharge of 0 or less gives
     * 0.0 and the total equals the base.
     */
    override fun showBottomSheet(paymentsClient: com.google.android.gms.wallet.PaymentsClient) {

        val baseAmount: Double = BigDecimal(presenter.amount).divide(BigDecimal(100)).toDouble()
        val surchargeAmount: Double
        val totalAmount: Double
        if (presenter.surcharge > 0) {
            surchargeAmount = BigDecimal(presenter.surcharge).divide(BigDecimal(100)).toDouble()
            totalAmount = BigDecimal(baseAmount).add(BigDecimal(surchargeAmount)).toDouble()
        } else {
            surchargeAmount = 0.0
            totalAmount = baseAmount
        }

        val descriptor = presenter.descriptor

        val paymentDataRequest = GooglePayHelper.buildPaymentDataRequest(
            baseAmount,
            surchargeAmount,
            totalAmount,
            descriptor
        )

        // A null request starts nothing. Otherwise the result comes back through onActivityResult,
        // so the request code 533 must match the one checked there.
        paymentDataRequest?.let {
            com.google.android.gms.wallet.AutoResolveHelper.resolveTask(
                paymentsClient.loadPaymentData(it),
                requireActivity(),
                533
            )
        }
    }

    /**
     * Passes the selection and client straight to the presenter.
     */
    override fun updateSelection(selected: Boolean, paymentsClient: com.google.android.gms.wallet.PaymentsClient) {

        presenter.setPaymentsClient(selected, paymentsClient)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated before the presenter and RibbonAnimator are created, because
        // RibbonAnimator takes it and later calls update it.
        mainHandler = Handler(Looper.getMainLooper())
        binding = PaymentIntermediateBinding.inflate(inflater, container, false)
        
        // Initialize presenter with MVP pattern
        presenter = PaymentPresenter(this, MerchantParser())
        // The presenter reads this fragment's arguments here, before the timeout starts and before
        // onViewCreated shows the loading state using presenter text.
        presenter.setNotificationData(getArguments())
        startTimeout()
        animationHandler = RibbonAnimator(binding)
        // Assumes the hosting activity is a BaseActivity; any other host makes this cast throw.
        GooglePayHelper.initializeGooglePay(getActivity() as BaseActivity, this)
        binding?.textSeven?.setTypeface(ValterixApplication.robotoRegularFont, Typeface.BOLD)

        binding?.textEight?.setTypeface(ValterixApplication.robotoMediumAltFont, Typeface.BOLD)

        binding?.textSix?.setTypeface(ValterixApplication.robotoBoldFont, Typeface.BOLD)

        decorView = getActivity()!!.window?.decorView

        // Listen for app bar offset changes
        binding?.appBar?.addOnOffsetChangedListener(this)
        return binding?.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set first; bindClickListeners then also puts the screen into its loading
        // state.
        setScreenTitle(MainScreenActivity.payScreenKey)
        bindClickListeners()
    }

    /**
     * Apart from wiring the button, this is where the processing UI first appears.
     */
    private fun bindClickListeners() {
        binding?.textFive?.setOnClickListener(this)
        showLoadingState()
    }

    /**
     * The button reads CANCEL while pending; the failure and success paths later change it to
     * DONE.
     */
    private fun showLoadingState() {
        // Show the processing message with the loading image
        showStatusImage(R.drawable.rpay_loading)
        SoundPlayer.playSound(R.raw.payment_processing)
        showMessage(presenter.processingStatus)
        setStatusColor(R.color.valterixPayLoadingBgColor2)
        setPayButtonText("CANCEL")
    }

    /**
     * Skips the work when the activity is unusable, and a missing resource is only printed, not
     * rethrown.
     */
    private fun showStatusImage(id: Int) {
        try {
            if (!UiUtils.isActivityUnusable(getActivity())) {
                val uri: Uri? = getActivity()?.let { UiUtils.getResourceUri(it, id) }
                Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build()
            }

        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The status bar is set to a matching colour only for the error, loading and success
     * backgrounds; other colours leave it unchanged.
     */
    private fun setStatusColor(color: Int) {

        when (color) {
            R.color.valterixPayErrorBgColor -> {
                UiUtils.setStatusBarColor(getActivity(), androidx.core.content.ContextCompat.getColor(getActivity()!!, R.color.valterixPayFailedBgColorStatus))
            }

            R.color.valterixPayLoadingBgColor2 -> {
                UiUtils.setStatusBarColor(getActivity(), androidx.core.content.ContextCompat.getColor(getActivity()!!, R.color.valterixPayLoadingBgColorStatus))
            }

            R.color.valterixPaySuccessBgColor -> {
                UiUtils.setStatusBarColor(getActivity(), androidx.core.content.ContextCompat.getColor(getActivity()!!, R.color.valterixPaySuccessBgColorStatus))
            }

        }

        // Every call animates from the loading colour, so the loading call itself animates from
        // one colour to the same colour.
        val startColor: Int = androidx.core.content.ContextCompat.getColor(getActivity()!!, R.color.valterixPayLoadingBgColor2)
        val endColor: Int = androidx.core.content.ContextCompat.getColor(getActivity()!!, color)

        // Blends the two ARGB colours over 500 ms, applying each frame to both background views.
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
        colorAnimation.duration = 500

        colorAnimation.addUpdateListener { animator ->
            val color = animator.animatedValue as Int
            binding?.constraintTwo?.setBackgroundColor(color)
            binding?.linearTwo?.setBackgroundColor(color)
        }

        colorAnimation.start()

    }

    /**
     * Grows or shrinks a card's layout height toward a fixed target.
     */
    private class CardHeightAnimation(
        private var cardView: MaterialCardView?,
        private var targetHeight: Int
    ) :
        Animation() {
            /**
             * Captured when the animation is built, so the card's height at that moment is the
             * fixed starting point.
             */
            private val startHeight: Int = cardView?.height ?: 0

            public override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation?
            ) {
                val layoutParams = cardView?.layoutParams
                if (layoutParams != null) {
                    // Linear blend between start and target. For example start 300, target 500 and
                    // interpolatedTime 0.5 set the height to 400.
                    layoutParams.height = startHeight + ((targetHeight - startHeight) * interpolatedTime).toInt()
                }
                cardView?.requestLayout()
            }

            /**
             * Returning true tells the animation system that the view's bounds change while it
             * runs.
             */
            override fun willChangeBounds(): Boolean {
                return true
            }
        }

    private fun setPayButtonText(text: String) {
        binding?.textFive?.text = text
    }

    /**
     * The button is only enabled while the presenter reports no payment in progress, but it is
     * made visible in either case.
     */
    private fun enablePayButton() {
        if (!presenter.isPaymentInProgress) {
            binding?.textFive?.isEnabled = true
        }
        binding?.textFive?.visibility = View.VISIBLE
    }

    /**
     * The button is the only view with this listener. It stops the presenter, starts the ribbons
     * and removes the fragment, whatever its current label.
     */
    override fun onClick(view: View) {
        val viewId = view.id
        if (viewId == binding?.textFive?.id) {

            if(isCancellable) {
                logPaymentEvent("UserCancelled", null)
            }
            presenter.onDestroy()
            openRibbons(null)
            closeFragment()
        }
    }

    /**
     * The view is hidden first so the screen disappears even when the activity is unusable and the
     * transaction below is skipped.
     */
    private fun closeFragment() {
        getView()?.visibility = View.GONE
        setUserVisibleHint(false)
        if (!UiUtils.isActivityUnusable(getActivity())) {
            val owningActivity = getActivity()
            val supportFragmentManager: FragmentManager? = owningActivity?.getSupportFragmentManager()
            val fragmentTransaction: androidx.fragment.app.FragmentTransaction? = supportFragmentManager?.beginTransaction()
            // Assumes the host is a MainScreenActivity; it shows its main fragment after this
            // removal is committed.
            fragmentTransaction?.remove(this)?.commit()
            (getActivity() as MainScreenActivity).showMainFragment()
        }

    }

    /**
     * Reached from the timeout timer's background thread, so the button change is posted to the UI
     * thread.
     */
    override fun hideLoader() {
        if (getActivity() != null) {
            this@PaymentFragment.runOnUiThreadSafely {
                enablePayButton()
            }
        }
    }

    /**
     * A cancelled java.util.Timer cannot be reused, so a new Timer is created each time. After
     * 6000 ms (1000 * 6) the task enables the button through hideLoader.
     */
    private fun startTimeout() {
        cancelTimeout()
        timeoutTimer = Timer()
        timeoutTimer?.schedule(
            object : TimerTask() {
                override fun run() {

                    hideLoader()
                }
            },
            (1000 * 6).toLong()
        )
    }

    /**
     * A null result still leads to the failure screen; every Google Pay error path here uses it.
     */
    override fun showPaymentResult(paymentResult: JSONObject?) {
        this@PaymentFragment.runOnUiThreadSafely {
            onPaymentFailedUi(paymentResult)
        }
    }

    /**
     * Despite its name, this only sets whether the action button is enabled, on the UI thread.
     */
    override fun setRibbonsVisible(enabled: Boolean) {
        val activity: Activity? = getActivity()
        activity?.runOnUiThread {
            binding?.textFive?.isEnabled = enabled
        }
    }

    /**
     * Starts the repeating offline animation loop at its dimming step.
     */
    override fun showError() {
        this@PaymentFragment.runOnUiThreadSafely {
            dimLabels()
        }
    }

    fun getViewContext(): Context? {
        return getActivity()
    }

    /**
     * Posts the dialog to the UI thread; with no activity nothing is shown.
     */
    fun showRetryPrompt(message: String) {
        val activity = getActivity()
        activity?.runOnUiThread {
            showRetryDialog(activity, message)
        }
    }

    /**
     * The only button closes the fragment; the dialog is built but shown only when the activity is
     * usable.
     */
    private fun showRetryDialog(activity: androidx.fragment.app.FragmentActivity, message:String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Please try again")
        builder.setMessage(message)
        builder.setPositiveButton("OK"){ dialog: DialogInterface, which: Int -> onRetryClicked(
            dialog,
            which
        )
        }
        if (!UiUtils.isActivityUnusable(getActivity())) {
            // show the dialog
            builder.show()
        }
    }

    private fun onRetryClicked(dialog: DialogInterface, which: Int) {
        closeFragment()
    }

    /**
     * The failure event is logged before polling stops. Clearing isCancellable makes a later DONE
     * press skip the cancellation log, and the button is enabled directly, bypassing
     * enablePayButton's in-progress check.
     */
    private fun onPaymentFailedUi(paymentResult: JSONObject?){
        logPaymentEvent("TechnicalError", paymentResult)
        presenter.cancelTimer()
        isCancellable = false
        showStatusImage(R.drawable.rpay_error)
        showMessage("PAYMENT FAILED")
        setStatusColor(R.color.valterixPayErrorBgColor)
        setPayButtonText("DONE")
        binding?.textFive?.isEnabled = true
        animationHandler.showFirstResult()
    }

    // Success: show the result and animate the ribbons
    private fun onPaymentSuccessUi() {
        // 1) Stop polling immediately
        presenter.cancelTimer()

        // 2) Stop timeout
        cancelTimeout()

        // 3) Disable and hide the button
        binding?.textFive?.isEnabled = false
        // The button is hidden on success, so the DONE label set below is not seen unless
        // something makes it visible again.
        binding?.textFive?.visibility = View.GONE
        isCancellable = false

        // 4) UI: set success state
        showStatusImage(R.drawable.rpay_success)
        SoundPlayer.playSound(R.raw.ca_ching)

        showMessage(presenter.approvedStatus)
        setStatusColor(R.color.valterixPaySuccessBgColor)
        setPayButtonText("DONE")

        // 5) Start the ribbon animation sequence
        animationHandler.fadeOutThenNext(presenter.ribbonCount)
        animationHandler.setCallback(object : RibbonAnimator.RibbonCallback {

            override fun onSequenceEnd() {
                // 6) Only after the animation completes, collapse the card and app bar
                if (UiUtils.isActivityUnusable(getActivity())) {
                    return
                }

                animateCardHeightOnUi()
                animateAppBarCollapse()

                // 7) Open the payment history after the card animation completes
                Handler(Looper.getMainLooper()).postDelayed({
                    // The 1000 ms delay equals the card and app bar animation durations, so
                    // navigation waits for both to finish.
                    openPaymentHistory()
                }, 1000)
            }

            // Builds the location and content JSON, stops the presenter and hands the arguments to
            // the host before removing this fragment.
            private fun openPaymentHistory() {

                var json = JSONObject()
                json.put("ShowBackButton", true)
                json.put("ContentType", "OptionalPanels")
                json.put("Location", "rpayhistory")

                val args = Bundle()
                args.putString(MainScreenActivity.locationKey, "rpayhistory")
                args.putString(MainScreenActivity.contentJsonKey, json.toString())

                presenter.onDestroy()

                if (!UiUtils.isActivityUnusable(getActivity())) {
                    (getActivity() as MainScreenActivity).onPostCreateSetup(args)
                }

                closeFragment()
            }
        })

    }

    private fun animateCardHeightOnUi() {

        val startHeight: Int = binding?.materialCard?.height ?: 0
        // The card grows by the height of the coloured status block. For example card 400 and
        // block 200 give a target of 600.
        val endHeight: Int = startHeight + (binding?.constraintTwo?.height ?: 0)

        val targetHeight = endHeight
        val cardHeightAnim = CardHeightAnimation(binding?.materialCard, targetHeight)

        cardHeightAnim.duration = 1000
        // Runs for 1000 ms through CardHeightAnimation, which changes layout height rather than
        // scaling.
        binding?.materialCard!!.startAnimation(cardHeightAnim)
    }

    private fun cancelTimeout() {
        timeoutTimer?.cancel()
    }

    /**
     * Final step of the offline loop: fades the three amount labels back to full opacity over 1000
     * ms, then calls dimLabels, which starts the loop again.
     */
    private fun animateOfflineFadeIn() {
        if (!isAdded()) {
            return
        }

        // Create fade in animations for the TextViews
        val fadeInTextView0 = ObjectAnimator.ofFloat(binding?.textSeven, "alpha", 1f)
        val fadeInTextView1 = ObjectAnimator.ofFloat(binding?.textEight, "alpha", 1f)
        val fadeInTextView2 = ObjectAnimator.ofFloat(binding?.textSix, "alpha", 1f)

        // Create an AnimatorSet to run these animations together
        val animatorSet = AnimatorSet()
        animatorSet.duration = 1000

        // Define an animator listener to track when an animation cycle is complete
        val animatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                dimLabels()
            }
        }

        // Add the animator listener to the AnimatorSet
        animatorSet.addListener(animatorListener)

        // Play all animations together
        animatorSet.playTogether(fadeInTextView0, fadeInTextView1, fadeInTextView2)

        // Start the animation
        animatorSet.start()
    }

    /**
     * First step of the offline loop and the point where it stops once the fragment is no longer
     * added.
     */
    private fun dimLabels() {

        // Ignore when the fragment is no longer added
        if (!isAdded()) {
            return
        }

        // Create fade out animations for the TextViews
        val fadeOutTextView1 = ObjectAnimator.ofFloat(binding?.textSeven, "alpha", 0.2f)
        val fadeOutTextView2 = ObjectAnimator.ofFloat(binding?.textEight, "alpha", 0.2f)
        val fadeOutTextView3 = ObjectAnimator.ofFloat(binding?.textSix, "alpha", 0.2f)

        // Create an AnimatorSet to run these animations together
        val animatorSet = AnimatorSet()
        // Totals 1000 ms; the three labels fade to 20% opacity together.
        animatorSet.duration = 700L * 1 + 300L * 1

        // Define an animator listener to track when an animation cycle is complete
        val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                runOfflineSequence()
            }
        }

        // Add the animator listener to the AnimatorSet
        animatorSet.addListener(animatorListener)

        // Play all animations together
        animatorSet.playTogether(fadeOutTextView1, fadeOutTextView2, fadeOutTextView3)

        // Start the animation
        animatorSet.start()
    }

    private fun runOfflineSequence(){

        animateOfflineIconFirst()
    }

    /**
     * The repeat count of 1 with repeat mode 2 (ValueAnimator.REVERSE) fades the icon in and then
     * back out, so each icon step takes 2000 ms.
     */
    private fun animateOfflineIconFirst() {
        if (!isAdded()) return

        val imageView3 = binding?.imageFour
        val fadeInAnimation = ObjectAnimator.ofFloat(imageView3, "alpha", 0f, 1f)

        fadeInAnimation.repeatCount = 1

        fadeInAnimation.repeatMode = 2

        fadeInAnimation.duration = 1000
        val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // The icon is swapped and made visible at the start, since earlier steps may leave
                // it with a different image or hidden.
                binding?.imageFour?.setImageResource(R.drawable.ic_rpay_offline_1)

                val currentVisibility = binding?.imageFour?.visibility
                if (currentVisibility == null || currentVisibility != View.VISIBLE) {
                    binding?.imageFour?.visibility = View.VISIBLE
                }
            }
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                animateOfflineIconSecond()

            }
        }

        // Add the animator listener to the animation
        fadeInAnimation.addListener(animatorListener)

        fadeInAnimation.start()
    }

    /**
     * Plays the second icon only in offline mode; otherwise it goes straight to the third icon, so
     * online loops show two icons per cycle.
     */
    private fun animateOfflineIconSecond() {
        if (!isAdded()){
            return
        }

        if (isOffline) {
            val imageView3: ImageView? = binding?.imageFour
            val fadeInAnimation = ObjectAnimator.ofFloat(imageView3, "alpha", 0f, 1f)
            fadeInAnimation.repeatCount = 1
            fadeInAnimation.repeatMode = 2

            fadeInAnimation.duration = 1000

            val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.imageFour?.setImageResource(R.drawable.ic_rpay_offline_2)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animateOfflineIconThird()
                }
            }

            // Add the animator listener to the animation
            fadeInAnimation.addListener(animatorListener)
            fadeInAnimation.start()
        } else {
            animateOfflineIconThird()
        }
    }

    /**
     * Shows the third icon with the same in-then-out fade, then hands off to animateOfflineFadeIn.
     */
    private fun animateOfflineIconThird() {
        if (!isAdded()){
            return
        }

        val imageView3: ImageView? = binding?.imageFour
            val fadeInAnimation = ObjectAnimator.ofFloat(imageView3, "alpha", 0f, 1f)
            fadeInAnimation.repeatCount = 1
            fadeInAnimation.repeatMode = 2

            fadeInAnimation.duration = 1000

            val animatorListener: AnimatorListenerAdapter = object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    binding?.imageFour?.setImageResource(R.drawable.ic_rpay_offline_3)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    animateOfflineFadeIn()
                }
            }

        // Add the animator listener to the animation
        fadeInAnimation.addListener(animatorListener)
        fadeInAnimation.start()
    }

    /**
     * Animates AppBarLayout collapsing from expanded to collapsed state.
     */
    private fun animateAppBarCollapse() {
        // Assumes the app bar's layout params are CoordinatorLayout params; the offset is animated
        // only when a behaviour is attached.
        val behavior = (binding?.appBar?.layoutParams as CoordinatorLayout.LayoutParams)
            .behavior as AppBarLayout.Behavior?
        if (behavior != null) {
            // Animate the AppBarLayout from 0 (expanded) to -200 (collapsed)
            val animator =
                ValueAnimator.ofInt()
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener { animation: ValueAnimator ->
                animateAppBarOffset(behavior, animation)
            }
            // The offset moves from 0 to -200 pixels over 1000 ms, eased at both ends.
            animator.setIntValues(0, -200)
            animator.duration = 1000
            animator.start()
        }
    }

    /**
     * Applies the animated offset to the AppBarLayout behavior and relayouts the app bar.
     */
    private fun animateAppBarOffset(
        behavior: AppBarLayout.Behavior,
        animation: ValueAnimator
    ) {
        // Each frame moves the app bar by setting the behaviour's offset directly, then requests a
        // layout so the change is drawn.
        val newOffset = animation.animatedValue as Int
        behavior.setTopAndBottomOffset(newOffset)
        binding?.appBar?.requestLayout()
    }

    /**
     * Returns true for every key code and event.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    /**
     * The title alpha, the text size and the icon size all scale with how far the app bar has
     * scrolled. For example a range of 400 and offset -100 give 25%, alpha 0.75, text size 20 +
     * (12 - 3) = 29sp and icon size 20 + (8 - 2) = 26dp. Fully expanded gives alpha 1, 32sp and
     * 28dp; fully collapsed gives alpha 0, 20sp and 20dp.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

        try {

            val totalScrolRangeInt = appBarLayout.totalScrollRange

            val absOffset = abs(verticalOffset)

            val absOffsetInt = absOffset

            // Integer division, so a scroll range of 0 throws ArithmeticException and the catch
            // below leaves every view unchanged.
            val percent = ((absOffsetInt * 100) / totalScrolRangeInt).toFloat()

            binding?.textTen?.alpha = (100f - percent) / 100f

            binding?.textEleven?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f
                    + (12f - ((absOffset * 12) / totalScrolRangeInt.toFloat()))
            )

            val maxExtra = 8f //The max amount to increase size by to get a nice effect

            binding?.imageTwo?.layoutParams?.height =
                MainScreenActivity.dpToPx((20f + (maxExtra - ((absOffset * maxExtra) / totalScrolRangeInt))).toInt())

            binding?.imageTwo?.layoutParams?.width =
                MainScreenActivity.dpToPx((20f + (maxExtra - ((absOffset * maxExtra) / totalScrolRangeInt))).toInt())

            binding?.textEleven?.invalidate()
            binding?.textEleven?.requestLayout()
        } catch (ex: Exception) {
        }
    }

    /**
     * Stops presenter polling and the timeout so neither fires after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.cancelTimer()
        cancelTimeout()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Passes the event type and optional payload, with the presenter's payment id, transaction id
     * and amount, to ApiClient.cancelPendingTransaction. It is called for "UserCancelled" and
     * "TechnicalError".
     */
    private fun logPaymentEvent(eventType: String, eventData: JSONObject?) {

        val merchantId = presenter.paymentTransactionId
        val transactionId = presenter.transactionId
        val amount = presenter.amount

        ApiClient.cancelPendingTransaction(
            merchantId,
            transactionId,
            amount,
            eventType,
            eventData
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 533, the code used in showBottomSheet, is handled; all other codes are
        // ignored.
        when (requestCode) {
            // Google Pay payment data request
            533 -> {
                when (resultCode) {
                    // RESULT_OK without data, or after the activity is gone, is treated like
                    // cancellation and shows the failure screen.
                    Activity.RESULT_OK ->
                        if (data != null && getActivity() != null) {
                            handleGooglePayResult(data)
                        } else {
                            showPaymentResult(null)
                        }
                    Activity.RESULT_CANCELED -> {
                        showPaymentResult(null)
                    }
                    1 -> {
                        // Google Pay resolution error
                        showPaymentResult(null)
                    }
                }
            }
        }
    }

    /**
     * If no PaymentData can be read from the intent, this returns without changing the UI.
     */
    private fun handleGooglePayResult(data: Intent) {
        val PAYMENT_RESULT =
            com.google.android.gms.wallet.PaymentData.getFromIntent(data)
                ?: return
        val result = JSONObject(PAYMENT_RESULT.toJson())
        // The Google Pay JSON is converted to Stripe payment method parameters and sent with the
        // publishable key from ApiClient.
        val gatewayRequest = com.stripe.android.model.PaymentMethodCreateParams.createFromGooglePay(result)

        val paymentRequestClient = getActivity()?.let {
            com.stripe.android.Stripe(it, ApiClient.stripePublishableKey)
        }

        paymentRequestClient?.createPaymentMethod(gatewayRequest, object : com.stripe.android.ApiResultCallback<com.stripe.android.model.PaymentMethod> {
            override
            fun onSuccess(result: com.stripe.android.model.PaymentMethod) {
                // Only the payment method id goes to the presenter; the payment continues from
                // there.
                presenter.setToken(result.id)

            }

            override
            fun onError(e: Exception) {
                // A Stripe error shows the same failure screen as a Google Pay cancellation.
                showPaymentResult(null)
            }
        })
    }

}
