/*
 * Shows a pager of cards with an animated panel for the sign-up flow, with the ScreenManager
 * presenter driving the pager through this fragment's ScreenHost callbacks (setPagerAdapter,
 * updateScreens, onScreensReady, setDalroRiaVisible). onCreateView inflates the layout only when
 * no binding is held yet, inflates the included bar's stub once, and then builds a fresh
 * PanelAnimator and presenter before setting up the pager. onViewCreated then starts the panel
 * animation and wires clicks. Back-key handling and the subtitle click both check the animator's
 * isBusy/isStarted state, so input arriving mid-animation is swallowed or ignored.
 */
package app.dalroria

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.ui.binding.ConstraintBaseBinding
import app.ui.binding.FoyerScreenBinding
import app.cards.CardFeedFragment
import app.giftcard.model.Card
import app.util.UiUtils
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.newsignup.LoginSignUpActivityN

class FoyerFragment : CardFeedFragment(), View.OnClickListener, ScreenHost {

    /**
     * Kept across view re-creation; a non-null value at onCreateView means the earlier layout is
     * reused rather than inflated again.
     */
    var binding: FoyerScreenBinding? = null

    var includedBinding: ConstraintBaseBinding? = null

    /**
     * Recomputed on every onCreateView and handed to animateOnDemand so the animator can tell a
     * fresh inflation from a reused layout.
     */
    private var isFirstCreate = false

    /**
     * Reassigned in each onCreateView; any use before the first onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var animationHandler: PanelAnimator

    private var animationsSkipped = false
    private var presenter: ScreenManager? = null

    // The only callback on the optional-panel path: onScreensReady fires only for welcome panels.
    override fun setDalroRiaVisible(visible: Boolean) {
        binding?.contentLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (animationsSkipped) {
            skipAnimations()
        } else {
            animationHandler.animateOnDemand(isFirstCreate, resources)
        }

        (activity as LoginSignUpActivityN?)?.hideHeaderView()

        // All four views share onClick, which reacts only to subtitleText.
        binding?.subtitleText?.setOnClickListener(this)
        includedBinding?.imgLeft?.setOnClickListener(this)
        includedBinding?.keyLabel?.setOnClickListener(this)
        includedBinding?.rowText?.rootLayout?.setOnClickListener(this)

        presenter?.logScreenView()
    }

    override fun getHostActivity(): FragmentActivity? = activity

    override fun setPagerAdapter(adapter: ScreenManager.ScreenPagerAdapter) {
        binding?.pager?.adapter = adapter
    }

    override fun onScreensReady() {
        binding?.contentLayout?.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        ValterixApplication.logScreenView(
            activity,
            "Foyer",
            FoyerFragment::class.java.simpleName
        )

        // For example, the first call sees null and inflates; a later call that still holds the
        // binding sets this false and returns the same root.
        isFirstCreate = binding == null

        if (isFirstCreate) binding = FoyerScreenBinding.inflate(inflater, container, false)

        // The null check keeps the stub from being inflated a second time, since a ViewStub can
        // only be inflated once.
        if (includedBinding == null) {
            val stub: View? = binding?.includedBar?.viewStub?.inflate()

            if (stub is View) {
                includedBinding = DataBindingUtil.bind(stub)
            }
        }

        // Rebuilt even when the binding is reused, so the animator always holds the current pair
        // of bindings.
        animationHandler = PanelAnimator(binding, includedBinding)
        // Once the panel is dismissed, the activity's header is hidden immediately.
        animationHandler.setDismissListener { navigateToNextScreen() }

        presenter = ScreenManager(this)
        setupPager()

        return binding!!.root
    }

    fun skipAnimations() {}

    fun setupPager() {
        // Safe only because onCreateView assigns presenter just before calling this.
        presenter!!.initPager()
        // Binds the indicator to the pager; updateScreens binds it again when the card list
        // changes.
        binding?.indicator?.setViewPager(binding?.pager)
        binding?.pager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                presenter!!.trackSelection(position)
            }
        })
    }


    override fun getHostFragmentManager(): FragmentManager {
        return childFragmentManager
    }

    override fun updateScreens(screens: ArrayList<Card>?) {
        // The indicator is made visible only for two or more screens; with zero or one, its
        // visibility is left unchanged.
        if ((screens?.size ?: 0) > 1) binding?.indicator?.visibility = View.VISIBLE

        binding?.indicator?.setViewPager(binding?.pager)
        // Keeps every page alive, e.g. 3 cards give a limit of 3; a null list gives 0, which
        // ViewPager raises to its minimum of 1.
        binding?.pager?.offscreenPageLimit = screens?.size ?: 0
    }

    // Consumed while the panel animates; a visible included bar is hidden before falling through.
    override fun handleKeyEvent(keycode: Int, event: KeyEvent): Boolean {

        // When the animator is busy or has started, execution drops to the final return true and
        // the key is consumed.
        if (!animationHandler.isBusy && !animationHandler.isStarted) {

            if (binding?.includedBar?.root?.visibility == View.VISIBLE) {
                if (!animationHandler.isBusy) {
                    // A visible included bar is first animated away, the back icon is hidden, and
                    // the key is consumed, so only a later press pops the stack.
                    animationHandler.show(resources)

                    (activity as LoginSignUpActivityN?)?.updateBackIconDark(
                        View.GONE
                    )

                    return true
                }
            }

            // Pops this fragment synchronously before the superclass also gets the key.
            if (activity != null) activity!!.supportFragmentManager.popBackStackImmediate()

            return super.handleKeyEvent(keycode, event)
        }

        return true
    }

    override fun onReturnedTo() {
        // The screen view is logged again on return, but only while the activity is still usable.
        if (!UiUtils.isActivityUnusable(activity)) {
            ValterixApplication.logScreenView(
                activity,
                "Foyer",
                FoyerFragment::class.java.simpleName
            )
        }
    }

    fun navigateToNextScreen() {
        (activity as LoginSignUpActivityN?)?.hideHeaderViewNow()
    }


    override fun onClick(v: View) {
        val id = v.id
        
        // Opens login only from subtitleText, only while tabRow is visible and the panel animation
        // has not started.
        if (id == binding?.subtitleText?.id && binding?.tabRow?.visibility == View.VISIBLE) {
            if (!animationHandler.isStarted) {
                (activity as LoginSignUpActivityN).showLoginFragment()
            }
        }
    }
}
