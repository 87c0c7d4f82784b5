/*
 * Uploads the receipt photos held by ReceiptScannerActivity, then polls for the scan result while
 * an animated waiting screen shows. Each bitmap is scaled and sent by S3Uploader under a key built
 * from the date, the user id and a per-screen requestId. Once every image reports success, a JSON
 * manifest listing the image keys is uploaded. A skipped upload starts a two-second timer and a
 * polling loop that calls ApiClient every 500 ms, and onResponse decides whether to stop, poll
 * again or show an error. The activity is finished through finishIfReady, which needs the timer to
 * have elapsed plus either a result or an IoT close.
 */
package app.receipt.upload

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import android.animation.AnimatorListenerAdapter
import app.cards.CardFeedFragment
import app.cards.OrderListView
import app.util.MessageUtils
import common.Logger
import app.net.api.ApiClient
import app.net.api.ResponseListener
import app.parse.ErrorMessageParser
import app.ui.binding.RibbonsHeaderBinding
import app.util.PreferencesStore
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.receiptscan.ReceiptScannerActivity
import com.valterix.valterix.receiptscan.view.RibbonsAnimatingView
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

class ReceiptStatusFragment : CardFeedFragment(), OrderListView, ResponseListener {
    private var binding: RibbonsHeaderBinding? = null
    /**
     * Carries the delayed poll runnable, so cancelPoll can drop a pending poll by removing that
     * same runnable.
     */
    private val handler = Handler()
    /**
     * Counts scheduled polls for the fragment's whole life; onPollExhausted stops rescheduling
     * once it reaches 20.
     */
    private var pollCount = 0
    /**
     * Set in onViewCreated and shared by every image key, the manifest key and the poll request,
     * so a retry re-uploads to the same keys.
     */
    private var requestId = ""
    private val errorMessages = ErrorMessageParser()
    private var errorDialog: AlertDialog? = null
    /**
     * Keys reported uploaded, in completion order; only its size is compared against the bitmap
     * count.
     */
    private val uploadedKeys = ArrayList<String>()
    /**
     * Keys in bitmap order, built before the uploads start; this list, not uploadedKeys, goes into
     * the manifest.
     */
    private val imageKeys = ArrayList<String>()
    private lateinit var receiptImagesUploadS3: S3Uploader
    /**
     * Written on the response path and read on the timer thread in finishIfReady, hence volatile.
     */
    @Volatile
    private var resultReceived = false
    private var closedByIot = false
    private var timeoutTimer: Timer? = null
    /**
     * Set on the Timer's own thread; volatile so other callers of finishIfReady see the change.
     */
    @Volatile
    private var timeoutElapsed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.reading_status_screen, container, false)

        receiptImagesUploadS3 = S3Uploader()
        receiptImagesUploadS3.setCallback(uploadCallbacks)

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.bottomContainer?.findViewById<TextView>(R.id.txtCancel)?.setOnClickListener(cancelListener)
        binding?.bottomContainer?.findViewById<TextView>(R.id.txtRetry)?.setOnClickListener(retryListener)

        // A fresh id each time the view is created; uploadParts must run after this so the keys
        // carry it.
        requestId = UUID.randomUUID().toString()
        uploadParts()

        val height = resources.displayMetrics.heightPixels
        AnimationUtils.companion.animateIn(height, binding)

        // Non-digit characters are stripped before parsing, so a stored count such as "1,250"
        // becomes 1250.
        binding?.ribbonsHeader?.setRibbonsValue(
                PreferencesStore.getRibbonsCount().replace("\\D".toRegex(), "").toInt())
        binding?.ribbonsHeader?.setRibbonsViewType(0)
        binding?.ribbonsHeader?.setActivityInstance(activity)
        binding?.ribbonsHeader?.visibility = View.VISIBLE
        // Slides the header 80 px down; the overshoot tension of 5 carries it past 80 before it
        // settles.
        val animation = ObjectAnimator.ofFloat(binding?.ribbonsHeader, View.TRANSLATION_Y, 0f, 80f)
        animation.interpolator = OvershootInterpolator(5f)
        animation.duration = 400
        animation.start()

        binding?.topContainer?.findViewById<RibbonsAnimatingView>(R.id.ribbonsAnimatingView)?.startAnimations()

        trackScreen("Receipt Uploading")
    }

    /**
     * Fades to transparent over 300 ms and only then sets GONE, so the view gives up its layout
     * space after it is already invisible.
     */
    private fun fadeOut(view: View) {
        val topViewAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        topViewAnimator.duration = 300
        topViewAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                view.visibility = View.GONE
            }
        })
        topViewAnimator.start()
    }

    /**
     * Waits 300 ms, then makes the view visible as the fade starts and slides it up from 200 px
     * below over 500 ms; callers hide the view first so it stays hidden during the delay.
     */
    private fun fadeIn(view: View) {
        val topViewAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
        topViewAnimator.duration = 750
        topViewAnimator.startDelay = 300
        topViewAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                super.onAnimationStart(animator)
                view.visibility = View.VISIBLE
            }
        })
        topViewAnimator.start()

        val translateAnimation = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 200f, 0f)
        translateAnimation.duration = 500
        translateAnimation.startDelay = 300
        translateAnimation.interpolator = DecelerateInterpolator()
        translateAnimation.start()
    }

    private val cancelListener = View.OnClickListener {
        activity?.let {
            // Closes the whole scanner activity, not only this fragment.
            runOnUiThreadSafely(Runnable {
                (it as ReceiptScannerActivity).finish()
            })
        }
    }

    private val retryListener = View.OnClickListener {
        if (activity != null) {
            // Swaps the failure panel back for the waiting panel, then restarts every image
            // upload.
            fadeOut(binding?.bottomContainer as View)

            binding?.topContainer?.alpha = 1f
            binding?.topContainer?.visibility = View.VISIBLE
            val layout = binding?.topContainer?.findViewById<RelativeLayout>(R.id.llContentArea)
            // Hidden so fadeIn can reveal it from zero after its delay.
            layout?.visibility = View.GONE

            fadeIn(layout as View)

            uploadParts()
        }
    }

    private fun cancelPoll() {
        // Removes only a poll that has not run yet; a request already sent still answers through
        // onResponse.
        handler.removeCallbacks(runnable)
    }

    private fun cancelTimeout() {
        timeoutTimer?.cancel()
    }

    // Polls up to 20 times before treating the scan as done.
    private fun onPollExhausted() {
        if (pollCount < 20) {
            schedulePoll()
        } else {
            resultReceived = true
            finishIfReady()
        }
    }

    // Closes the scanner only after the timeout has elapsed and a result or an IoT close arrived.
    private fun finishIfReady() {
        // Called by the timer, by a response and by an IoT close, so whichever arrives last does
        // the finish: a 200 at 800 ms returns here, and the timer at 2000 ms then finishes.
        if (!timeoutElapsed) return
        if (resultReceived || closedByIot) {
            cancelTimeout()
            activity?.let {
                (it as ReceiptScannerActivity).finish()
            }
        }
    }

    private fun requestReceiptScanning() {
        // Passes this fragment as listener, so the answer comes back through onResponse.
        ApiClient.getReceiptScanning(this, requestId)
    }

    private fun showError(responseCode: Int, response: String) {
        val errorMessage = errorMessages.getConflictErrorMessage(responseCode, response)
        showPair("Alert", errorMessage)
    }

    override fun showPair(title: String, message: String) {
        activity?.let {
            it.runOnUiThread {
                val alertDialog = AlertDialog.Builder(it)
                alertDialog.setTitle(title)
                alertDialog.setMessage(message)
                alertDialog.setCancelable(false)
                alertDialog.setPositiveButton("OK") { _, _ ->
                    (it as ReceiptScannerActivity).popBackStackSafely()
                }
                // Not cancelable, so OK, which pops the back stack, is the only way to close it.
                errorDialog = alertDialog.create()
                errorDialog?.show()
            }
        }
    }

    /**
     * A single shared instance, which removeCallbacks in cancelPoll depends on.
     */
    private val runnable = Runnable { requestReceiptScanning() }

    private fun schedulePoll() {
        // Counted when scheduled, so the 20-poll limit includes the first poll started by
        // onUploadSkipped.
        pollCount++
        handler.postDelayed(runnable, 500)
    }

    // Back is taken (and ignored) while the upload screen shows; Cancel is the way out.
    fun handleBackPressed(): Boolean = isVisible

    fun onCloseByIot() {
        Logger.log("~receipt_screen_close_by", "iot")
        closedByIot = true
        finishIfReady()
    }

    private fun startTimeout() {
        // Cancels any earlier timer first, and makes a new Timer because a cancelled one cannot
        // schedule again.
        cancelTimeout()
        timeoutTimer = Timer()
        timeoutTimer?.schedule(object : TimerTask() {
            override fun run() {
                Logger.log("~receipt_screen_close_by", "timeout")
                timeoutElapsed = true
                finishIfReady()
            }
        }, 2000)
    }

    private fun trackScreen(screenName: String) {
        ValterixApplication.logScreenView(activity, screenName, ReceiptStatusFragment::class.java.simpleName)
    }

    @SuppressLint("SimpleDateFormat")
    private fun uploadParts() {
        try {
            // Cleared so a retry starts both counts at zero for the manifest check.
            uploadedKeys.clear()
            imageKeys.clear()
            for (i in 0 until ReceiptScannerActivity.capturedBitmaps.size) {
                val dateTime = MessageUtils.getCurrentDateTime()
                // Date.month is zero-based and Date.year counts from 1900, hence the +1 and +1900;
                // single digits are padded so month 3 becomes 03.
                val dt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime)
                var month = (dt.month + 1).toString()
                val year = (1900 + dt.year).toString()
                var date = dt.date.toString()
                if (month.length < 2) {
                    month = "0$month"
                }
                if (date.length < 2) {
                    date = "0$date"
                }
                // Gives keys like
                // private/receipts/images/<year>/03/05/<userId>_<requestId>_Part1.jpg, numbered
                // from 1 in bitmap order.
                var key = "private/receipts/images/"
                key += year + "/"
                key += month + "/"
                key += date + "/"
                key += ValterixApplication.userSession.getUserId() + "_"
                key += requestId + "_"
                key += "Part" + (i + 1) + ".jpg"

                imageKeys.add(key)
                // One thread per image, so uploads run in parallel and their callbacks can arrive
                // in any order.
                Thread {
                    val image: Bitmap = ReceiptScannerActivity.capturedBitmaps[i]
                    // Scales to 512 px wide, keeping the aspect ratio: 2048x1536 gives 1536 * 0.25
                    // = 384 px high.
                    val scaledImage = Bitmap.createScaledBitmap(
                            image, 512, (image.height * (512.0 / image.width)).toInt(), true)
                    val baos = ByteArrayOutputStream()
                    // JPEG, matching the .jpg key and the "image/jpeg" content type sent with it.
                    scaledImage.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                    val imageInBytes: ByteArray = baos.toByteArray()

                    receiptImagesUploadS3.uploadReceipt((activity as ReceiptScannerActivity), key, imageInBytes, "image/jpeg")
                }.start()
            }
        } catch (e: Exception) {
            // An exception here, such as a date that fails to parse, stops key building for the
            // remaining images.
            e.printStackTrace()
        }
    }

    private val uploadCallbacks = object : S3Uploader.UploadCallback {
        override fun onUploadSuccess(objectKey: String) {
            Logger.log("!!!!objectkey", objectKey)
            // With two images, the second success makes the size 2 and sends the manifest; if the
            // manifest's own success lands here too, the size becomes 3 and nothing is sent again.
            uploadedKeys.add(objectKey)
            uploadManifest()
        }

        override fun onUploadFailed() {
            runOnUiThreadSafely(Runnable {
                // Replaces the waiting panel with the bottom panel holding Cancel and Retry.
                fadeOut(binding?.topContainer as View)

                binding?.bottomContainer?.visibility = View.VISIBLE
                binding?.bottomContainer?.alpha = 1f
                val layout = binding?.bottomContainer?.findViewById<LinearLayout>(R.id.llContentArea)

                fadeIn(layout as View)
            })
        }

        override fun onUploadSkipped() {
            // Starts the 2 s minimum display and the first poll together.
            startTimeout()
            schedulePoll()
        }
    }

    private fun uploadManifest() {
        val manifest = JSONObject()
        // Runs only when every image has reported success; smaller counts return without
        // uploading.
        if (uploadedKeys.size == ReceiptScannerActivity.capturedBitmaps.size) {
            manifest.put("IdentityUserId", ValterixApplication.userSession.getUserId())
            manifest.put("ImageCount", imageKeys.size)
            manifest.put("ImageKeys", JSONArray(imageKeys))
            manifest.put("Latitude", ValterixApplication.savedDoubleFirst)
            manifest.put("Longitude", ValterixApplication.savedDoubleSecond)

            val c = Calendar.getInstance()
            // Unlike the image keys, month and day are not padded, so month 3, day 5 gives
            // .../3/5/.
            val currentMonth = c.get(Calendar.MONTH) + 1

            var key = "private/receipts/manifest/"
            key += c.get(Calendar.YEAR).toString() + "/"
            key += currentMonth.toString() + "/"
            key += c.get(Calendar.DAY_OF_MONTH).toString() + "/" + ValterixApplication.userSession.getUserId() + "_"
            // Uses the same requestId as the image keys, which ties the manifest to its images.
            key += requestId + ".json"
            receiptImagesUploadS3.uploadReceipt(activity as ReceiptScannerActivity, key,
                    manifest.toString().toByteArray(), "text/plain")
        }
    }

    override fun onResponse(response: String, requestType: Int, responseCode: Int) {
        // Any 2xx code takes this branch. Only 200 is a final result; others such as 202 schedule
        // another poll.
        if (responseCode / 100 == 2) {
            if (responseCode == 200) {
                Logger.log("~receipt_screen_close_by", "api response")
                resultReceived = true
                finishIfReady()
            } else {
                onPollExhausted()
            }
        } else {
            refreshList()
            showError(responseCode, response)
            // With the poll and timer stopped, finishIfReady never runs again, so the dialog's OK
            // is the way out.
            cancelPoll()
            cancelTimeout()
        }
    }
}
