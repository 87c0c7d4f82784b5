/*
 * Runs the payment screen for a purchase summary passed in the launching intent under "ups_model",
 * and returns it as RESULT_OK once the view model reports success. onCreate builds a
 * RibbonViewModel from that summary, reads feature flags from the session manager, and wires two
 * panels whose seek bars and step buttons push discounts into the view model. LiveData observers
 * on the view model drive the panel visuals, loading state, dialogs and the Google Pay flow. A
 * Google Pay payment goes through Stripe, which turns the wallet JSON into a PaymentMethod id, and
 * that id is handed back to the view model. The payment options screens return card lists through
 * onActivityResult.
 */
package com.valterix.valterix.ups

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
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
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.percentlayout.widget.PercentRelativeLayout
import app.ui.binding.MainScreenBinding
import app.core.ApiConfig
import app.payment.GooglePayHelper
import app.util.ToolbarHelper
import app.util.UiUtils
import app.util.ViewAnimations
import app.cart.viewmodel.RibbonViewModel
import app.checkout.giftcard.PurchaseSummary
import app.payment.data.PaymentOption
import common.Logger
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import com.valterix.valterix.activities.PaymentOptionsActivity
import com.valterix.valterix.base.BaseActivity
import com.valterix.valterix.base.BaseActivity.OnPasscodeVerifiedListener
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.PaymentMethodCreateParams
import org.json.JSONObject
import java.math.BigDecimal

