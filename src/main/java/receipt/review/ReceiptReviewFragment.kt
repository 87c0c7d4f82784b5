/*
 * Lets the user page through ReceiptScannerActivity.capturedBitmaps before going on. onCreateView
 * inflates the binding and keeps the inflater for the popup, and onViewCreated then wires the
 * pager, the page label and the click handlers. Each page change updates the label and
 * currentPosition. onClick uses currentPosition to decide whether to page forward or hand off to
 * the camera. The adapter and the label read the static bitmap list each time they need it, rather
 * than keeping a copy.
 */
package receipt.review

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.cards.CardFeedFragment
import app.cards.PageIndicator
import app.ui.binding.ViewPagerBinding
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.receiptscan.ReceiptScannerActivity

/**
 * Shows the images in ReceiptScannerActivity.capturedBitmaps one page at a time. thirdImage opens
 * an info popup, firstImage returns to the capture screen, and secondImage pages forward or, on
 * the last page, hands off to the camera.
 */
class ReceiptReviewFragment : CardFeedFragment(), View.OnClickListener {
    /**
     * Null until onCreateView runs.
     */
    private var binding: ViewPagerBinding? = null
    private var previewAdapter: PreviewAdapter? = null
    /**
     * Zero-based, matching the pager's first page. It changes only through onPageSelected.
     */
    private var currentPosition = 0
    /**
     * Saved in onCreateView. If it is still null, showInfoPopup builds a dialog with no content
     * view.
     */
    private var inflater: LayoutInflater? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewPager()
        // Starts at page 1 before any page is selected; with three bitmaps it reads "1 of 3".
        binding?.pageLabel?.text = "1 of " + ReceiptScannerActivity.capturedBitmaps.size
        binding?.thirdImage?.setOnClickListener(this)
        binding?.firstImage?.setOnClickListener(this)
        binding?.secondImage?.setOnClickListener(this)
        logScreenView()
    }

    fun setupViewPager() {
        binding?.pager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageSelected(i: Int) {
                // The pager index i is zero-based, so i = 1 out of three bitmaps shows "2 of 3".
                binding?.pageLabel?.text = (i + 1).toString() + " of " + ReceiptScannerActivity.capturedBitmaps.size
                setCurrentPosition(i)
            }

            override fun onPageScrollStateChanged(i: Int) {}
        })
        previewAdapter = PreviewAdapter()
        binding?.pager?.adapter = previewAdapter
        val addedPlugins: MutableList<Any> = ArrayList()
        val pager = binding?.pager
        val activity = activity
        // The indicator is built only when both the pager and the activity exist. The "as" cast
        // throws if indicatorLayout is not a LinearLayout.
        val pageIndicator: PageIndicator? = if (pager != null && activity != null) {
            PageIndicator(activity, binding?.indicatorLayout as LinearLayout, pager, R.drawable.indicator_circle_receipt_scanning)
        } else null
        // The page count is read once here and is not refreshed if capturedBitmaps changes later.
        pageIndicator?.setPageCount(ReceiptScannerActivity.capturedBitmaps.size)
        pageIndicator?.show()
        if (pageIndicator != null) {
            addedPlugins.add(pageIndicator)
        }
    }

    // Back is taken while this screen shows; the activity then returns to the capture screen.
    fun handleBackPressed(): Boolean = isVisible

    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
    }

    fun showInfoPopup() {
        // Disabled so repeated taps cannot open a second popup. Dismissing the popup in any way
        // enables it again.
        binding?.thirdImage?.setEnabled(false)
        val dialogBuilder: AlertDialog.Builder
        // The popup view is inflated with no parent, so nothing is attached until the dialog shows
        // it.
        val deletePopupView: View? = inflater?.inflate(R.layout.review_info_pop_up, null, false)
        dialogBuilder = AlertDialog.Builder(activity)
        dialogBuilder.setView(deletePopupView)
        val deleteReceiptPopup = dialogBuilder.create()
        // Covers every way the dialog can close, including back and outside taps.
        deleteReceiptPopup.setOnDismissListener { binding?.thirdImage?.setEnabled(true) }
        val ivClose = deletePopupView?.findViewById<ImageView>(R.id.imgClose)
        ivClose?.setOnClickListener {
            binding?.thirdImage?.setEnabled(true)
            deleteReceiptPopup.dismiss()
        }
        deleteReceiptPopup.window?.setFlags(8, 8)
        deleteReceiptPopup.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        deleteReceiptPopup.show()
        // The system UI visibility is copied after show(), once the dialog's window decor is in
        // place.
        val decorView = activity?.window?.decorView
        if (decorView != null) {
            val visibility = decorView.systemUiVisibility
            deleteReceiptPopup.window?.decorView?.systemUiVisibility = visibility
        }
        deleteReceiptPopup.window?.clearFlags(8)
    }


    fun logScreenView() {
        ValterixApplication.logScreenView(
                activity,
                "Receipt Review",
                ReceiptReviewFragment::class.java.simpleName)
    }

    /**
     * Stores the inflater and the binding that the rest of the fragment relies on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.review_capture_image_screen, container, false)
        this.inflater = inflater
        return binding?.root
    }

    override fun onClick(view: View) {
        if (view === binding?.thirdImage) {
            showInfoPopup()
        } else if (view == binding?.firstImage) {
            (activity as ReceiptScannerActivity).showCaptureScreen(false)
        } else if (view == binding?.secondImage) {
            // With three bitmaps, a tap on page index 2 goes to the camera and hides thirdImage;
            // on any earlier page it moves forward one page.
            if (currentPosition == ReceiptScannerActivity.capturedBitmaps.size - 1) {
                binding?.thirdImage?.visibility = View.GONE
                (activity as ReceiptScannerActivity).showCameraFragment()
            } else
                binding?.pager?.let{
                    // Moving the pager triggers onPageSelected, which updates both the label and
                    // currentPosition.
                    it.setCurrentItem(it.currentItem + 1)
                }
        }
    }

    /**
     * getCount reads capturedBitmaps on every call. If the list changes while the pager is
     * showing, no notifyDataSetChanged is called here.
     */
    inner class PreviewAdapter : PagerAdapter() {
        /**
         * Built from the activity when the adapter is created in setupViewPager, after the view
         * exists.
         */
        private val layoutInflater: LayoutInflater = LayoutInflater.from(activity)
        override fun getCount(): Int {
            return ReceiptScannerActivity.capturedBitmaps.size
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            // instantiateItem returns the page view itself as its key, so a simple equality check
            // is enough.
            return view == o
        }

        override fun saveState(): Parcelable? {
            // No pager state is saved, and restoreState ignores anything passed to it.
            return null
        }

        override fun restoreState(parcelable: Parcelable?, classLoader: ClassLoader?) {}
        override fun instantiateItem(view: ViewGroup, position: Int): Any {
            val imageLayout: View = layoutInflater.inflate(R.layout.review_image_screen, view, false)
            val imageView = imageLayout.findViewById<ImageView>(R.id.imgView)
            imageView?.setImageBitmap(ReceiptScannerActivity.capturedBitmaps[position])
            // Each page view is inserted at index 0 of the pager's children.
            view.addView(imageLayout, 0)
            return imageLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The key returned by instantiateItem is the page view, so it can be removed directly.
            container.removeView(`object` as View)
        }
    }
}
