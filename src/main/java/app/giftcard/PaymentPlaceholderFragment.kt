/*
 * Runs a full-screen gift card overlay that starts in a loading state and later shows offer
 * content, a receipt screen or an error. newInstance packs the arguments, and onCreate hands them
 * to GiftCardPresenter, which drives the overlay through the GiftCardView callbacks. Each callback
 * posts its work to the UI thread, because showLoading2 is also reached from a Timer thread. Title
 * taps, subtitle taps, the close icon, the error dialog's OK and back presses all lead to close().
 * close() fades the overlay out, then removes the fragment and tells MainScreenActivity, passing
 * along any message stored by showMessage. onPause and onResume switch the window's immersive
 * system UI flags.
 */
package app.giftcard

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.base.NativeActionHandler
import android.animation.AnimatorListenerAdapter
import app.checkout.giftcard.PurchaseSummary
import app.ui.binding.WebContentBinding4
import app.util.ToolbarMenuHelper
import app.util.UiUtils
import com.valterix.valterix.R
import com.valterix.valterix.activities.MainScreenActivity
import com.valterix.valterix.base.BaseActivity
import com.valterix.valterix.ups.RewardUPSActivity
import com.valterix.valterix.ups.UPSActivity
import java.util.Timer
import java.util.TimerTask

class PaymentPlaceholderFragment : NativeActionHandler(), GiftCardView, View.OnClickListener {
    /**
     * Null until onCreateView, which is why every access is null-safe.
     */
    private var binding: WebContentBinding4? = null
    private var presenter: GiftCardPresenter? = null
    /**
     * Set only by startTimeout, so cancelTimer checks isInitialized before using it.
     */
    lateinit var timer: Timer
    /**
     * Stored by showMessage and forwarded to MainScreenActivity.showMessage only after the
     * fragment has been removed.
     */
    private var pendingUrl: String? = null
    private var pendingParam: String? = null
    /**
     * The last dialog shown by showDialogOnce, kept so a second dialog is not stacked on a visible
     * one.
     */
    private var dialog: AlertDialog? = null
    /**
     * Captured in onCreateView. While it is null, hideSystemUi and scheduleUiRestore do nothing.
     */
    private var decorView: View? = null

    /**
     * The six-second timer calls this from its background thread, so the visibility change is
     * posted to the UI thread. It returns early once the fragment is detached.
     */
    override fun showLoading2() {
        if (null == activity) {
            return
        }
        runOnUiThreadSafely(Runnable { showLoadingText(this@PaymentPlaceholderFragment) })
    }

    override fun showDialog(dialogBuilder: AlertDialog.Builder) {
        val activity = activity
        if (activity != null) {
            activity.runOnUiThread(Runnable { showDialogOnce(this@PaymentPlaceholderFragment, dialogBuilder) })
        }
    }

    /**
     * Runs on the UI thread because launchUpsActivity starts an activity and changes window flags.
     */
    override fun showReceipt(upsModel: PurchaseSummary, isQuickDrawUpsRequired: Boolean) {
        val activity = activity
        if (activity != null) {
            activity.runOnUiThread(Runnable { launchUpsActivity(activity, isQuickDrawUpsRequired, upsModel) })
        }
    }

    /**
     * Does not display anything itself. It stores the message and starts the normal close path,
     * and removeFragment hands the message to the host after the fade-out.
     */
    override fun showMessage(subtitleTemplate: String?, subtitleParams: String?) {
        this.pendingUrl = subtitleTemplate
        this.pendingParam = subtitleParams
        onBackPressed()
    }

    /**
     * Shows the message in an error dialog whose OK button closes the overlay.
     */
    override fun showSubtitle(message: String) {
        val activity = activity
        if (activity != null) {
            activity.runOnUiThread(Runnable { showErrorDialog(activity, message, this@PaymentPlaceholderFragment) })
        }
    }

    /**
     * Switches the overlay from loading to offer content, and the message is loaded into the web
     * view as HTML.
     */
    override fun showToast(message: String?) {
        val activity = activity
        if (UiUtils.isActivityUnusable(activity)) {
            return
        }
        activity!!.runOnUiThread { applyOffer(this@PaymentPlaceholderFragment, message) }
    }

