/*
 * Shows the user's prepaid balances and gift cards in a tabbed, swipeable pager, or a placeholder
 * web page when there is nothing to show. When the view is created, the pager is built from gift
 * cards already in PreferencesStore and reset to its first page. Three backend requests then
 * start; each reply writes to PreferencesStore and, if the fragment is still attached, calls
 * refreshCards, which reruns the visibility check and gives the stored gift cards to the adapter
 * again. onResumeChild repeats the requests, and the public schedule methods act on tabs or cards
 * 200 ms later.
 */
package app.prepaidcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.tabs.TabLayout
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import app.analytics.PanelLoader
import app.base.NativeActionHandler
import app.core.NetworkUtil
import app.giftcard.model.CardDetail
import app.loyalty.qrcards.PrepaidPagerAdapter
import app.loyalty.qrcards.PrepaidPagerBase
import app.ui.binding.TabbedWebBinding
import app.messaging.ApiRouter
import app.util.FileTransfer
import app.util.PreferencesStore
import app.util.UiUtils
import common.Logger
import app.net.api.ApiClient
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class PrepaidCardFragment2: NativeActionHandler() {
    /**
     * Assigned in onCreateView, so every method here that reads it must run after that or it
     * throws.
     */
    private lateinit var binding: TabbedWebBinding
    /**
     * Kept in a field so that only one listener object is ever created for this fragment.
     */
    private var tabPageChangeListener: TabLayout.TabLayoutOnPageChangeListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // setupViews runs here, before the root is returned, so the inherited layouts and pager
        // styling are in place before onViewCreated builds the pager.
        binding = DataBindingUtil.inflate(inflater, R.layout.prepaid_card_layout, container, false)
        ValterixApplication.logScreenView(activity, "Prepaid Card", PrepaidCardFragment2::class.java.simpleName)
        setupViews()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupViewPager must run first, because it installs the adapter that the next calls and
        // the refreshCards callbacks cast and use. loadBalances goes last so that even an early
        // reply finds an adapter.
        setupViewPager()
        resetPager()
        (binding.vpPager.adapter as? PrepaidPagerAdapter)?.selectFragment(0)
        loadBalances()
    }

    /** Asks the backend for the Valterix prepaid balance, the gift cards and the business prepaids; the pager shows them when they come. */
    private fun loadBalances() {
        // The gift cards are fetched and stored as a "PrepaidCards" push has them.
        ApiRouter.getInstance().requestPrepaidCards(object : FileTransfer("", "") {
            override fun transfer(source: String, destination: String, keyMapType: Int) {
                // The transfer arguments are ignored; the callback only triggers a refresh from
                // stored data. The isAdded check skips that refresh if the reply arrives after the
                // fragment has left its activity.
                if (isAdded) refreshCards()
            }
        })
        ApiClient.getValterixPrepaidBalance { response, _, status ->
            if (status == 200) {
                // Only a 200 status is handled. optLong gives 0 when TotalBalance is absent, and
                // updateCardVisibility then treats 0 as no balance.
                PreferencesStore.setValterixGCBalance(JSONObject(response).optLong("TotalBalance"))
                if (isAdded) refreshCards()
            }
        }
        // A new Retrofit instance is built on each call, using prepaidUrl and the shared client.
        // The raw body text is stored as is for PreferencesStore to read later.
        Retrofit.Builder().baseUrl(ApiClient.prepaidUrl).client(ApiClient.getClient()).build().create(PrepaidCardApi::class.java)
            .fetchAllPrepaidCards().enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful) {
                        PreferencesStore.setBusinessesJson(response.body()!!.string())
                        if (isAdded) refreshCards()
                    }
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
            })
    }

    private fun setupViewPager() {
        // Visibility is decided from stored data first, so the pager or the placeholder appears
        // before any network reply arrives.
        updateCardVisibility()

        val adapter = PrepaidPagerAdapter(childFragmentManager, activity)
        adapter.setCards(PreferencesStore.getUserGiftCards())

        binding.vpPager.adapter = adapter

        binding.vpTabs.setupWithViewPager(binding.vpPager)

        if (tabPageChangeListener == null) {
            // Each page change moves the tab indicator through the superclass, then tells the
            // adapter which page is now selected.
            tabPageChangeListener = object : TabLayout.TabLayoutOnPageChangeListener(binding.vpTabs) {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    (binding.vpPager.adapter as PrepaidPagerBase).selectFragment(position)
                }
            }
        }

        binding.vpPager.addOnPageChangeListener(tabPageChangeListener!!)
    }

    override fun onResumeChild() {
        // Refetches on each resume. The adapter then refreshes the pages next to the current one
        // before reselecting it. An adapter that is not a PrepaidPagerBase is only logged.
        loadBalances()
        if (binding.vpPager.adapter != null) {
            try {
                (binding.vpPager.adapter as PrepaidPagerBase).refreshAdjacent(binding.vpPager.currentItem)
                (binding.vpPager.adapter as PrepaidPagerBase).selectFragment(binding.vpPager.currentItem)
            } catch (e: ClassCastException) {
                Logger.error("QRCodeScreenFragment\$onScreenResume", e)
            }
        }
    }

    fun refreshActivityState() {
        // Nothing happens without a network. Once tracking has started, the host is cast to
        // MainScreenActivity only if UiUtils reports the activity as usable.
        if (NetworkUtil.isNetworkAvailable()) {
            startScreenTracking()
            if (!UiUtils.isActivityUnusable(activity)) {
                (activity as MainScreenActivity).logDebugInfo()
                (activity as MainScreenActivity).logScreenView()
                (activity as MainScreenActivity).fetchRemoteConfig()
            }
        }
    }

    fun startScreenTracking() {
        PanelLoader.loadDefault("prepaidcards", "", this)
    }

    fun stopScreenTracking() {
        PanelLoader.loadSimple("prepaidcards", this)
    }

    private fun updateCardVisibility() {
        // For example, with a stored balance of 500 and no "capp-hide-valterix-prepaid-card"
        // entry, that flag defaults to true, so the balance alone does not show the pager.
        var tabbedWebVisible = ValterixApplication.sessionManager.getBoolean("capp-enable-valterix-prepaid") || (PreferencesStore.getValterixGCBalance() > 0 && !ValterixApplication.sessionManager.getBoolean("capp-hide-valterix-prepaid-card", true))
        // Business prepaids need a non-empty list and the show flag, which defaults to false. A
        // single stored gift card is enough to make the pager visible.
        val showB2BPrepaids = PreferencesStore.getBusinessPrepaidCards().size > 0 && ValterixApplication.sessionManager.getBoolean("capp-show-business-prepaids", false)
        tabbedWebVisible = tabbedWebVisible || showB2BPrepaids
        val showGiftCards = PreferencesStore.getUserGiftCards().size > 0
        tabbedWebVisible = tabbedWebVisible || showGiftCards
        Logger.debug("checkAnyBrandAvailable", "" + tabbedWebVisible)

        if (tabbedWebVisible) {
            binding.appbar.visibility = View.VISIBLE
            binding.wvWebView.visibility = View.GONE
            binding.vpPager.visibility = View.VISIBLE
        } else {
            // The placeholder URL is loaded again every time the hidden state is computed.
            binding.wvWebView.loadUrl(ValterixApplication.sessionManager.getString("capp-prepaid-placeholder-webview-url"))
            binding.wvWebView.visibility = View.VISIBLE
            binding.appbar.visibility = View.GONE
            binding.vpPager.visibility = View.GONE
        }
    }

    fun refreshCards() {
        // Depends on setupViewPager having set a PrepaidPagerAdapter. The adapter always receives
        // the full stored gift-card list, not just the changes.
        updateCardVisibility()
        (binding.vpPager.adapter as PrepaidPagerAdapter).setCards(PreferencesStore.getUserGiftCards())
    }

    private fun resetPager() {
        // Moves to the first page, scrolls to the top and expands the app bar, all with animation.
        binding.vpPager.setCurrentItem(0, true)
        binding.nestedScroll.smoothScrollTo(0, 0)
        binding.appbar.setExpanded(true, true)
    }

    fun scrollToTop() {
        // Posting delays the jump until queued layout work has finished.
        binding.nestedScroll.post { binding.nestedScroll.scrollTo(0, 0) }
    }

    fun getCardAt(position: Int): CardDetail? {
        var card: CardDetail? = null
        try {
            // If the adapter is some other type, the ClassCastException is logged and null is
            // returned.
            card = (binding.vpPager.adapter as PrepaidPagerAdapter?)!!.getCardAt(position)
        } catch (cce: ClassCastException) {
            Logger.error("ClassCastException", cce)
        }
        return card
    }

    fun clearAdapterCards() {
        if (binding.vpPager.adapter != null && binding.vpPager.adapter is PrepaidPagerBase) {
            (binding.vpPager.adapter as PrepaidPagerBase).clearCallbacks()
        }
    }

    private fun setupViews() {
        // The inherited topLayout goes into flContainer2 and bottomLayout goes into flContainer1.
        binding.flContainer2.addView(topLayout)
        binding.flContainer1.addView(bottomLayout)

        // Setup View
        binding.vpPager.clipToPadding = false
        // A 24 dp side padding with clipToPadding off lets the neighbouring pages show at the
        // edges, and the 8 dp margin separates them.
        binding.vpPager.setPadding(
            MainScreenActivity.dpToPx(24), 0,
            MainScreenActivity.dpToPx(24), 0)
        binding.vpPager.pageMargin = MainScreenActivity.dpToPx(8)
        // Tab taps move the pager. Together with the page listener, this keeps tabs and pages in
        // step in both directions.
        binding.vpTabs.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.vpPager.currentItem = tab.position
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    fun scheduleOpenCard(position: Int) {
        if (!UiUtils.isActivityUnusable(activity)) {
            // The activity is checked both when the action is posted and again when it runs 200 ms
            // later, since it may be gone by then.
            binding.vpTabs.postDelayed({ openCardAt(position) }, 200)
        }
    }

    private fun openCardAt(position: Int) {
        if (!UiUtils.isActivityUnusable(activity)) {
            try {
                // A ClassCastException here is swallowed, so nothing opens.
                val card = (binding.vpPager.adapter as PrepaidPagerAdapter?)!!.getCardAt(position)
                (activity as MainScreenActivity).showCardDetail(card)
            } catch (ignored: ClassCastException) {
            }
        }
    }

    fun scheduleSelectTab(position: Int) {
        if (!UiUtils.isActivityUnusable(activity)) {
            binding.vpTabs.postDelayed({ selectTabPage(position) }, 200)
        }
    }

    private fun selectTabPage(position: Int) {
        if (!UiUtils.isActivityUnusable(activity)) {
            // The tab indicator is moved first, then the pager follows with animation.
            binding.vpTabs.setScrollPosition(position, 0f, true)
            binding.vpPager.setCurrentItem(position, true)
        }
    }

    fun updateCurrentPage() {
        // Asks the adapter to reselect the page already shown.
        if (binding.vpPager.adapter != null && binding.vpPager.adapter is PrepaidPagerBase) {
            (binding.vpPager.adapter as PrepaidPagerBase).selectFragment(binding.vpPager.currentItem)
        }
    }

    fun refreshScreen() {
        // refreshActivityState may load the default panel, and stopScreenTracking then loads the
        // simple panel for the same key, whether or not a network is available.
        refreshActivityState()
        stopScreenTracking()
    }
}
