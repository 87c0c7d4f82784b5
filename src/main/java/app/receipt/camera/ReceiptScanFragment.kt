/*
 * Runs a receipt camera screen: it hosts a CameraFragment child as the capture presenter, forwards
 * taps to it and reacts to the results it reports back. A tap on cornerBottomRight disables that
 * button and calls takePhoto. onImagesReady, onError or onMessage turn it back on. onImagesReady
 * also makes the image gray, appends it to the shared ReceiptScannerActivity.capturedBitmaps list
 * and slides the thumbnail up. filterMode is the flash setting sent to the presenter after
 * start-up, after permission results and on each shine toggle, while a game rotation vector
 * listener, registered in onResume and removed in onPause, shows footerContainer whenever the
 * phone is tilted past fixed limits.
 */
package app.receipt.camera

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import app.callbacks.LoadCallbacks
import android.animation.AnimatorListenerAdapter
import app.cards.CardFeedFragment
import app.cards.OrderListView
import app.ui.binding.GiftCardBinding
import app.util.PreferencesStore

import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.receiptscan.ReceiptScannerActivity

import common.Logger

/**
 * Registered with the presenter through setListener(this), so the presenter's callbacks arrive
 * here; it is also the click handler for every control and the rotation sensor listener.
 */
class ReceiptScanFragment : CardFeedFragment(), LoadCallbacks, View.OnClickListener,
    OrderListView, SensorEventListener {

    /**
     * Created anew in each onViewCreated and placed in cardFrame as a child fragment; every camera
     * action goes through it, and the safe calls make those actions do nothing while it is null.
     */
    private var presenter: CameraFragment? = null

    /**
     * Flash setting for setFlashMode, toggled between 1 and 0 by shineImage; it starts at 1,
     * matching shineImage being selected in onViewCreated. Example: at 1, a tap deselects the
     * icon, stores 0 and sends setFlashMode(0).
     */
    private var filterMode: Int = 1

    /**
     * Set in onCreateView; every view access goes through safe calls, so nothing happens when no
     * view has been inflated.
     */
    private var binding: GiftCardBinding? = null

    /**
     * Fetched in onCreate; isSensorAvailable dereferences it with !!, so onCreate must run before
     * onViewCreated, onResume, onPause or a sensor event call that check.
     */
    private var sensorManager: SensorManager? = null
    private var rotationSensor: Sensor? = null

    /**
     * Kept from onCreateView so showInfoPopup can inflate the dialog layout later.
     */
    private var inflater: LayoutInflater? = null

    /**
     * Filled from the default display in onViewCreated; its heightPixels sizes the thumbnail slide
     * in onImagesReady.
     */
    private val displayMetrics = DisplayMetrics()

    class ScanAnimationListener : AnimatorListenerAdapter() {
        override fun onAnimationStart(animator: Animator) {
            // Intentionally does not call super
        }

        override fun onAnimationEnd(animator: Animator) {
            super.onAnimationEnd(animator)
        }
    }

    /**
     * Run through runOnUiThread at the end of onImagesReady, so the view change and startPreview
     * happen on the UI thread.
     */
    private fun onScanAnimationEnd() {
        binding?.cornerBottomRight?.isEnabled = true
        presenter?.startPreview()
    }

    /**
     * Posted 100 ms after a permission result, so the presenter gets the current flash setting
     * after it has handled that result.
     */
    private fun refreshCaptureAfterPermission() {
        presenter?.setFlashMode(filterMode)
    }

    /**
     * Posted with a 100 ms delay from onViewCreated; the child fragment commit there is
     * asynchronous, so this sends filterMode on a later pass of the message loop.
     */
    private fun refreshCaptureDelayed() {
        presenter?.setFlashMode(filterMode)
    }

    /**
     * Turns back on the four controls that showInfoPopup disabled, then closes the dialog;
     * cardLogo is left alone, so done stays off until the first image arrives.
     */
    private fun onDialogOkClicked(dialog: AlertDialog, view: View) {
        binding?.cornerTopLeft?.isEnabled = true
        binding?.shineImage?.isEnabled = true
        binding?.cardBackground?.isEnabled = true
        binding?.cornerBottomRight?.isEnabled = true
        dialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // capturedBitmaps is a static list on the activity, so each new view of this fragment
        // starts an empty batch.
        ReceiptScannerActivity.capturedBitmaps.clear() // Clear previous receipt scan

        presenter = CameraFragment()
        presenter?.onFlashChanged(1)
        presenter?.setListener(this)
        // binding already exists here because onCreateView ran first; the tag is the presenter's
        // simple class name, since presenter was just assigned.
        binding?.cardFrame?.let {
            childFragmentManager.beginTransaction()
                .replace(
                    it.id,
                    presenter!!,
                    if (presenter == null) null else CameraFragment::class.java.simpleName
                )
                .commit()
        }

        // initialize views
        binding?.cornerBottomRight?.setOnClickListener(this)
        binding?.cardBackground?.setOnClickListener(this)
        binding?.cardLogo?.setOnClickListener(this)
        binding?.shineImage?.setOnClickListener(this)
        binding?.cornerTopLeft?.setOnClickListener(this)
        // Done and the captured-image header stay disabled or hidden until onImagesReady delivers
        // the first image.
        binding?.cardLogo?.isEnabled = false
        binding?.titleText?.visibility = View.GONE
        binding?.cornerBottomLeft?.visibility = View.GONE

        val windowManager = activity?.windowManager
        val display = windowManager?.defaultDisplay
        display?.getMetrics(displayMetrics)

        // Handler() binds to this thread's looper, which is the main one in lifecycle callbacks.
        Handler().postDelayed({ refreshCaptureDelayed() }, 100)

        binding?.shineImage?.isSelected = true

        // rotationSensor stays null when no game rotation vector exists; onResume registers only
        // when the same check passes.
        if (isSensorAvailable(Sensor.TYPE_GAME_ROTATION_VECTOR)) {
            rotationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)
        }

        // Shown only while ReceiptScannerActivity.scanning is false, and then only if the tutorial
        // preference is still set or the session flag (default true) asks for it every time;
        // afterwards scanning is set and the preference cleared, so later views in the same
        // activity skip it.
        if (!ReceiptScannerActivity.scanning && (PreferencesStore.shouldShowTutorial() || ValterixApplication.sessionManager.getBoolean("capp-receipt-scanning-capture-screen-show-info-popup-everytime", true))) {
            showInfoPopup()
            ReceiptScannerActivity.scanning = true
            PreferencesStore.setShowTutorial(false)
        }
        trackScreen()
    }

    override fun onComplete() {
    }

    /**
     * Shows the content area found by id on the root view; onReset hides it again.
     */
    override fun onDataLoaded() {
        view?.findViewById<View>(R.id.rlContentArea)?.visibility = View.VISIBLE
    }

    /**
     * Looks up a default sensor of the given type and logs the result; it runs on every sensor
     * event, resume and pause, not once.
     */
    private fun isSensorAvailable(sensorType: Int): Boolean {
        val isAvailable = sensorManager!!.getDefaultSensor(sensorType) != null
        Logger.log("checkSensorAvailability", "$isAvailable")
        return isAvailable
    }

    /**
     * Disables the capture, flash, close and intro controls while the popup is up; only btnOK
     * turns them back on, and setCancelable(false) stops back presses or outside taps from closing
     * it.
     */
    private fun showInfoPopup() {

        binding?.cornerTopLeft?.isEnabled = false
        binding?.shineImage?.isEnabled = false
        binding?.cardBackground?.isEnabled = false
        binding?.cornerBottomRight?.isEnabled = false
        val dialogView = inflater?.inflate(R.layout.valterix_alert_pop_up, null, false)
        val builder = AlertDialog.Builder(activity).setView(dialogView)
        val alertDialog = builder.create()
        dialogView?.findViewById<TextView>(R.id.btnOK)?.setOnClickListener {
            onDialogOkClicked(alertDialog, it)
        }
        // The window is non-focusable while being shown, so the activity's system UI visibility
        // can be copied onto it before focus is allowed again at the end.
        alertDialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        alertDialog.setCancelable(false)

        val flags = activity?.window?.decorView?.systemUiVisibility
        flags?.let {
            alertDialog.window?.decorView?.systemUiVisibility = it
        }
        alertDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a non-null type, so a null activity here throws rather than leaving
        // sensorManager null.
        sensorManager = activity?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.receipt_scanner, container, false)
        this.inflater = inflater
        return binding?.root
    }

    /**
     * Re-enables capture after a failed photo so another attempt is possible.
     */
    override fun onError() {
        binding?.cornerBottomRight?.isEnabled = true
    }

    /**
     * Same re-enable as onError, with the message also passed to showSubtitle.
     */
    override fun onMessage(errorMessage: String) {
        binding?.cornerBottomRight?.isEnabled = true
        showSubtitle(errorMessage)
    }

    override fun onReset() {
        view?.findViewById<View>(R.id.rlContentArea)?.visibility = View.GONE
    }

    /**
     * Inside apply, this is the binding, so each branch compares the tapped view with a bound
     * view.
     */
    override fun onClick(v: View) {
        binding?.apply {
            when (v) {
                this.cornerBottomRight -> {
                    // Disable capture button when take photo is in progress
                    if (!this.cornerBottomRight.isEnabled) return
                    // Stays disabled until onImagesReady, onError or onMessage turns it back on,
                    // which blocks a second takePhoto while one is in progress.
                    binding?.cornerBottomRight?.isEnabled = false
                    presenter?.takePhoto()
                }
                this.shineImage -> {
                    // Flash taps are ignored while capture is disabled, that is during a photo or
                    // while the info popup is open.
                    if (!this.cornerBottomRight.isEnabled) return
                    if (filterMode == 0) {
                        binding?.shineImage?.isSelected = true
                        filterMode = 1
                    } else {
                        binding?.shineImage?.isSelected = false
                        filterMode = 0
                    }
                    presenter?.setFlashMode(filterMode)
                }
                this.cardBackground -> {
                    activity?.finish()
                }
                this.cardLogo -> {
                    // Preview is stopped before the activity switches to the result screen.
                    presenter?.stopPreview()
                    (activity as ReceiptScannerActivity).showResultFragment()
                }
                this.cornerTopLeft -> {
                    (activity as ReceiptScannerActivity).showIntroScreen()
                }
            }
        }
    }

    /**
     * Turns the rotation vector into pitch and roll in degrees; footerContainer is visible
     * whenever roll leaves the range -20 to 15 or pitch leaves -25 to 5.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        if (isSensorAvailable(Sensor.TYPE_GAME_ROTATION_VECTOR)) {
            val rotationMatrix = FloatArray(9)
            val orientation = FloatArray(3)
            //get rotation matrix from sensor data
            SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorEvent.values)
            //remap the rotation matrix to the X and Y axes
            SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_X, SensorManager.AXIS_Y, rotationMatrix
            )
            //get orientation values from rotation matrix
            SensorManager.getOrientation(rotationMatrix, orientation)
            var azimuth: Float? = null
            var pitch: Float? = null
            var roll: Float? = null
            azimuth = Math.toDegrees(orientation[0].toDouble()).toFloat()
            pitch = Math.toDegrees(orientation[1].toDouble()).toFloat()
            roll = Math.toDegrees(orientation[2].toDouble()).toFloat()

            // Example: pitch -30 or roll 18 shows the footer, while pitch -10 with roll 0 hides
            // it; the bounds themselves count as inside.
            if (roll > 15 || roll < -20 || pitch > 5 || pitch < -25) {
                binding?.footerContainer?.visibility = View.VISIBLE
            } else {
                binding?.footerContainer?.visibility = View.GONE
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onPause() {
        super.onPause()
        // Removes this listener from every sensor it was registered for, guarded by the same
        // availability check as onResume.
        if (isSensorAvailable(Sensor.TYPE_GAME_ROTATION_VECTOR)) sensorManager?.unregisterListener(this)
    }

    /**
     * Called once per capture: the gray copy is shown in cornerTopRight, stored in the shared list
     * and animated away.
     */
    override fun onImagesReady(originalBitmap: Bitmap, customBitmap: Bitmap) {
        // Convert bitmap to grayscale
        val grayScaleBitmap = originalBitmap.toGrayscale()

        // show received scan
        binding?.cornerTopRight?.setImageBitmap(grayScaleBitmap)

        // Add received scan to display scanned list.
        ReceiptScannerActivity.capturedBitmaps.add(grayScaleBitmap)
        // A bitmap was just added, so this runs for every delivered image, switching the capture
        // icon to the add variant and revealing done and the header.
        if (ReceiptScannerActivity.capturedBitmaps.size > 0) {
            // Enable done after first photo taken
            binding?.cardLogo?.isEnabled = true
            binding?.titleText?.visibility = View.VISIBLE
            binding?.cornerBottomLeft?.visibility = View.VISIBLE
            binding?.cornerBottomRight?.setImageDrawable(
                ContextCompat.getDrawable(
                    ValterixApplication.appContext,
                    R.drawable.ic_receipt_add
                )
            )
        }

        // Get 70% of the height for scroll out animation
        val scrollOutHeight = (displayMetrics.heightPixels * 70) / 100

        // Alpha drops from 1 to 0.8 while the thumbnail rises by 70% of screen height, both over
        // 1000 ms; with heightPixels 2000, the slide ends at -1400 px.
        val scaleOutAnimate = ObjectAnimator.ofFloat(binding?.cornerTopRight, View.ALPHA, 1f, 0.8f)
        val verticalTranslate = ObjectAnimator.ofFloat(
            binding?.cornerTopRight,
            View.TRANSLATION_Y,
            -0f,
            -scrollOutHeight.toFloat()
        )

        scaleOutAnimate.addListener(ScanAnimationListener())

        val animatorSet = AnimatorSet()
        animatorSet.duration = 1000
        animatorSet.playTogether(scaleOutAnimate, verticalTranslate)
        animatorSet.start()

        // activity!! needs the fragment to be attached when images arrive.
        activity!!.runOnUiThread { onScanAnimationEnd() }
    }

    /**
     * Passes the result to the hosted presenter, then re-applies filterMode 100 ms later.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Handler().postDelayed({ refreshCaptureAfterPermission() }, 100)
    }

    override fun onResume() {
        super.onResume()
        // Samples at the fastest rate; the fourth argument is the maximum report latency in
        // microseconds.
        if (isSensorAvailable(Sensor.TYPE_GAME_ROTATION_VECTOR)) sensorManager?.registerListener(
            this,
            rotationSensor,
            SensorManager.SENSOR_DELAY_FASTEST,
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    /** Make bitmap grey color*/
    fun Bitmap.toGrayscale(): Bitmap {
        // Draws the receiver onto a new bitmap of the same size through a zero-saturation color
        // matrix; RGB_565 stores no alpha, so transparent areas come out over the new bitmap's
        // black.
        val height: Int = this.height
        val width: Int = this.width

        val bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val c = Canvas(bmpGrayscale)
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        val grayScaleFilter = ColorMatrixColorFilter(cm)
        paint.colorFilter = grayScaleFilter
        c.drawBitmap(this, 0f, 0f, paint)
        return bmpGrayscale
    }

    /**
     * Logs a screen view with SCREEN_NAME and this class's simple name.
     */
    private fun trackScreen() {
        ValterixApplication.logScreenView(
            activity, ReceiptScanFragment.SCREEN_NAME, ReceiptScanFragment::class.java.simpleName
        )
    }

    companion object {
        /**
         * Screen label passed to logScreenView by trackScreen.
         */
        val SCREEN_NAME = "Receipt Camera"
    }
}