    val viewContext: Context?
        get() = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter reads the gcId and ALLOW_MULTIPLE_QTY arguments that newInstance put in
        // the bundle.
        presenter = GiftCardPresenter(this, GiftCardBrandParser())
        presenter!!.loadArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.payment_place_holder_screen, container, false)

        decorView = activity?.window?.decorView
        // activity!! throws if the fragment is not attached at this point.
        UiUtils.setStatusBarColor(activity, ContextCompat.getColor(activity!!, R.color.splash_screen_statusbar))
        return binding?.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.messageText?.setText("Fetching your exclusive offer")
        // Starts the six-second timer before the fade-in, so the timer runs from the moment the
        // view exists.
        startTimeout()
        fadeInContainer()

        bindClickListeners()
    }

    private fun applyOffer(k: PaymentPlaceholderFragment, s: String?) {
        // Swaps to a close icon whose tap closes the overlay, like the other exit paths.
        setNavIcon(binding?.toolbar, R.drawable.ic_close)
        binding?.toolbar?.setNavigationOnClickListener {
            onBackNavClick(
                k,
                it
            )
        }

        binding?.imageView?.setImageURI(presenter?.getImageUrl())
        // Hides the loading layout and shows the content layout in its place.
        binding?.contentLayout?.visibility = View.GONE
        binding?.coordinatorLayout?.visibility = View.VISIBLE
        setupWebView(s)
    }

    private fun onBackNavClick(k: PaymentPlaceholderFragment, it: View?) {
        k.close()
    }

    /**
     * Shows errorLayout and routes taps on the subtitle and web view to onClick before loading the
     * HTML.
     */
    private fun setupWebView(purchaseSummaryJson: String?) {
        binding
            ?.errorLayout?.visibility = View.VISIBLE
        binding?.subtitleText?.setOnClickListener(this)
        binding?.webView?.setOnClickListener(this)
        binding?.webView?.loadHtml(purchaseSummaryJson)
    }

    /**
     * Picks RewardUPSActivity when the quick-draw flag is true and UPSActivity otherwise. Request
     * code 1236 lets the activity's onActivityResult tell this result apart.
     */
    private fun launchUpsActivity(activity: FragmentActivity, isQuickDrawUpsRequired: Boolean, upsModel: PurchaseSummary) {

        MainScreenActivity.quickDrawShown = true
        val intent = Intent(activity,
                if (isQuickDrawUpsRequired) RewardUPSActivity::class.java else UPSActivity::class.java)

        intent.putExtra("ups_model", upsModel)
        activity.startActivityForResult(intent, 1236)

        // Clears FLAG_NOT_TOUCHABLE so the window accepts touches again.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    private fun fadeInContainer() {
        // Fades the root view from alpha 0 to 1 over 500 ms.
        with(ObjectAnimator.ofFloat(binding?.root, "alpha", 0.0f, 1.0f)) {
            duration = 500
            start()
        }
    }

    @SuppressLint("SetTextI18n")
    fun requestUps(upsModel: PurchaseSummary) {
        if (UiUtils.isActivityUnusable(activity)) {
            return
        }

        binding?.messageText?.setText("Please wait...")
        binding?.titleText?.visibility = View.INVISIBLE
        presenter?.showUpsText(upsModel)
    }

    /**
     * Waits 200 ms, then fades out over 500 ms. removeFragment runs only at the end, so the
     * overlay stays for about 700 ms after close().
     */
    private fun fadeOutContainer() {
        with(ObjectAnimator.ofFloat(binding?.root, "alpha", 1.0f, 0.0f)) {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeFragment()
                }
            })
            duration = 500
            startDelay = 200
            start()
        }
    }

    private fun bindClickListeners() {
        binding?.titleText?.setOnClickListener(this)
    }

    /**
     * The view id is compared with nullable binding ids. Both matching views close the overlay,
     * and any other id does nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            binding?.titleText?.id -> {
                close()
            }
            binding?.subtitleText?.id -> {
                close()
            }
        }
    }

    private fun startTimeout() {
        // Show the title text if loading takes longer than six seconds.
        cancelTimer()
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                showLoading2()
            }
        }, 6000)
    }

    private fun removeFragment() {
        // Hides the view first, so the overlay disappears even when the activity is unusable and
        // no transaction runs.
        if (view != null) {
            view!!.visibility = View.GONE
        }

        if (UiUtils.isActivityUnusable(activity)) {
            return
        }

        val activity = activity as FragmentActivity
        activity.supportFragmentManager
                .beginTransaction()
                .remove(this@PaymentPlaceholderFragment)
                .commit()

        if (activity is MainScreenActivity) {
            (activity as MainScreenActivity).onPaymentPlaceholderClosed()
            // The message is forwarded only when pendingUrl is set, and pendingParam may still be
            // null.
            if (null != pendingUrl) {
                (activity as MainScreenActivity).showMessage(pendingUrl, pendingParam)
            }
        }
    }

    /**
     * Sends back presses through the title's click, so back behaves exactly like tapping the
     * title.
     */
    override fun onBackPressed() {
        binding?.titleText?.performClick()
    }

    private fun close() {
        fadeOutContainer()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setNavIcon(toolbar: Toolbar?, `val`: Int) {
        if (toolbar == null) {
            return
        }
        val context = toolbar.context
        val icon = if (`val` == 0) null else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.resources.getDrawable(`val`, context.theme)
        } else {
            ToolbarMenuHelper.getDrawable(context, `val`)
        }
        toolbar.navigationIcon = icon
    }

    override fun onStop() {
        super.onStop()
        // Stops the pending timer, so showLoading2 cannot fire after the fragment has stopped.
        cancelTimer()
    }

    private fun cancelTimer() {
        if (this::timer.isInitialized) {
            timer.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // Undoes the immersive flags set in onPause, then lets the host activity apply its own
        // hideSystemUi.
        scheduleUiRestore()
        (activity as BaseActivity).hideSystemUi()
    }

    override fun onPause() {
        super.onPause()
        hideSystemUi()
    }

    /**
     * Returns true for every key, so all key events are reported as consumed.
     */
    override fun handleKeyEvent(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }

    private fun hideSystemUi() {
        if (decorView == null) return

        if (!UiUtils.isActivityUnusable(activity)) {
            // Sets sticky immersive full-screen flags when leaving, and scheduleUiRestore reverses
            // them on resume.
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    private fun scheduleUiRestore() {
        if (decorView == null) return

        decorView!!.apply {
            // Acts only when the sticky bit is set. For example, flags of IMMERSIVE_STICKY or
            // FULLSCREEN mask to IMMERSIVE_STICKY and trigger the restore, while flags of 0 are
            // left alone.
            if (systemUiVisibility and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY == View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) {
                systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // After 50 ms it sets SYSTEM_UI_FLAG_VISIBLE if the activity is usable, and
                // otherwise falls back to MainScreenActivity.resetSystemUi.
                postDelayed({
                    if (!UiUtils.isActivityUnusable(activity)) {
                        decorView!!.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                    } else {
                        MainScreenActivity.resetSystemUi()
                    }
                }, 50)
            }
        }
    }

    companion object {

        /**
         * Builds the argument bundle that onCreate passes to the presenter's loadArguments.
         */
        fun newInstance(gcId: String, allowMultipleQty: Boolean): PaymentPlaceholderFragment {
            val args = Bundle()
            val fragment = PaymentPlaceholderFragment()
            args.putString("gcId", gcId)
            args.putBoolean("ALLOW_MULTIPLE_QTY", allowMultipleQty)
            fragment.arguments = args
            return fragment
        }

        /**
         * The dialog is shown only if the owning fragment's activity is still usable, and its OK
         * button closes the overlay.
         */
        private fun showErrorDialog(activity: FragmentActivity, message: String, k: PaymentPlaceholderFragment) {
            val builder = AlertDialog.Builder(activity)
            with(builder) {
                setTitle("Please try again")
                setMessage(message)
                setPositiveButton("OK") { dialog, which -> onErrorDialogOk(k, dialog, which) }
                if (!UiUtils.isActivityUnusable(k.activity)) {
                    show()
                }
            }
        }

        private fun onErrorDialogOk(k: PaymentPlaceholderFragment, dialog: DialogInterface, which: Int) {
            k.close()
        }

        private fun showLoadingText(k: PaymentPlaceholderFragment) {
            k.binding?.titleText?.visibility = View.VISIBLE
        }

        // Skip if a dialog is already showing.
        private fun showDialogOnce(k: PaymentPlaceholderFragment, dialogBuilder: AlertDialog.Builder) {
            // A null dialog counts as not showing, so the first call always shows its builder.
            if (k.dialog?.isShowing ?: false) {
                return
            }
            k.dialog = dialogBuilder.show()
        }
    }
}
