/*
 * Lets the user adjust two discount sliders, pick or add payment options and pay, including a
 * Google Pay path that goes through Stripe, then returns the updated PurchaseSummary to the
 * caller. The summary arrives as the "ups_model" extra, seeds a PaymentViewModel through its
 * factory and is bound into the layout, while slider and button input is forwarded to that view
 * model. The view model answers through LiveData observers that drive the flow: a confirm event
 * starts Google Pay with the client stored by updateSelection, the result comes back on request
 * code 533, and Stripe turns it into a payment method whose id goes back to the view model. A
 * success event finishes with RESULT_OK, and in every other exit the result stays RESULT_CANCELED.
 */
package com.valterix.valterix.ups

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.percentlayout.widget.PercentRelativeLayout

import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient

import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import com.valterix.valterix.activities.PaymentOptionsActivity
import com.valterix.valterix.base.BaseActivity

import app.cart.viewmodel.PaymentViewModel
import app.checkout.giftcard.PaymentViewModelFactory
import app.checkout.giftcard.PurchaseSummary
import common.Logger
import app.net.api.ApiClient
import app.payment.GooglePayHelper
import app.payment.data.PaymentOption
import app.ui.binding.MainScreenBinding2
import app.util.ToolbarHelper
import app.util.UiUtils
import app.util.ViewAnimations

import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams

import org.json.JSONObject

import java.math.BigDecimal
import java.util.ArrayList

