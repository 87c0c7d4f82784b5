/*
 * Runs a three-step walkthrough of tips for taking receipt photos. Three panels (layoutBottom,
 * layoutExtra, layoutFooter) are shown one at a time, and the VISIBLE panel is the only record of
 * the current step. Swipes or the action button move between steps. Each step rewrites the title,
 * selects one of three indicator images, sets a styled subtitle and cross-fades to one of three
 * video players. The players are built in initPlayers and released in releasePlayers at lifecycle
 * points chosen by API level, and the last forward step hands control to the host activity's
 * capture screen.
 */
package app.receipt.startup

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.base.NativeActionHandler
import android.animation.AnimatorListenerAdapter
import app.ui.binding.PlayerScreenBinding
import app.util.PreferencesStore
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.receiptscan.ReceiptScannerActivity
import com.google.android.exoplayer2.source.ProgressiveMediaSource

/**
 * Implements SwipeCallback so the touch listeners built in onViewCreated can call onSwipeRight and
 * onSwipeLeft. The final forward step casts the host activity to ReceiptScannerActivity.
 */
class ReceiptStartUpFragment : NativeActionHandler(), SwipeCallback {
    /**
     * Set in onCreateView. Every access goes through ?., so a call made while it is null does
     * nothing.
     */
    private var binding: PlayerScreenBinding? = null
    /**
     * There is one player per panel: player1 for layoutBottom/playerPrimary, player2 for
     * layoutExtra/playerSecondary and player3 for layoutFooter/playerTertiary. They are assigned
     * only in initPlayers, so reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var player1: SimpleExoPlayer
    private lateinit var player2: SimpleExoPlayer
    private lateinit var player3: SimpleExoPlayer
    /**
     * Set true when a clip transition starts and cleared by the fade end listeners. While it is
     * true, both swipe handlers return at once, so input during a fade is dropped.
     */
    private var isAnimating: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap on the action button takes the same path as a right swipe, including the final
        // hand-off.
        binding?.actionButton?.setOnClickListener { onSwipeRight() }
        // Fills in the first step's text and indicator. No clip method is called here because the
        // players are created later, in onStart or onResume.
        showPhotoInfoScreen()

        // touch callback
        binding?.layoutBottom?.setOnTouchListener(SwipeListener(activity, this))
        // Each panel gets its own listener with this fragment as the callback, so whichever panel
        // is visible receives the swipe.
        binding?.layoutExtra?.setOnTouchListener(SwipeListener(activity, this))
        binding?.layoutFooter?.setOnTouchListener(SwipeListener(activity, this))

