/*
 * Shows rewards content as one or two tabs, each a FlexibleFragment configured through a JSON
 * string in its arguments. onCreateView reads the shop flag before setupTabs, because the tab
 * count and the adapter depend on it, and creates pageFragments before the adapter can fill it.
 * TabPagerAdapter records each page it builds in pageFragments, which scheduleRefresh later reads
 * to refresh whichever page is current. Tab selection from the fragment arguments, refreshes after
 * tab changes and refreshes after resume all run on the main looper after short delays.
 */
package app.rewards

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.alert.TabbedFragment
import app.flexible.FlexibleFragment
import app.ui.binding.TabPagerBinding5
import app.util.StringConstants
import androidx.fragment.app.FragmentPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import org.json.JSONObject

class RewardsFragment : TabbedFragment() {
    /**
     * Maps page position to fragment; filled by TabPagerAdapter.getItem and null until
     * onCreateView.
     */
    private var pageFragments: SparseArray<Fragment>? = null
    var binding: TabPagerBinding5? = null
    var pagerAdapter: TabPagerAdapter? = null
    var showShopTab = false
    /**
     * Stays -1 until a tab is selected, and only positions 0 and 1 are ever recorded.
     */
    var currentTab: Int = -1
        private set
    private var refreshOnResume: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshOnResume = false
        // Runs after the 50 ms move to page 0 that setupTabs posts, so a tab requested in the
        // arguments is applied last.
        Handler(Looper.getMainLooper()).postDelayed({ selectTabFromBundle(arguments) }, 150)
    }

    /**
     * After 100 ms, refreshes the current page only if the activity still shows the Rewards screen
     * and the page exists in pageFragments; pages that are not a FlexibleFragment are skipped
     * through the ignored ClassCastException. The activity is cast to MainScreenActivity, so any
     * other host activity throws.
     */
    fun scheduleRefresh() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (activity != null &&
                (activity as MainScreenActivity).getCurrentScreen().equals("Rewards", ignoreCase = true) &&
                pageFragments != null && pageFragments!!.size() > 0 &&
                binding != null && binding?.viewPager != null && binding?.viewPager?.getCurrentItem() != null
            ) {
                // TabPagerAdapter.getItem fills pageFragments as pages are created, so this entry may
                // still be missing.
                val fragRef = (pageFragments as SparseArray<Fragment>).get(binding?.viewPager?.getCurrentItem()!!)
                if (fragRef != null) {
                    try {
                        (fragRef as FlexibleFragment).refresh()
                    } catch (ex: java.lang.ClassCastException) {
                        // Ignore
                    }
                }
            }
        }, 100)
    }

    fun getPageFragments(): SparseArray<Fragment>? {
        return pageFragments
    }

    /**
     * Matches EXTRA_MENU ignoring case; a missing key or any value other than REWARDSPREPAID and
     * REWARDSSHOP leaves the tab unchanged.
     */
    fun selectTabFromBundle(bundle: Bundle?) {
        if (bundle != null && activity != null) {
            if (bundle.get(MainScreenActivity.EXTRA_MENU) != null) {
                val menu = bundle.getString(MainScreenActivity.EXTRA_MENU, "")
                if (menu.equals("REWARDSPREPAID", ignoreCase = true)) {
                    selectPrepaidTab()
                } else if (menu.equals("REWARDSSHOP", ignoreCase = true)) {
                    selectShopTab()
                }
            }
        }
    }

    private fun setupTabs() {
        binding?.tabLayout?.setTabGravity(TabLayout.GRAVITY_FILL)
        binding?.viewPager?.setPagingEnabled(false)
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)
        // A limit of 2 keeps the neighbouring pages alive, which covers both tabs.
        binding?.viewPager?.setOffscreenPageLimit(2)
        binding?.viewPager?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding?.tabLayout))

        // Pager moves update the tab strip through the page change listener, and selecting a tab
        // moves the pager, records the position and schedules a refresh.
        binding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                binding?.viewPager?.currentItem = tab.position
                setCurrentTab(tab.position)
                scheduleRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }
        })

        val tabCount = getTabCount()

        // A single tab hides both the tab strip and its divider.
        val vis = if (tabCount == 1) View.GONE else View.VISIBLE
        binding?.tabLayout?.visibility = vis
        binding?.divider?.visibility = vis

        pagerAdapter = TabPagerAdapter(getChildFragmentManager(), tabCount)
        binding?.viewPager?.setAdapter(pagerAdapter)

        // Moves to the first page after 50 ms.
        binding?.viewPager?.postDelayed(Runnable { binding?.viewPager?.setCurrentItem(0) }, 50)

        applyTabFont(binding?.tabLayout)
    }

    /**
     * Any position other than 0 or 1 leaves currentTab as it was.
     */
    fun setCurrentTab(position: Int) {
        when (position) {
            0 -> currentTab = 0
            1 -> currentTab = 1
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ValterixApplication.logScreenView(activity, "Rewards", RewardsFragment::class.java.simpleName)
        binding = DataBindingUtil.inflate(inflater, R.layout.rewards_screen_fragment, container, false)
        (activity as MainScreenActivity).setToolbarDefaultItems()
        (activity as MainScreenActivity).updateScreenState()
        // Must be read before setupTabs, since getTabCount depends on it; the default of false
        // gives only the prepaid tab.
        showShopTab = ValterixApplication.sessionManager.getBoolean("capp-dynamic-tabs-show-shop", false)

        pageFragments = SparseArray()
        setupTabs()

        return binding?.root
    }

    /**
     * Does nothing when the shop tab is hidden, since only one page exists; otherwise it moves the
     * pager, and the tab listener then updates currentTab.
     */
    public fun selectPrepaidTab() {
        if (showShopTab) {
            if (currentTab != 0) {
                binding?.viewPager?.setCurrentItem(0)
            }
        }
    }

    public fun selectShopTab() {
        if (showShopTab) {
            if (currentTab != 1) {
                binding?.viewPager?.setCurrentItem(1)
            }
        }
    }

    fun getTabCount(): Int {
        return if (showShopTab) 2 else 1
    }

    /**
     * Refreshes the visible page through the delayed path and resets the toolbar while the
     * fragment is still attached.
     */
    override fun refresh() {
        super.refresh()
        scheduleRefresh()
        if (activity != null) {
            (activity as MainScreenActivity).setToolbarDefaultItems()
        }
    }

    override fun onPause() {
        super.onPause()
        // Once this is set, every later onResume call schedules a refresh; only onViewCreated clears it.
        refreshOnResume = true
    }

    override fun onResume() {
        super.onResume()
        // False on the first resume after onViewCreated, so a freshly created view schedules no
        // refresh here.
        if (refreshOnResume) {
            scheduleRefresh()
        }
    }

    /**
     * The tab count is fixed when setupTabs builds the adapter, and a null fm makes the !! throw.
     */
    inner class TabPagerAdapter(fm: FragmentManager?, tabCountInput: Int) : FragmentPagerAdapter(fm!!) {
        val tabCount = tabCountInput
        /**
         * The prepaid and shop builders differ only in the Location value and the EXTRA_MENU
         * string; the JSON is stored as text under configKey.
         */
        fun prepaidArguments(): Bundle {
            val pageJson = JSONObject()
            pageJson.put("ShowBackButton", false)
            pageJson.put("ContentType", "OptionalPanels")
            pageJson.put("Location", "prepaid")
            pageJson.put(StringConstants.eventCustomRuleApplied, true)
            val args = Bundle()
            args.putString(MainScreenActivity.EXTRA_MENU, "prepaid")
            args.putString(MainScreenActivity.configKey, pageJson.toString())
            return args
        }

        fun shopArguments(): Bundle {
            val pageJson = JSONObject()
            pageJson.put("ShowBackButton", false)
            pageJson.put("ContentType", "OptionalPanels")
            pageJson.put("Location", "shop")
            pageJson.put(StringConstants.eventCustomRuleApplied, true)
            val args = Bundle()
            args.putString(MainScreenActivity.EXTRA_MENU, "shop")
            args.putString(MainScreenActivity.configKey, pageJson.toString())
            return args
        }

        override fun getCount(): Int {
            return tabCount
        }

        /**
         * Position 0 is the prepaid page and every other position the shop page. Each new fragment
         * is stored in pageFragments, replacing any earlier entry at that position.
         */
        override fun getItem(position: Int): Fragment {
            val fragment: Fragment
            if (position == 0) {
                fragment = FlexibleFragment()
                fragment.setArguments(prepaidArguments())
            } else {
                fragment = FlexibleFragment()
                fragment.setArguments(shopArguments())
            }

            if (getPageFragments() != null) {
                getPageFragments()?.put(position, fragment)
            }

            return fragment
        }

        /**
         * Follows the same rule as getItem: 0 is PREPAID, anything else SHOP.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) {
                "PREPAID"
            } else {
                "SHOP"
            }
        }
    }
}