class UPSActivity : BaseActivity(), Toolbar.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Set in onCreate before any listener is bound, so the safe calls only guard against a layout
     * that lacks a view.
     */
    private var binding: MainScreenBinding2? = null
    private lateinit var upsViewModel: PaymentViewModel
    /**
     * Stored by updateSelection and read by onCardLoaded; while it is null, a confirm event starts
     * no Google Pay request.
     */
    private var pendingPaymentData: PaymentsClient? = null

    /**
     * These three flags are read in onCreate before setupToolbar and scheduleAutoScroll, which
     * depend on them, so that order must be kept.
     */
    private var fullScreenForGc = false
    private var autoScrollEnabled = false
    private var autoScrollDelay = 0

    /**
     * Posted once by scheduleAutoScroll after autoScrollDelay milliseconds.
     */
    private val scrollRunnable = Runnable { scrollToBottom() }

    private val onAddPaymentClick = View.OnClickListener { openPaymentOptionsForRequest3() }
    private val onPrepaidClick = View.OnClickListener { openPaymentOptionsWithFlag() }

    /**
     * Only user drags are forwarded here; the step buttons set progress in code, which reports
     * fromUser false, and call the view model themselves, so each change is applied once.
     */
    private val upsSeekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) upsViewModel.applyRibbonsDiscount(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            Logger.e("")
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            Logger.e("")
        }
    }

    /**
     * Same pattern as upsSeekListener, but for the prepaid slider and applyPrepaidDiscount.
     */
    private val secondSeekListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            if (fromUser) upsViewModel.applyPrepaidDiscount(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            Logger.e("")
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            Logger.e("")
        }
    }

    private val onIncrementGiftClick = View.OnClickListener { incrementGiftProgress() }
    private val onDecrementGiftClick = View.OnClickListener { decrementGiftProgress() }
    private val onIncrementPrepaidClick = View.OnClickListener { incrementPrepaidProgress() }
    private val onDecrementPrepaidClick = View.OnClickListener { decrementPrepaidProgress() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing or absent extra gives null, and the activity's default factory is used instead
        // of PaymentViewModelFactory.
        val upsModel = getDefaultArgument()
        val factory = upsModel?.let { PaymentViewModelFactory(it) }
        upsViewModel = ViewModelProvider(this, factory ?: defaultViewModelProviderFactory).get(PaymentViewModel::class.java)

        // The lifecycle owner lets LiveData expressions in the layout update while the activity is
        // active.
        binding = DataBindingUtil.setContentView(this, R.layout.reactive_ups_screen)
        binding?.setViewModel(upsViewModel)
        binding?.setLifecycleOwner(this)

        fullScreenForGc = ValterixApplication.sessionManager
            .getBoolean("capp-enable-full-screen-ups-for-gc", false)

        autoScrollEnabled = ValterixApplication.sessionManager
            .getBoolean("cpp-enable-auto-scroll-ups", false)

        autoScrollDelay = ValterixApplication.sessionManager
            .getInt("capp-delay-auto-scroll-ups", 0)

        // Clamps the delay to at least 100 ms: a stored 0 becomes 100, while 250 stays 250.
        if (autoScrollDelay < 100) {
            autoScrollDelay = 100
        }

        // Cancelled is the default result for back or close; only returnUpsModel replaces it with
        // RESULT_OK and the summary.
        setResult(Activity.RESULT_CANCELED)
        setupToolbar()
        scheduleAutoScroll()
        bindListeners()

        // Google Pay setup runs unless the session flag is explicitly false, because the default
        // here is true.
        if (ValterixApplication.sessionManager.getBoolean("capp-enable-google-pay-for-ups", true)) {
            GooglePayHelper.initializeGooglePay(this, this)
        }
    }

    /**
     * Wires both expandable sections, their sliders and step icons, the two payment-option entry
     * points, and the view model events that drive payment and completion.
     */
    fun bindListeners() {
        val gift = binding?.listView
        gift?.rightContainer?.setOnClickListener(this)
        gift?.slider?.setOnSeekBarChangeListener(upsSeekListener)
        gift?.thumbIcon?.setOnClickListener(onIncrementGiftClick)
        gift?.startIcon?.setOnClickListener(onDecrementGiftClick)

        val prepaid = binding?.fabView
        prepaid?.bottomPanel?.setOnClickListener(this)
        prepaid?.progressBar?.setOnSeekBarChangeListener(secondSeekListener)
        prepaid?.playIcon?.setOnClickListener(onIncrementPrepaidClick)
        prepaid?.pauseIcon?.setOnClickListener(onDecrementPrepaidClick)

        binding?.contentLayout?.addNewPaymentText?.setOnClickListener(onAddPaymentClick)
        binding?.tabBar?.itemLayout?.setOnClickListener(onPrepaidClick)

        val vm = upsViewModel
        // Each event has its own handler: errors show an alert, success returns the summary, the
        // Google Pay prompt shows the passcode popup, and confirm starts Google Pay.
        vm.errorMessage.observe(this, { err: String? -> showErrorMessage(err) })
        vm.paymentSucceeded.observe(this, { done: Boolean? -> onUpsModelReady(done) })
        vm.googlePayPrompt.observe(this, { ready: Boolean? -> onProcessingChanged(ready) })
        vm.confirmRequested.observe(this, { go: Boolean? -> onCardLoaded(go) })
        vm.inProgress.observe(this, { loading: Boolean? -> onLoadingChanged(loading) })

        // After the passcode popup succeeds, the purchase is submitted through the view model
        // without a Google Pay token.
        this.setPasscodeCallback { refreshUps() }
    }

    fun scheduleAutoScroll() {
        if (autoScrollEnabled) {
            // A Handler created this way uses the current thread's looper, which is the main
            // thread when called from onCreate.
            val handler = Handler()
            handler.postDelayed(scrollRunnable, autoScrollDelay.toLong())
        }
    }

    /**
     * Steps the prepaid slider up by one only below its max: progress 4 with max 5 becomes 5 and
     * is applied, while at 5 nothing happens.
     */
    private fun incrementPrepaidProgress() {
        val progress = binding?.fabView?.progressBar?.progress ?: 0
        val limit = binding?.fabView?.progressBar?.max ?: 0
        if (progress < limit) {
            binding?.fabView?.progressBar?.progress = binding?.fabView?.progressBar?.progress!! + 1
            upsViewModel.applyPrepaidDiscount(binding?.fabView?.progressBar?.progress ?: 0)
        }
    }

    /**
     * Same stepping rule as the prepaid version, applied to the gift slider and
     * applyRibbonsDiscount.
     */
    private fun incrementGiftProgress() {
        val value = binding?.listView?.slider?.progress ?: 0
        val cap = binding?.listView?.slider?.max ?: 0
        if (value < cap) {
            binding?.listView?.slider?.progress = binding?.listView?.slider?.progress!! + 1
            upsViewModel.applyRibbonsDiscount(binding?.listView?.slider?.progress ?: 0)
        }
    }

    /**
     * Steps down by one and stops at 0, so progress 0 is left alone and nothing is sent to the
     * view model.
     */
    private fun decrementPrepaidProgress() {
        if ((binding?.fabView?.progressBar?.progress ?: 0) > 0) {
            binding?.fabView?.progressBar?.progress = binding?.fabView?.progressBar?.progress!! - 1
            upsViewModel.applyPrepaidDiscount(binding?.fabView?.progressBar?.progress ?: 0)
        }
    }

    private fun decrementGiftProgress() {
        if ((binding?.listView?.slider?.progress ?: 0) > 0) {
            binding?.listView?.slider?.progress = binding?.listView?.slider?.progress!! - 1
            upsViewModel.applyRibbonsDiscount(binding?.listView?.slider?.progress ?: 0)
        }
    }

    /**
     * Opens payment options without passing the current list; the result returns on request code
     * 3.
     */
    private fun openPaymentOptionsForRequest3() {
        MainScreenActivity.quickDrawShown = true
        val intent = Intent(this, PaymentOptionsActivity::class.java)
        intent.putExtra("requestCode", 3)
        startActivityForResult(intent, 3)
        overridePendingTransition(R.anim.slide_in_right, 0)
    }

    /**
     * Passes the view model's current card options so the picker starts from them; the result
     * returns on request code 2.
     */
    private fun openPaymentOptionsWithFlag() {
        MainScreenActivity.quickDrawShown = true
        val intent = Intent(this, PaymentOptionsActivity::class.java)
        intent.putExtra("paymentOptions", upsViewModel.buildCardOptions())
        intent.putExtra("requestCode", 2)
        startActivityForResult(intent, 2)
        overridePendingTransition(R.anim.slide_in_right, 0)
    }

    /**
     * The view model amount is in cents and is converted through BigDecimal: 1250 becomes 12.5.
     * The same dollar figure goes in the first and third arguments, with 0.0 between them.
     */
    fun startPaymentRequest(paymentsClient: PaymentsClient) {
        val stripeAmount = upsViewModel.amount
        val toDollar = BigDecimal(stripeAmount)
            .divide(BigDecimal(100))
            .toDouble()
        val descriptor = upsViewModel.upsModel.getBrandDescriptor()
        val request = GooglePayHelper.buildPaymentDataRequest(toDollar, 0.0, toDollar, descriptor)
        if (request != null) {
            val task = paymentsClient.loadPaymentData(request)
            // AutoResolveHelper shows the Google Pay sheet, and its outcome arrives in
            // onActivityResult under request code 533.
            AutoResolveHelper.resolveTask(task, this, 533)
        }
    }

    /**
     * Keeps the client for a later confirm event, records whether the saved card is selected, and
     * has the view model recompute whether payment can be applied.
     */
    override fun updateSelection(selected: Boolean, paymentsClient: PaymentsClient?) {
        pendingPaymentData = paymentsClient
        upsViewModel.useSavedCard.value = selected
        upsViewModel.updateCanApply()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the extra is absent, null is passed to addCardOptions for both picker request
        // codes.
        var options: ArrayList<PaymentOption>? = null
        if (data != null && data.hasExtra("paymentOptions")) {
            options = data.getParcelableArrayListExtra("paymentOptions")
        }

        when (requestCode) {
            2 -> {
                upsViewModel.addCardOptions(options)
            }

            3 -> {
                upsViewModel.addCardOptions(options)
            }

            // A cancelled Google Pay sheet hits the empty else branch and shows nothing; only an
            // error result or a missing intent shows the retry message.
            533 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        if (data != null) {
                            handleGooglePayResult(data)
                        } else {
                            showMessage("Something went wrong. Please try again.")
                        }
                    }

                    AutoResolveHelper.RESULT_ERROR -> showMessage("Something went wrong. Please try again.")
                    else -> {}
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * finish() only schedules closing, so without extras this method still runs on and returns
     * null.
     */
    fun getDefaultArgument(): PurchaseSummary? {
        if (this.intent == null || this.intent.extras == null) this.finish()
        val extras = this.intent.extras
        return extras?.getParcelable("ups_model")
    }

    fun setupToolbar() {
        val helper = ToolbarHelper(this, binding?.toolbar, this)
        helper.clearMenu()
        helper.setNavIcon(0)
        helper.setStatusBarColor(android.R.color.white)
        helper.setBackgroundColor(R.color.white)
        helper.setTitle("Payment")
        helper.setTitleColor(R.color.gray400)
        // Full-screen mode removes the toolbar's top margin and uses a close icon that acts as
        // back; otherwise the close action comes from the inflated menu and is handled in
        // onMenuItemClick.
        if (fullScreenForGc) {
            val layoutParams = binding?.toolbar?.layoutParams as PercentRelativeLayout.LayoutParams
            layoutParams.percentLayoutInfo.topMarginPercent = 0.0f
            binding?.toolbar?.layoutParams = layoutParams
            helper.setNavIcon(R.drawable.ic_close_grey)
            binding?.toolbar?.setNavigationOnClickListener { onBackPressed() }
        } else {
            helper.inflateMenu(R.menu.payment_menu)
        }
        // The light status bar flag exists from API 23 and gives dark status icons over the white
        // bar set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding?.coordinator?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Always returns false, even after handling the close item.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.ivClose) onBackPressed()
        return false
    }

    private fun showErrorMessage(errorMessage: String?) {
        // A null error message is shown as an empty alert.
        showAlert(errorMessage ?: "")
    }

    fun handleGooglePayResult(data: Intent) {
        // A missing PaymentData returns early, before hideLoading is called.
        val pd = PaymentData.getFromIntent(data) ?: return
        hideLoading()

        // The Google Pay JSON is turned into Stripe create params, and the payment method is
        // created asynchronously with the app's publishable key.
        val gwRequest = PaymentMethodCreateParams.createFromGooglePay(JSONObject(pd.toJson()))
        Stripe(this, ApiClient.stripePublishableKey).createPaymentMethod(
            gwRequest,
            object : ApiResultCallback<PaymentMethod> {
                override fun onError(e: Exception) {
                    refreshList()
                    showMessage(e.message)
                }

                override fun onSuccess(result: PaymentMethod) {
                    val token = result.id
                    // Only the Stripe payment method id goes to the view model; a null id is
                    // dropped without any message.
                    if (token != null) upsViewModel.payWithGoogleToken(token)
                }
            })
    }

    private fun onUpsModelReady(completed: Boolean?) {
        // Only an explicit true returns the summary; false and null are ignored.
        if (completed == true) returnUpsModel(upsViewModel.upsModel)
    }

    fun returnUpsModel(upsModel: PurchaseSummary) {
        val returnIntent = Intent()
        // Uses the same "ups_model" key that getDefaultArgument reads, so the caller gets the
        // updated summary in the shape it sent.
        returnIntent.putExtra("ups_model", upsModel)
        setResult(Activity.RESULT_OK, returnIntent)
        this.finish()
        overridePendingTransition(0, R.anim.slide_down_center)
    }

    private fun onProcessingChanged(ready: Boolean?) {
        // The passcode popup that follows leads to refreshUps through the callback set in
        // bindListeners.
        if (ready == true) this.showPasscodePopup()
    }

    private fun onCardLoaded(go: Boolean?) {
        if (go != true) return
        // Google Pay starts only if updateSelection has stored a client; otherwise the confirm
        // event does nothing here.
        if (pendingPaymentData != null) {
            startPaymentRequest(pendingPaymentData!!)
        }
    }

    private fun onLoadingChanged(loading: Boolean?) {
        if (loading == true) {
            this.hideLoading()
        } else {
            this.refreshList()
        }
    }

    private fun refreshUps() {
        upsViewModel.submitWithoutToken()
    }

    /**
     * Toggles the gift or prepaid section. The open state is kept in the view's tag_view_extra
     * tag, the arrow turns to 180 when the section expands and back to 0 when it collapses, and
     * the section grows to 44dp over 350 ms.
     */
    override fun onClick(v: View) {
        val vId = v.id
        if (vId == R.id.rlRibbonsViewContainer) {
            try {
                var isClicked = false
                // A missing tag counts as collapsed, and any tag value other than false counts as
                // expanded.
                if (v.getTag(R.id.tag_view_extra) != null) isClicked =
                    v.getTag(R.id.tag_view_extra) != false
                if (isClicked) {
                    // if it was expanded already, collapse it
                    v.setTag(R.id.tag_view_extra, false)
                    val rotate =
                        (v.parent as ViewGroup).findViewById<View>(R.id.ivExpandCollapse)
                    rotateView(rotate, 0)
                    val leftContainer = binding?.listView?.leftContainer as ViewGroup
                    ViewAnimations.collapse(leftContainer, 350)
                } else {
                    v.setTag(R.id.tag_view_extra, true)
                    val rotate =
                        (v.parent as ViewGroup).findViewById<View>(R.id.ivExpandCollapse)
                    rotateView(rotate, 180)
                    val size = MainScreenActivity.dpToPx(44)
                    val leftContainer = binding?.listView?.leftContainer as ViewGroup
                    ViewAnimations.expand(leftContainer, size, 350)
                    binding?.listView?.leftContainer?.visibility = View.VISIBLE
                }
            } catch (cce: ClassCastException) {
                cce.printStackTrace()
            }
        } else if (vId == R.id.rlprepaidViewContainer) {
            try {
                var isClicked = false
                if (v.getTag(R.id.tag_view_extra) != null) isClicked =
                    v.getTag(R.id.tag_view_extra) != false
                if (isClicked) {
                    // if it was expanded already, collapse it
                    v.setTag(R.id.tag_view_extra, false)
                    val rotate =
                        (v.parent as ViewGroup).findViewById<View>(R.id.ivExpandCollapse)
                    rotateView(rotate, 0)
                    val rightPanel = binding?.fabView?.rightPanel as ViewGroup
                    ViewAnimations.collapse(rightPanel, 350)
                } else {
                    v.setTag(R.id.tag_view_extra, true)
                    val rotate =
                        (v.parent as ViewGroup).findViewById<View>(R.id.ivExpandCollapse)
                    rotateView(rotate, 180)
                    val size = MainScreenActivity.dpToPx(44)
                    val rightPanel = binding?.fabView?.rightPanel as ViewGroup
                    ViewAnimations.expand(rightPanel, size, 350)
                    binding?.fabView?.rightPanel?.visibility = View.VISIBLE
                }
            } catch (cce: ClassCastException) {
                cce.printStackTrace()
            }
        }
    }

    /**
     * Animates to an absolute rotation rather than adding to the current one, so repeated taps
     * swing between 0 and 180.
     */
    fun rotateView(view: View?, angle: Int) {
        val anim = ObjectAnimator.ofFloat(view, "rotation", angle.toFloat())
        anim.start()
    }

    private fun scrollToBottom() {
        // This runs after a delay, so it is skipped when UiUtils.isActivityUnusable reports true
        // for this activity.
        if (!UiUtils.isActivityUnusable(this)) {
            // Scrolls to the body's height; smoothScrollTo limits the target to the farthest
            // position the scroll view can reach.
            binding?.scrollView?.smoothScrollTo(0, binding?.bodyLayout?.height ?: 0)
        }
    }

    fun showAlert(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        // The neutral button only dismisses the dialog.
        builder.setNeutralButton("OK") { _: DialogInterface, _: Int -> }
        val dialog = builder.create()
        dialog.show()
    }
}