@SuppressLint("SetTextI18n")
class RewardUPSActivity : BaseActivity(), Toolbar.OnMenuItemClickListener, View.OnClickListener {
    /**
     * Stays null until setContentView runs in onCreate, so every view access goes through safe
     * calls.
     */
    private var binding: MainScreenBinding? = null
    private lateinit var viewModel: RibbonViewModel
    /**
     * Set only by updateSelection. While it is null, a request from the view model to start Google
     * Pay is ignored.
     */
    private var paymentsClient: PaymentsClient? = null
    private var fullScreenEnabled = false
    private var autoScrollEnabled = false
    /**
     * Raised to at least 100 in onCreate, so the delayed scroll never runs sooner than 100 ms.
     */
    private var autoScrollDelayMs = 0
    /**
     * ribbonsSelected and prepaidSelected are shared by the two selection observers, and
     * updateVisibility reads both. The detail views stay shown while either one is true.
     */
    private var ribbonsSelected = false
    private var prepaidSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val upsModel = readUpsModelFromIntent()
        val factory = upsModel?.let { RibbonViewModel.Factory(it) }
        // With no summary in the intent, the factory is null and the default factory is used in
        // its place.
        viewModel = ViewModelProvider(this, factory ?: defaultViewModelProviderFactory).get(RibbonViewModel::class.java)
        binding = DataBindingUtil.setContentView(this, R.layout.reward_ups_screen)
        binding?.setViewModel(viewModel)
        binding?.lifecycleOwner = this
        fullScreenEnabled = ValterixApplication.sessionManager.getBoolean("capp-enable-full-screen-ups-for-gc", false)
        autoScrollEnabled = ValterixApplication.sessionManager.getBoolean("cpp-enable-auto-scroll-ups", false)
        autoScrollDelayMs = ValterixApplication.sessionManager.getInt("capp-delay-auto-scroll-ups", 0)
        // Clamps small or negative settings: a stored 0 becomes 100, while 250 stays 250.
        if (autoScrollDelayMs < 100) {
            autoScrollDelayMs = 100
        }
        // Cancelled is the default result, so backing out reports nothing. finishWithUpsModel
        // replaces it with RESULT_OK.
        setResult(RESULT_CANCELED)
        setupToolbar()
        scheduleAutoScroll()
        bindListeners()
        // Runs after bindListeners so the synthetic click reaches onClick and the first panel
        // opens expanded on launch.
        binding?.sliderInclude?.rightContainer?.performClick()
        if (ValterixApplication.sessionManager.getBoolean("capp-enable-google-pay-for-ups", true)) {
            GooglePayHelper.initializeGooglePay(this, this)
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.ivClose) {
            // Reached only when the menu from payment_menu is inflated, which setupToolbar does
            // when full screen is off. Returning false leaves the event to any other handler.
            onBackPressed()
        }
        return false
    }

    private fun scheduleAutoScroll() {
        if (autoScrollEnabled) {
            // Handler() binds to the looper of the calling thread, which is the main thread here
            // in onCreate. The runnable may fire after the activity has closed, so scrollToBottom
            // checks for that first.
            Handler().postDelayed(Runnable { scrollToBottom() }, autoScrollDelayMs.toLong())
        }
    }

    private fun scrollToBottom() {
        if (UiUtils.isActivityUnusable(this)) {
            return
        }
        // Scrolls by the full content height, which places the view at its bottom. If the binding
        // is gone, the target is 0.
        binding?.scrollView?.smoothScrollTo(0, binding?.contentLayout?.height ?: 0)
    }

    private fun bindListeners() {
        binding?.sliderInclude?.rightContainer?.setOnClickListener(this)
        binding?.sliderInclude?.slider?.setOnSeekBarChangeListener(secondarySeekBarListener)
        binding?.sliderInclude?.thumbIcon?.setOnClickListener(secondaryIncreaseListener)
        binding?.sliderInclude?.startIcon?.setOnClickListener(secondaryDecreaseListener)
        binding?.infoInclude?.bottomPanel?.setOnClickListener(this)
        binding?.infoInclude?.progressBar?.setOnSeekBarChangeListener(primarySeekBarListener)
        binding?.infoInclude?.playIcon?.setOnClickListener(primaryIncreaseListener)
        binding?.infoInclude?.pauseIcon?.setOnClickListener(primaryDecreaseListener)
        binding?.appBarInclude?.addNewPaymentText?.setOnClickListener(addPaymentClickListener)
        binding?.headerInclude?.itemLayout?.setOnClickListener(paymentOptionsClickListener)
        // Each observer passes its value to a handler whose name may not match the LiveData name.
        // For example, googlePayPrompt opens the passcode popup and confirmRequested starts Google
        // Pay. Read the handler bodies rather than the names.
        viewModel!!.errorMessage.observe(this, Observer { message: String? -> onMessageChanged(message) })
        viewModel!!.paymentSucceeded.observe(this, Observer { success: Boolean? -> onUpsModelReady(success) })
        viewModel!!.ribbonAvailable.observe(this, Observer { isVisible: Boolean? -> onRibbonsSelectionChanged(isVisible) })
        viewModel!!.eligibility.observe(this, Observer { selected: Boolean? -> onBoostStateChanged(selected) })
        viewModel!!.canRemove.observe(this, Observer { selected: Boolean? -> onPrepaidSelectionChanged(selected) })
        viewModel!!.googlePayPrompt.observe(this, Observer { loading: Boolean? -> onPaymentCompleted(loading) })
        viewModel!!.confirmRequested.observe(this, Observer { show: Boolean? -> onGooglePayReadyChanged(show) })
        viewModel!!.inProgress.observe(this, Observer { finished: Boolean? -> onLoadingChanged(finished) })
        // After the passcode is verified, the purchase is submitted through submitWithoutToken,
        // without a Google Pay token.
        passcodeCallback = OnPasscodeVerifiedListener { reloadRewardData() }
    }

    private fun reloadRewardData() {
        viewModel!!.submitWithoutToken()
    }

    private fun onMessageChanged(message: String?) {
        // A null message still opens the dialog, with empty text.
        showMessageDialog(message ?: "")
    }

    private fun onUpsModelReady(success: Boolean?) {
        // Only true finishes. False and null leave the screen open.
        if (success == true) {
            finishWithUpsModel(viewModel!!.upsModel)
        }
    }

    private fun onLoadingChanged(finished: Boolean?) {
        // True hides the loading UI. False and null both go to refreshList.
        if (finished == true) {
            hideLoading()
        } else {
            refreshList()
        }
    }

    private fun onGooglePayReadyChanged(show: Boolean?) {
        // Both conditions are needed: a request with no client set by updateSelection does
        // nothing.
        if (show == true && paymentsClient != null) {
            requestPaymentData(paymentsClient!!)
        }
    }

    private fun onPaymentCompleted(loading: Boolean?) {
        if (loading == true) {
            showPasscodePopup()
        }
    }

    private fun onRibbonsSelectionChanged(isVisible: Boolean?) {
        // Null is skipped so the stored flag keeps its last value. The other observers treat null
        // as false.
        if (isVisible == null) {
            return
        }
        ribbonsSelected = isVisible
        updateVisibility()
        // True here shows the default look, while in onPrepaidSelectionChanged true shows the
        // boosted look. Whichever observer fires last decides the visuals.
        if (isVisible) {
            showDefaultState()
        } else {
            showBoostedState()
        }
    }

    private fun onPrepaidSelectionChanged(selected: Boolean?) {
        if (selected == null) {
            return
        }
        prepaidSelected = selected
        updateVisibility()
        if (selected) {
            showBoostedState()
        } else {
            showDefaultState()
        }
    }

    private fun onBoostStateChanged(eligible: Boolean?) {
        // Null counts as not eligible, so the panel collapses.
        val boosted = eligible == true
        if (boosted) {
            showBoostedState()
            binding?.detailInclude?.overlay?.visibility = View.VISIBLE
            binding?.detailInclude?.rightPanel?.visibility = View.VISIBLE
            // Shows the overlay and the panel first, then animates the panel open with a 44 dp
            // value over 350 ms. The collapse branch leaves the overlay as it is.
            ViewAnimations.expand(binding?.detailInclude?.rightPanel, MainScreenActivity.dpToPx(44), 350)
        } else {
            showDefaultState()
            ViewAnimations.collapse(binding?.detailInclude?.rightPanel, 350)
        }
    }

    private fun updateVisibility() {
        // Example: ribbonsSelected false and prepaidSelected true gives VISIBLE. Only both false
        // hides the views.
        val visibility = if (ribbonsSelected || prepaidSelected) View.VISIBLE else View.GONE
        binding?.detailInclude?.divider?.visibility = visibility
        binding?.detailInclude?.priceText?.visibility = visibility
        binding?.detailInclude?.nameText?.visibility = visibility
        binding?.detailInclude?.leftPanel?.visibility = if (ribbonsSelected || prepaidSelected) View.VISIBLE else View.GONE
    }

    /**
     * Public along with showDefaultState. The two set the same five views, so switching between
     * them replaces every piece of text and image.
     */
    fun showBoostedState() {
        binding?.detailInclude?.titleText?.text = "BOOSTED!"
        binding?.detailInclude?.leftPanel?.background = ContextCompat.getDrawable(this, R.drawable.rounded_ribbons_rajah)
        binding?.detailInclude?.iconView?.setImageResource(R.drawable.ic_popper_small)
        binding?.detailInclude?.priceText?.text = "REWARD YOURSELF"
        binding?.detailInclude?.nameText?.text = "SAVE WITH RIBBONS"
    }

    fun showDefaultState() {
        binding?.detailInclude?.titleText?.text = "TAP TO BOOST"
        binding?.detailInclude?.leftPanel?.background = ContextCompat.getDrawable(this, R.drawable.rounded_ribbons_light_blue)
        binding?.detailInclude?.iconView?.setImageResource(R.drawable.ic_lightning)
        binding?.detailInclude?.priceText?.text = "BOOST YOUR REWARD"
        binding?.detailInclude?.nameText?.text = "SAVE MORE WITH RIBBONS"
    }

    private fun finishWithUpsModel(upsModel: PurchaseSummary?) {
        val result = Intent()
        // The caller reads the result from the "ups_model" extra, the same key this activity reads
        // on launch.
        result.putExtra("ups_model", upsModel)
        setResult(RESULT_OK, result)
        finish()
        // Must follow finish() to replace the close animation with slide_down_center.
        overridePendingTransition(0, R.anim.slide_down_center)
    }

    private fun handlePaymentResult(data: Intent) {
        // An intent without payment data stops here and the loading state is left unchanged.
        val paymentData = PaymentData.getFromIntent(data) ?: return
        // The loading UI is hidden before the Stripe call, so the slow network step runs with no
        // spinner. Success then depends on the view model's own progress LiveData.
        hideLoading()
        // Stripe builds a PaymentMethod from the Google Pay JSON. Only a non-null id from that
        // result reaches payWithGoogleToken. A null leaves the purchase unsent with no message.
        val stripeGatewayParams = JSONObject(paymentData.toJson())
        val gatewayRequest = PaymentMethodCreateParams.createFromGooglePay(stripeGatewayParams)
        val paymentRequestClient = Stripe(this, ApiConfig.stripePublishableKey)
        paymentRequestClient.createPaymentMethod(gatewayRequest, object : ApiResultCallback<PaymentMethod> {
            override fun onSuccess(result: PaymentMethod) {
                val token = result.id
                if (token != null) {
                    viewModel!!.payWithGoogleToken(token)
                }
            }

            override fun onError(e: Exception) {
                // The list is refreshed before the error text is shown, so the user can retry with
                // the current options.
                refreshList()
                showSubtitle(e.message)
            }
        })
    }

    private fun readUpsModelFromIntent(): PurchaseSummary? {
        // finish() only schedules the close. The method still runs the next line, which returns
        // null when the extra is missing, and onCreate goes on with the default factory.
        if (intent == null || intent.extras == null || !intent.extras!!.containsKey("ups_model")) {
            finish()
        }
        return intent.extras?.getParcelable("ups_model")
    }

    private fun setupToolbar() {
        val toolbarHelper = ToolbarHelper(this, binding?.toolbar, this)
        toolbarHelper.clearMenu()
        toolbarHelper.setNavIcon(0)
        toolbarHelper.setStatusBarColor(android.R.color.white)
        toolbarHelper.setBackgroundColor(R.color.white)
        toolbarHelper.setTitle("Payment")
        toolbarHelper.setTitleColor(R.color.gray400)
        if (fullScreenEnabled) {
            // The cast assumes the toolbar sits inside a PercentRelativeLayout. Any other parent
            // throws here in onCreate.
            val params = (binding?.toolbar?.layoutParams as PercentRelativeLayout.LayoutParams)
            // Full screen removes the top margin percent and shows a close icon in place of the
            // menu.
            params.percentLayoutInfo.topMarginPercent = 0.0f
            binding?.toolbar?.layoutParams = params
            toolbarHelper.setNavIcon(R.drawable.ic_close_grey)
            binding?.toolbar?.setNavigationOnClickListener { view: View? -> onNavigateBack(view) }
        } else {
            toolbarHelper.inflateMenu(R.menu.payment_menu)
        }
        // On API 23 and up, the light status bar flag gives dark icons on the white status bar set
        // above.
        if (Build.VERSION.SDK_INT >= 23) {
            binding?.coordinatorLayout?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    private fun onNavigateBack(view: View?) {
        onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result with no "paymentOptions" extra, such as a cancel, passes null to the view
        // model.
        val paymentOptions: ArrayList<PaymentOption>? = if (data == null || !data.hasExtra("paymentOptions")) null else data.getParcelableArrayListExtra("paymentOptions")
        when (requestCode) {
            // Both payment options requests end in addCardOptions, whatever the result code.
            REQUEST_CODE_PAYMENT_OPTIONS -> viewModel!!.addCardOptions(paymentOptions)
            REQUEST_CODE_ADD_PAYMENT -> viewModel!!.addCardOptions(paymentOptions)
            // A cancelled Google Pay sheet matches neither branch and is ignored.
            LOAD_PAYMENT_DATA_REQUEST_CODE -> when (resultCode) {
                RESULT_OK -> if (data != null) {
                    handlePaymentResult(data)
                } else {
                    showSubtitle("Something went wrong. Please try again.")
                }
                AutoResolveHelper.RESULT_ERROR -> showSubtitle("Something went wrong. Please try again.")
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun requestPaymentData(paymentsClient: PaymentsClient) {
        val price: Double
        // Example: an amount of 1999 cents becomes 19.99.
        val amount = viewModel!!.amount
        // The view model holds the amount in cents
        val centsValue: BigDecimal = BigDecimal(amount)
        val cents = BigDecimal(100)
        // divide without a rounding mode throws when the quotient does not end. Dividing by 100
        // always ends, so this cannot throw.
        price = centsValue.divide(cents).toDouble()
        val descriptor = viewModel!!.upsModel.getBrandDescriptor()
        // Sends the price as both the subtotal and the total, with 0.0 for the middle amount. A
        // null request skips the sheet without telling the user.
        val paymentDataRequest = GooglePayHelper.buildPaymentDataRequest(price, 0.0, price, descriptor)
        if (paymentDataRequest != null) {
            // The result comes back to onActivityResult under LOAD_PAYMENT_DATA_REQUEST_CODE.
            AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(paymentDataRequest), this, LOAD_PAYMENT_DATA_REQUEST_CODE)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rlRibbonsViewContainer -> try {
                // The tag stores each container's expanded state. Missing or false means
                // collapsed, so the first click expands it.
                if (v.getTag(R.id.tag_view_extra) == null || v.getTag(R.id.tag_view_extra) == false) {
                    v.setTag(R.id.tag_view_extra, true)
                    // The arrow is found in the clicked view's parent, so it must be a sibling of
                    // the container.
                    val parent = v.parent as ViewGroup
                    val iv = parent.findViewById<View>(R.id.ivExpandCollapse)
                    animateRotation(iv, 180)
                    // The expand animation is called before the view is made visible. The collapse
                    // branch does not hide it again here.
                    ViewAnimations.expand(binding?.sliderInclude?.leftContainer as ViewGroup, MainScreenActivity.dpToPx(44), 350)
                    binding?.sliderInclude?.leftContainer?.visibility = View.VISIBLE
                } else {
                    v.setTag(R.id.tag_view_extra, false)
                    val parent = v.parent as ViewGroup
                    val iv = parent.findViewById<View>(R.id.ivExpandCollapse)
                    animateRotation(iv, 0)
                    ViewAnimations.collapse(binding?.sliderInclude?.leftContainer as ViewGroup, 350)
                }
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
            R.id.rlprepaidViewContainer -> try {
                if (v.getTag(R.id.tag_view_extra) == null || v.getTag(R.id.tag_view_extra) == false) {
                    v.setTag(R.id.tag_view_extra, true)
                    val parent = v.parent as ViewGroup
                    val iv = parent.findViewById<View>(R.id.ivExpandCollapse)
                    animateRotation(iv, 180)
                    ViewAnimations.expand(binding?.infoInclude?.rightPanel as ViewGroup, MainScreenActivity.dpToPx(44), 350)
                    binding?.infoInclude?.rightPanel?.visibility = View.VISIBLE
                } else {
                    v.setTag(R.id.tag_view_extra, false)
                    val parent = v.parent as ViewGroup
                    val iv = parent.findViewById<View>(R.id.ivExpandCollapse)
                    animateRotation(iv, 0)
                    ViewAnimations.collapse(binding?.infoInclude?.rightPanel as ViewGroup, 350)
                }
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
        }
    }

    private fun animateRotation(v: View?, angle: Int) {
        // Rotates to an absolute angle rather than adding to the current one, so repeated clicks
        // swap between 180 and 0.
        ObjectAnimator.ofFloat(v, "rotation", angle.toFloat()).start()
    }

    private fun decreaseSecondarySeekBar(view: View) {
        val seekBar = binding?.sliderInclude?.slider
        // Stops at 0: a tap at progress 0 neither moves the bar nor calls the view model.
        if ((seekBar?.progress ?: 0) > 0) {
            // Setting progress from code calls the listener with fromUser false. The listener then
            // skips it, so the explicit call below is the only one.
            seekBar?.progress = seekBar?.progress?.minus(1)!!
            viewModel!!.applyRibbonsDiscount(seekBar?.progress ?: 0)
        }
    }

    private fun increaseSecondarySeekBar(view: View) {
        val seekBar = binding?.sliderInclude?.slider
        // The upper bound is the bar's max, so a tap at max does nothing.
        if ((seekBar?.progress ?: 0) < (seekBar?.max ?: 0)) {
            seekBar?.progress = seekBar?.progress?.plus(1)!!
            viewModel!!.applyRibbonsDiscount(seekBar?.progress ?: 0)
        }
    }

    private fun decreasePrimarySeekBar(view: View) {
        val seekBar = binding?.infoInclude?.progressBar
        if ((seekBar?.progress ?: 0) > 0) {
            seekBar?.progress = seekBar?.progress?.minus(1)!!
            viewModel!!.applyPrepaidDiscount(seekBar?.progress ?: 0)
        }
    }

    private fun increasePrimarySeekBar(view: View) {
        val seekBar = binding?.infoInclude?.progressBar
        if ((seekBar?.progress ?: 0) < (seekBar?.max ?: 0)) {
            seekBar?.progress = seekBar?.progress?.plus(1)!!
            viewModel!!.applyPrepaidDiscount(seekBar?.progress ?: 0)
        }
    }

    private val secondarySeekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
            // Only user drags reach the view model here. Programmatic steps apply the discount
            // themselves, so this check stops them being applied twice.
            if (b) {
                viewModel!!.applyRibbonsDiscount(i)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            Logger.e("")
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            Logger.e("")
        }
    }
    private val primarySeekBarListener: SeekBar.OnSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, i: Int, b: Boolean) {
            if (b) {
                viewModel!!.applyPrepaidDiscount(i)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            Logger.e("")
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            Logger.e("")
        }
    }
    private val secondaryIncreaseListener = View.OnClickListener { view: View -> increaseSecondarySeekBar(view) }
    private val secondaryDecreaseListener = View.OnClickListener { view: View -> decreaseSecondarySeekBar(view) }
    private val primaryIncreaseListener = View.OnClickListener { view: View -> increasePrimarySeekBar(view) }
    private val primaryDecreaseListener = View.OnClickListener { view: View -> decreasePrimarySeekBar(view) }
    private val addPaymentClickListener = View.OnClickListener { view: View -> openAddPaymentOptions(view) }
    private val paymentOptionsClickListener = View.OnClickListener { view: View -> openPaymentOptions(view) }

    private fun openPaymentOptions(view: View) {
        // Sets a static flag on MainScreenActivity before the options screen opens.
        MainScreenActivity.quickDrawShown = true
        val intent = Intent(this, PaymentOptionsActivity::class.java)
        // Passes the view model's current card options, together with the request code, which the
        // options screen receives as an extra.
        intent.putExtra("paymentOptions", viewModel!!.buildCardOptions())
        intent.putExtra("requestCode", REQUEST_CODE_PAYMENT_OPTIONS)
        startActivityForResult(intent, REQUEST_CODE_PAYMENT_OPTIONS)
        overridePendingTransition(R.anim.slide_in_right, 0)
    }

    private fun openAddPaymentOptions(view: View) {
        MainScreenActivity.quickDrawShown = true
        val intent = Intent(this, PaymentOptionsActivity::class.java)
        // Unlike openPaymentOptions, no current options are sent. The returned list still goes
        // through addCardOptions.
        intent.putExtra("requestCode", REQUEST_CODE_ADD_PAYMENT)
        startActivityForResult(intent, REQUEST_CODE_ADD_PAYMENT)
        overridePendingTransition(R.anim.slide_in_right, 0)
    }

    /**
     * Stores the client that onGooglePayReadyChanged needs. It then sets useSavedCard and calls
     * updateCanApply in that order, so the check sees the new value.
     */
    override fun updateSelection(useWallet: Boolean, paymentsClient: PaymentsClient?) {
        this.paymentsClient = paymentsClient
        viewModel!!.useSavedCard.value = useWallet
        viewModel!!.updateCanApply()
    }

    private fun showMessageDialog(message: String) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setMessage(message)
        // The button handler does nothing. The dialog closes through the default dismiss of a
        // button press.
        dialogBuilder.setNeutralButton("OK") { dialog: DialogInterface, which: Int -> onDialogNeutralClick(dialog, which) }
        val dialog = dialogBuilder.create()
        dialog.show()
    }

    private fun onDialogNeutralClick(dialog: DialogInterface, which: Int) {}

    companion object {
        /**
         * The three codes must stay distinct, because onActivityResult routes on them and passes
         * any other code to the superclass.
         */
        private const val LOAD_PAYMENT_DATA_REQUEST_CODE = 533
        private const val REQUEST_CODE_PAYMENT_OPTIONS = 2
        private const val REQUEST_CODE_ADD_PAYMENT = 3
    }
}
