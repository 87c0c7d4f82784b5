/*
 * Hosts the loyalty card grid. On view creation it loads the saved cards from PreferencesStore
 * into a LoyaltyCardAdapter and stretches the GridView to show every row at once, and refreshCards
 * repeats the same load and resize. onScreenShown and onResumeScreen handle event registration
 * through PanelLoader and ask MainScreenActivity to log and refresh, but only when the network is
 * available.
 */
package app.listing

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ListAdapter
import androidx.databinding.DataBindingUtil
import app.analytics.PanelLoader
import app.base.NativeActionHandler
import app.core.NetworkUtil
import app.ui.binding.GridScreenBinding
import app.util.PreferencesStore
import app.util.UiUtils
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import kotlin.math.ceil

class LoyaltyCardScreenFragment : NativeActionHandler() {
    private lateinit var binding: GridScreenBinding
    /**
     * Set in onViewCreated; calling refreshCards before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardAdapter: LoyaltyCardAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.loyalty_card_screen, container, false)
        ValterixApplication.logScreenView(activity, "Loyalty Card", LoyaltyCardScreenFragment::class.java.simpleName)
        addHeaderViews()
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        cardAdapter = LoyaltyCardAdapter(activity as Activity)
        val cards = PreferencesStore.getSavedLoyaltyCardList()
        cardAdapter.setCards(cards)
        binding.gridView.setAdapter(cardAdapter)
        // The 3 is the column count used for the height. This call must follow setAdapter, because
        // setGridHeight returns early when the grid has no adapter.
        setGridHeight(binding.gridView, 3)
    }

    fun onScreenShown() {
        // Without a network nothing is registered or logged, and the activity calls are also
        // skipped when UiUtils reports the activity unusable.
        if (NetworkUtil.isNetworkAvailable()) {
            registerEvents()
            if (!UiUtils.isActivityUnusable(activity)) {
                (activity as MainScreenActivity).logServiceStart()
                (activity as MainScreenActivity).stopRibbonsRefresh()
                (activity as MainScreenActivity).logScreenView()
                (activity as MainScreenActivity).fetchRemoteConfig()
            }
        }
    }

    fun registerEvents() {
        PanelLoader.loadDefault("loyaltycards", "", this)
    }

    fun unregisterEvents() {
        PanelLoader.loadSimple("loyaltycards", this)
    }

    fun addHeaderViews() {
        binding.contentFrame.addView(
            topLayout
        )

        binding.emptyFrame.addView(
            bottomLayout
        )
    }

    fun onResumeScreen() {
        // onScreenShown calls registerEvents, which runs PanelLoader.loadDefault, and loadSimple
        // follows right after it, in that order.
        onScreenShown()
        unregisterEvents()
    }

    fun refreshCards() {
        val cards = PreferencesStore.getSavedLoyaltyCardList()
        cardAdapter.setCards(cards)
        // The grid is re-measured because the tile count changes with the card list.
        setGridHeight(binding.gridView, 3)
    }

    // Gives the grid the full height of all its rows so it does not scroll by itself.
    private fun setGridHeight(gridView: GridView, columns: Int) {
        val listAdapter: ListAdapter
        listAdapter = gridView.adapter ?: return
        val totalItems = listAdapter.getCount()
        // Only position 0, the default card tile, is built and measured, with unspecified size
        // specs (0, 0), and its height is used for every row.
        val listItem = listAdapter.getView(0, null, gridView)
        listItem.measure(0, 0)
        val itemHeight = listItem.measuredHeight
        val totalHeight: Int
        // Rows are ceil(items / columns): 5 tiles over 3 columns give 1.67, rounded up to 2 rows,
        // so the grid gets 2 × itemHeight, while 3 or fewer tiles give one row.
        totalHeight = if (totalItems > columns) {
            val x = totalItems.toDouble() / columns
            val rows = ceil(x.toFloat()).toInt()
            rows * itemHeight
        } else {
            itemHeight
        }
        val params = gridView.layoutParams
        params.height = totalHeight
        gridView.layoutParams = params
    }
}