        trackScreen("Receipt Info screen 1")
    }

    /**
     * Advances one step based on which panel is VISIBLE, checked in the order step 1, step 2, step
     * 3; if none is visible nothing happens. Example: with layoutExtra showing, it hides that
     * panel, shows layoutFooter, writes the step 3 text and fades to player3.
     */
    override fun onSwipeRight() {
        if (isAnimating) {
            return
        }
        if (binding?.layoutBottom?.visibility == View.VISIBLE) {
            trackScreen("Receipt Info screen 2")
            //Switch screen from start up to 2nd "photo info & tips"

            binding?.layoutBottom?.visibility = View.GONE
            binding?.layoutExtra?.visibility = View.VISIBLE

            // The text is set before the clip switch. showSecondClip then fades out playerPrimary
            // and playerTertiary and restarts player2 from 0.
            showMultiplePhotosScreen()
            showSecondClip()

            // An earlier fade may have left the incoming player at alpha 0 and INVISIBLE, so both
            // values are restored after the clip switch.
            binding?.playerSecondary?.alpha = 1f
            binding?.playerSecondary?.visibility = View.VISIBLE
        } else if (binding?.layoutExtra?.visibility == View.VISIBLE) {
            trackScreen("Receipt Info screen 3")
            //Switch screen from 2nd "photo info & tips" to 3rd"photo info & tips" screen

            binding?.layoutExtra?.visibility = View.GONE

            binding?.layoutFooter?.visibility = View.VISIBLE

            showFlatAndBrightScreen()
            showThirdClip()

            binding?.playerTertiary?.alpha = 1f
            binding?.playerTertiary?.visibility = View.VISIBLE


        } else if (binding?.layoutFooter?.visibility == View.VISIBLE) {
            // Final step: clears the ribbons preference, then asks the host to show the capture
            // screen. The cast throws ClassCastException if the host is a different activity type.
            PreferencesStore.setShowRibbons(false)
            (activity as ReceiptScannerActivity).showCaptureScreen(true)
            return
        }
    }

    /**
     * Mirrors onSwipeRight in the backward direction. On the first panel no branch matches, so
     * there is no step before step 1.
     */
    override fun onSwipeLeft() {
        if (isAnimating) {
            return
        }

        if (binding?.layoutExtra?.visibility == View.VISIBLE) {
            trackScreen("Receipt Info screen 1")

            //Switch screen from 2nd "photo info & tips" screen to 1st "photo info & tips" screen

            binding?.layoutExtra?.visibility = View.GONE
            binding?.layoutBottom?.visibility = View.VISIBLE

            showPhotoInfoScreen()
            // showFirstClip fades out only playerSecondary, because step 1 is reached backward
            // only from step 2.
            showFirstClip()

            binding?.playerPrimary?.alpha = 1f
            binding?.playerPrimary?.visibility = View.VISIBLE

        } else if (binding?.layoutFooter?.visibility == View.VISIBLE) {
            trackScreen("Receipt Info screen 2")

            //Switch screen from  3rd"photo info & tips" screen to 2nd "photo info & tips" screen

            binding?.layoutFooter?.visibility = View.GONE
            binding?.layoutExtra?.visibility = View.VISIBLE
            showMultiplePhotosScreen()
            // showSecondClip fades out both other players, because step 2 can be entered from step
            // 1 or from step 3.
            showSecondClip()

            binding?.playerSecondary?.alpha = 1f
            binding?.playerSecondary?.visibility = View.VISIBLE
        }
    }


    /**
     * Step 1 content: marks imageLeft alone as selected, then builds a subtitle whose spans
     * alternate between black and green styles.
     */
    private fun showPhotoInfoScreen() {
        binding?.imageLeft?.isSelected = true
        binding?.imageRight?.isSelected = false
        binding?.imageCenter?.isSelected = false

        binding?.titleText?.text = "MAKE SURE PHOTOS INCLUDE THE INFO THAT COUNTS"

        val bold1 = TextAppearanceSpan(activity, R.style.start_up_1_black)
        val colored1 = TextAppearanceSpan(activity, R.style.start_up_1_green)

        val bold2 = TextAppearanceSpan(activity, R.style.start_up_1_black)
        val colored2 = TextAppearanceSpan(activity, R.style.start_up_1_green)

        val bold3 = TextAppearanceSpan(activity, R.style.start_up_1_black)

        val builder = SpannableStringBuilder()
            .append("Receipt pictures must include")
            .append(" store, items, prices, total")
            .append(" and")
            .append(" date")
            .append(".")

        // The offsets come from the appended pieces. 'Receipt pictures must include' is 29 chars
        // (0-29), ' store, items, prices, total' is 28 (29-57), ' and' is 4 (57-61), ' date' is 5
        // (61-66) and '.' is 1 (66-67). Editing any piece shifts every later offset, and an end
        // index past 67 throws IndexOutOfBoundsException.
        builder.setSpan(
            bold1,
            0,  //start index
            29,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            colored1,
            29,  //start index
            57,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            bold2,
            57,  //start index
            61,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            colored2,
            61,  //start index
            66,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            bold3,
            66,  //start index
            67,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Covers the same final range, 66-67, as bold3 and is laid on top of it.
        builder.setSpan(
            StyleSpan(Typeface.NORMAL),
            66,  //start index
            67,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod routes taps to any clickable spans, and the transparent highlight
        // hides the selection colour it would otherwise draw.
        binding?.subtitleText?.movementMethod = LinkMovementMethod.getInstance()
        binding?.subtitleText?.highlightColor = Color.TRANSPARENT
        // BufferType.SPANNABLE keeps the text as a Spannable, so the spans set above remain
        // attached.
        binding?.subtitleText?.setText(builder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Step 2 content: marks imageRight alone as selected. The subtitle pieces and offsets are
     * identical to step 1, so the same 0/29/57/61/66/67 boundaries apply.
     */
    private fun showMultiplePhotosScreen() {

        binding?.imageLeft?.isSelected = false
        binding?.imageRight?.isSelected = true
        binding?.imageCenter?.isSelected = false

        binding?.titleText?.text = "LONG OR DOUBLE-SIDED RECEIPT? TAKE MULTIPLE PHOTOS"

        val bold1 = TextAppearanceSpan(activity, R.style.start_up_1_black)
        val colored1 = TextAppearanceSpan(activity, R.style.start_up_1_green)

        val bold2 = TextAppearanceSpan(activity, R.style.start_up_1_black)
        val colored2 = TextAppearanceSpan(activity, R.style.start_up_1_green)

        val bold3 = TextAppearanceSpan(activity, R.style.start_up_1_black)

        val builder = SpannableStringBuilder()
            .append("Receipt pictures must include")
            .append(" store, items, prices, total")
            .append(" and")
            .append(" date")
            .append(".")

        builder.setSpan(
            bold1,
            0,  //start index
            29,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            colored1,
            29,  //start index
            57,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            bold2,
            57,  //start index
            61,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            colored2,
            61,  //start index
            66,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            bold3,
            66,  //start index
            67,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            StyleSpan(Typeface.NORMAL),
            66,  //start index
            67,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding?.subtitleText?.movementMethod = LinkMovementMethod.getInstance()
        binding?.subtitleText?.highlightColor = Color.TRANSPARENT
        binding?.subtitleText?.setText(builder, TextView.BufferType.SPANNABLE)
    }

    /**
     * Step 3 content: marks imageCenter alone as selected and reads its title from a string
     * resource instead of a literal.
     */
    private fun showFlatAndBrightScreen() {

        binding?.imageLeft?.isSelected = false
        binding?.imageRight?.isSelected = false
        binding?.imageCenter?.isSelected = true

        binding?.titleText?.text =
            requireContext().getString(R.string.start_up_desc_3)

        val bold1 = TextAppearanceSpan(activity, R.style.start_up_1_black)
        val colored1 = TextAppearanceSpan(activity, R.style.start_up_1_green)

        val bold2 = TextAppearanceSpan(activity, R.style.start_up_1_black)
        val colored2 = TextAppearanceSpan(activity, R.style.start_up_1_green)

        val bold3 = TextAppearanceSpan(activity, R.style.start_up_1_black)
        val colored3 = TextAppearanceSpan(activity, R.style.start_up_1_green)

        val builder = SpannableStringBuilder()
            .append(" Make sure receipts are")
            .append(" flat")
            .append(" and photos are")
            .append(" bright")
            .append(" and in")
            .append(" focus")

        // Offsets: ' Make sure receipts are' is 23 chars including the leading space (0-23), '
        // flat' is 5 (23-28), ' and photos are' is 15 (28-43), ' bright' is 7 (43-50), ' and in'
        // is 7 (50-57) and ' focus' is 6 (57-63). The green style therefore falls on flat, bright
        // and focus.
        builder.setSpan(
            bold1,
            0,  //start index
            23,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            colored1,
            23,  //start index
            28,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            bold2,
            28,  //start index
            43,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            colored2,
            43,  //start index
            50,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            bold3,
            50,  //start index
            57,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.setSpan(
            colored3,
            57,  //start index
            63,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Laid over colored3 on the same range, 57-63.
        builder.setSpan(
            StyleSpan(Typeface.NORMAL),
            57,  //start index
            63,  //end index
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding?.subtitleText?.movementMethod = LinkMovementMethod.getInstance()
        binding?.subtitleText?.highlightColor = Color.TRANSPARENT
        binding?.subtitleText?.setText(builder, TextView.BufferType.SPANNABLE)
    }

    // Creates the three clip players and starts the one whose screen is showing
    private fun initPlayers() {

        // Each clip is a raw resource read through a DefaultDataSourceFactory, which handles the
        // raw-resource URIs that buildRawResourceUri creates.
        player1 = SimpleExoPlayer.Builder(requireActivity()).build()
        var mediaSource1 = DefaultDataSourceFactory(
            requireActivity(),
            Util.getUserAgent(requireActivity(), "mediaPlayerSample")
        )

        var mediaSource = ProgressiveMediaSource.Factory(mediaSource1)
            .createMediaSource(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.receipt_capture_info_noloop_1)))

        // The two false arguments keep position and state instead of resetting them. A freshly
        // built player has none to keep, so it sits at 0 and paused.
        player1.prepare(
            mediaSource, false, false
        )

        // Only the player of the visible panel starts; the others stay prepared and paused. After
        // a stop/start cycle, playback therefore resumes on the step the user left, from the
        // beginning of its clip.
        if (binding?.layoutBottom?.visibility == View.VISIBLE) {
            player1.seekTo(0)
            player1.setPlayWhenReady(true)
        }
        // The white shutter shows in the view until the first frame renders.
        binding?.playerPrimary?.setShutterBackgroundColor(Color.WHITE);
        binding?.playerPrimary?.player = player1
        binding?.playerPrimary?.requestFocus()


        // Same setup for step 2's clip. The local factory and source variables are reassigned and
        // hold no shared state.
        player2 = SimpleExoPlayer.Builder(requireActivity()).build()
        mediaSource1 = DefaultDataSourceFactory(
            requireActivity(),
            Util.getUserAgent(requireActivity(), "mediaPlayerSample")
        )

        mediaSource = ProgressiveMediaSource.Factory(mediaSource1)
            .createMediaSource(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.receipt_capture_info_noloop_2)))

        player2.prepare(
            mediaSource, false, false
        )

        if (binding?.layoutExtra?.visibility == View.VISIBLE) {
            player2.seekTo(0)
            player2.setPlayWhenReady(true)
        }

        binding?.playerSecondary?.setShutterBackgroundColor(Color.WHITE);
        binding?.playerSecondary?.player = player2
        binding?.playerSecondary?.requestFocus()


        // Same setup for step 3's clip, started only if layoutFooter is the visible panel.
        player3 = SimpleExoPlayer.Builder(requireActivity()).build()
        mediaSource1 = DefaultDataSourceFactory(
            requireActivity(),
            Util.getUserAgent(requireActivity(), "mediaPlayerSample")
        )

        mediaSource = ProgressiveMediaSource.Factory(mediaSource1)
            .createMediaSource(MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.receipt_capture_info_noloop_3)))

        player3.prepare(
            mediaSource, false, false
        )

        if (binding?.layoutFooter?.visibility == View.VISIBLE) {
            player3.seekTo(0)
            player3.setPlayWhenReady(true)
        }
        binding?.playerTertiary?.setShutterBackgroundColor(Color.WHITE);
        binding?.playerTertiary?.player = player3
        binding?.playerTertiary?.requestFocus()

    }

    /**
     * Transition into step 1. It fades the divider from 1 to 0 after a 250 ms delay over 500 ms,
     * so it is clear at 750 ms. It fades playerSecondary out in 50 ms and then hides it, and it
     * restarts player1 from 0. isAnimating is cleared by whichever end listener runs first.
     */
    private fun showFirstClip() {
        isAnimating = true

        // Forced to VISIBLE at alpha 1 so the fade always starts from opaque; afterwards the view
        // stays VISIBLE at alpha 0.
        binding?.divider?.visibility = View.VISIBLE
        binding?.divider?.alpha = 1.0f;

        val dividerAnimator = ObjectAnimator.ofFloat(
            binding?.divider, "alpha", 1.0f, 0.0f
        )

        dividerAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    isAnimating = false
                }
            }
        )
        dividerAnimator.duration = 500;
        dividerAnimator.startDelay = 250
        dividerAnimator.start()


        val secondAnimator = ObjectAnimator.ofFloat(
            binding?.playerSecondary, "alpha", 1.0f, 0.0f
        )

        secondAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    // INVISIBLE rather than GONE, so the view keeps its layout space. The swipe
                    // handlers restore its alpha and visibility when its step returns.
                    binding?.playerSecondary?.visibility = View.INVISIBLE
                    isAnimating = false
                }
            }
        )
        secondAnimator.duration = 50;
        secondAnimator.start()


        // Playback starts immediately, while the fades are still running, not after them.
        player1.seekTo(0)
        player1.setPlayWhenReady(true)
    }

    /**
     * Transition into step 2. The separator fades on the same 250 ms delay and 500 ms schedule as
     * the divider. Both playerPrimary and playerTertiary fade out in 50 ms, which covers entry
     * from either neighbouring step.
     */
    private fun showSecondClip() {
        isAnimating = true

        binding?.separator?.visibility = View.VISIBLE
        binding?.separator?.alpha = 1.0f;

        val separatorAnimator = ObjectAnimator.ofFloat(
            binding?.separator, "alpha", 1.0f, 0.0f
        )

        separatorAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    isAnimating = false
                }
            }
        )
        separatorAnimator.duration = 500;
        separatorAnimator.startDelay = 250
        separatorAnimator.start()


        val firstAnimator = ObjectAnimator.ofFloat(
            binding?.playerPrimary, "alpha", 1.0f, 0.0f
        )

        firstAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    binding?.playerPrimary?.visibility = View.INVISIBLE
                    isAnimating = false
                }
            }
        )
        firstAnimator.duration = 50;
        firstAnimator.start()


        // Runs on every entry to step 2, whichever step it came from, and leaves playerTertiary
        // INVISIBLE at alpha 0.
        val thirdAnimator = ObjectAnimator.ofFloat(
            binding?.playerTertiary, "alpha", 1.0f, 0.0f
        )

        thirdAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    binding?.playerTertiary?.visibility = View.INVISIBLE
                    isAnimating = false
                }
            }
        )
        thirdAnimator.duration = 50;
        thirdAnimator.start()

        player2.seekTo(0)
        player2.setPlayWhenReady(true)
    }

    /**
     * Transition into step 3, which is reached only from step 2, so only playerSecondary is faded
     * out. The spacer follows the same 250 ms delay and 500 ms fade.
     */
    private fun showThirdClip() {
        isAnimating = true
        binding?.spacer?.visibility = View.VISIBLE
        binding?.spacer?.alpha = 1.0f;

        val spacerAnimator = ObjectAnimator.ofFloat(
            binding?.spacer, "alpha", 1.0f, 0.0f
        )

        spacerAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    isAnimating = false
                }
            }
        )
        spacerAnimator.duration = 500;
        spacerAnimator.startDelay = 250
        spacerAnimator.start()

        val secondAnimator = ObjectAnimator.ofFloat(
            binding?.playerSecondary, "alpha", 1.0f, 0.0f
        )

        secondAnimator.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    binding?.playerSecondary?.visibility = View.INVISIBLE
                    isAnimating = false
                }
            }
        )
        secondAnimator.duration = 50;
        secondAnimator.start()

        player3.seekTo(0)
        player3.setPlayWhenReady(true)
    }

    /**
     * Frees all three players; initPlayers must have run first. The next initPlayers call builds
     * new instances rather than reusing these.
     */
    private fun releasePlayers() {
        player1.release()
        player2.release()
        player3.release()
    }

    // Method to track screen visibility
    private fun trackScreen(screenName: String) {
        // Reports the screen name, with this class's simple name as the screen class.
        ValterixApplication.logScreenView(
            activity,
            screenName,
            ReceiptStartUpFragment::class.java.simpleName
        )
    }


    // Method called to create the Fragment's view
    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.receipt_start_up_screen,
            container,
            false
        )
        return binding?.root
    }

    public override fun onStart() {
        super.onStart()
        // On API 24 and above, multi-window mode lets an activity stay visible while paused, so
        // the players live from onStart to onStop. Below that, they live from onResume to onPause.
        // Each init is paired with the release in the matching branch.
        if (Util.SDK_INT > 23) {
            initPlayers()
        }
    }

    // Method called on resume the Fragment
    override fun onResume() {
        super.onResume()
        // Below API 24 (SDK_INT <= 23), the players are built here instead of in onStart.
        if (Util.SDK_INT <= 23) {
            initPlayers()
        }
    }

    // Method called on pause to remove media players
    override fun onPause() {
        super.onPause()
        // Pairs with the onResume init for API 23 and below.
        if (Util.SDK_INT <= 23) {
            releasePlayers()
        }
    }

    public override fun onStop() {
        super.onStop()
        // Pairs with the onStart init for API 24 and above.
        if (Util.SDK_INT > 23) {
            releasePlayers()
        }
    }
}
