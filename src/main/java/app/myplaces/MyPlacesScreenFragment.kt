/*
 * Shows the user's places as a ListView in which each stored entry is a row, followed by one
 * trailing row that starts a sync. onStart, onScreenResume and refreshScreen ask PanelLoader for
 * the "myplaces" panels and subscribe the presenter, but only while the places section is current
 * and no merchant program is pending. Filtered cards come back through onCardsFiltered, which
 * rebuilds the list on the UI thread and passes it to setMyPlaces to redraw. A Bundle that
 * deliverBundle receives before the presenter and activity exist is stored and replayed once the
 * view is created.
 */
package app.myplaces

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.core.NetworkUtil
import app.alert.TabbedFragment
import app.analytics.DalroRiaBuilder
import app.analytics.PanelLoader
import app.db.DatabaseDao
import app.establishment.MerchantProgramFragment
import app.giftcard.model.AccountInfo
import app.giftcard.model.Card
import app.parse.UrlValidator
import e.m.d.places.PlacesFragment
import app.util.Labels
import app.util.PreferencesStore
import app.util.StringConstants
import app.util.UiUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import com.valterix.ui.ValterixWebView

class MyPlacesScreenFragment : TabbedFragment(), MyPlacesView {
    var listView: ListView? = null
    var adapter: MyPlacesAdapter? = null
    private var visitMorePlacesLayout: RelativeLayout? = null
    /**
     * Rows the adapter draws. It is replaced whole by onCardsFiltered and setMyPlaces, and the
     * adapter reads it with !!, so it has to be assigned before the list first asks for a count.
     */
    private var myPlacesVos: ArrayList<AccountInfo>? = null
    /**
     * Created in onCreate. deliverBundle and refreshPlacesIfActive check it for null, while
     * onItemChanged and row clicks dereference it directly.
     */
    internal var presenter: MyPlacesPresenter? = null
    /**
     * Parses stored loyalty card JSON and merges panel cards in onCardsFiltered. The presenter is
     * given its own separate instance.
     */
    private var model: MyPlacesService = MyPlacesService()

    /**
     * Created in onViewCreated. getView uses it with !! to build rows for verified entries that
     * carry preferences.
     */
    private var adManager: DalroRiaBuilder? = null
    private var tracker: UrlValidator? = null
    /**
     * Holds the Bundle from deliverBundle until onViewCreated. The separate flag is needed because
     * the Bundle itself may be null, so null cannot mean that nothing is pending.
     */
    private var pendingBundle: Bundle? = null
    private var hasPendingBundle = false
    private val screenName = "My Places"

    /**
     * The adapter has one row per entry plus a final sync row, so position == myPlacesVos.size
     * always selects the sync row.
     */
    inner class MyPlacesAdapter(context: Context?) : BaseAdapter() {
        var itemCount = 0
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getCount(): Int {
            // Recomputed on every call. For example, 3 entries give 4 rows, and an empty list
            // gives 1, which is the sync row alone.
            itemCount = myPlacesVos!!.size + 1
            return itemCount
        }

        /**
         * Returns the entry at position, or 0 when the list is null.
         */
        override fun getItem(position: Int): Any {
            return if (myPlacesVos != null) {
                myPlacesVos!![position]
            } else 0

        }

        /**
         * Every row reports the same id, so ids cannot be used to tell rows apart.
         */
        override fun getItemId(position: Int): Long {
            return -1L
        }

        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

            // Returns no row when the fragment is no longer attached to an activity.
            val activity = activity ?: return null
            var result: View?
            if (myPlacesVos!!.size > position) {
                val info = myPlacesVos!![position]
                // A verified entry is drawn by adManager at the list's current size (0 by 0 if the
                // list is missing), and its display is saved through DatabaseDao. Both branches
                // return, so convertView is never rebound as a list item here.
                if (info.isVerified) {
                    val preferences = info.preferences
                    return if (preferences != null) {
                        result = adManager!!.buildView(this@MyPlacesScreenFragment, preferences, listView?.width ?: 0,
                                listView?.height ?: 0)
                        DatabaseDao.saveDisplayRecord(preferences)
                        result
                    } else {
                        // Without preferences, the row is whatever view the list passed in for
                        // recycling, or an empty view when there is none.
                        convertView ?: View(activity)
                    }

                }
                // Only unverified entries reach this point. A recycled view without a tag, such as
                // the sync row or the empty View above, is replaced with a fresh inflate instead
                // of being cast to ViewHolder.
                val holder: ViewHolder?
                if (convertView != null && convertView.tag != null) {
                    holder = convertView.tag as ViewHolder
                    result = convertView
                } else {
                    holder = ViewHolder()
                    // Inflated with attachToRoot false so the ListView itself adds the row to its
                    // parent.
                    result = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.myplaces_list_item,
                            parent, false)
                            .root
                    holder.separatorView = result.findViewById(R.id.separatorView)
                    holder.tvMerchantName = result.findViewById(R.id.tvMerchantName)
                    holder.tvVisitedStat = result.findViewById(R.id.tvVisitedStat)
                    holder.merchantIcon = result.findViewById(R.id.imgMerchantIcon)

                    holder.tvTotalPoints = result.findViewById(R.id.tvTotalPoints)
                    holder.lblPoints = result.findViewById(R.id.lblPoints)
                    holder.tvTotalPoints?.visibility = View.INVISIBLE
                    holder.lblPoints?.visibility = View.INVISIBLE
                    holder.notificationCount = result.findViewById(R.id.txtNotificationCount)
                    holder.notificationCounterParent = result
                            .findViewById(R.id.txtNotificationCounterParent)
                    holder.notificationCountParent = result.findViewById(R.id.rlNotificationCountParent)
                    holder.rightArrow = result.findViewById(R.id.imgRightArrow)
                    holder.totalPointsLayout = result.findViewById(R.id.llTotalPoints)
                    holder.sectionSeparatorView = result.findViewById(R.id.sectionSeparatorView)
                    holder.tvMerchantName!!.isSelected = true
                    holder.businessIconLayout = result.findViewById(R.id.business_icon_layout)
                    holder.contentLayout = result.findViewById(R.id.rlContentLayout)
                    holder.webContainer = result.findViewById(R.id.webContainer)
                    holder.webView = result.findViewById(R.id.webViewContainer)
                    holder.webView!!.setThis(this@MyPlacesScreenFragment)
                    holder.maskLayout = result.findViewById(R.id.layoutMask)
                    holder.detailsLayout = result.findViewById(R.id.rlDetails)

                    holder.videoView = result.findViewById(R.id.videoView)
                    holder.gifImageView = result.findViewById(R.id.imageViewGif)
                    holder.backgroundImage = result.findViewById(R.id.imgBackGround)
                    // Storing the holder in the tag lets the next recycle of this view skip every
                    // findViewById lookup.
                    result.tag = holder
                }
                holder.rightArrow!!.visibility = View.GONE
                holder.tvMerchantName!!.text = info.lastName
                if ((info.zipCode?.length ?: 0) > 0) {
                    holder.tvVisitedStat!!.text = info.zipCode
                } else {
                    holder.tvVisitedStat!!.text = ""
                    holder.tvVisitedStat!!.visibility = View.GONE
                }
                if (info.lastName.isNullOrEmpty()) {
                    holder.tvMerchantName!!.visibility = View.GONE
                } else {
                    holder.tvMerchantName!!.text = info.lastName
                }

                // The first row has no top separator. For example, position 0 hides it and
                // position 3 shows it.
                if (position == 0) {
                    holder.separatorView!!.visibility = View.GONE
                } else {
                    holder.separatorView!!.visibility = View.VISIBLE
                }

                if (info.isVerified) {
                    holder.notificationCounterParent!!.visibility = View.GONE
                    holder.totalPointsLayout!!.visibility = View.GONE
                    holder.sectionSeparatorView!!.visibility = View.GONE

                    if (myPlacesVos!!.size > 1) {
                        val item = myPlacesVos!![position]
                        if (StringConstants.bottomKey.equals(item.phone, ignoreCase = true)) {

                            if (position > 0) {
                                val item1 = myPlacesVos!![position - 1]
                                if (!StringConstants.bottomKey.equals(item1.phone, ignoreCase = true)) {
                                    holder.sectionSeparatorView!!.visibility = View.VISIBLE
                                    holder.separatorView!!.visibility = View.GONE
                                } else {
                                    holder.sectionSeparatorView!!.visibility = View.GONE
                                }
                            } else {
                                holder.sectionSeparatorView!!.visibility = View.GONE
                            }
                        }

                    }

                    bindBaseRow(holder, activity)

                } else {
                    // bindBaseRow resets the visibility, fonts, colors and layout a recycled row
                    // may still carry from another entry. The points, counter and icon values set
                    // below then apply on top of that reset.
                    bindBaseRow(holder, activity)
                    holder.tvMerchantName!!.text = info.lastName
                    holder.totalPointsLayout!!.visibility = View.VISIBLE
                    holder.notificationCounterParent!!.visibility = View.GONE
                    // A zero level hides the badge. Levels below 10 print as the number and 10 or
                    // more print as "9+", so 4 shows "4" and 12 shows "9+".
                    if (info.level != 0) {

                        holder.notificationCount!!.text = if (info.level < 10) "" + (myPlacesVos?.get(position)?.level ?: "") else "9+"
                        holder.notificationCounterParent!!.visibility = View.VISIBLE
                    } else {
                        holder.notificationCounterParent!!.visibility = View.GONE
                    }

                    // Zero points print as the literal "0". Any other value is read again from the
                    // list at this position.
                    if (info.loyaltyPoints == 0) {
                        holder.tvTotalPoints!!.text = "0"
                    } else {
                        holder.tvTotalPoints!!.text = "" + (myPlacesVos?.get(position)?.loyaltyPoints ?: "")
                    }

                    val res = resources
                    // The label's plural form follows the point count, so 1 and 5 can select
                    // different strings from pts_count.
                    holder.lblPoints!!.text = res.getQuantityString(R.plurals.pts_count, info
                            .loyaltyPoints)

                    // An entry with visits 1 keeps the points block visible. When firstName is
                    // non-null, it is parsed as a URI and used to load the merchant icon.
                    if (info.visits == 1) {
                        holder.sectionSeparatorView!!.visibility = View.GONE
                        holder.totalPointsLayout!!.visibility = View.VISIBLE
                        if (info.firstName != null) {
                            holder.merchantIcon!!.setImageURI(Uri.parse(info.firstName))
                        }

                    } else if (info.visits == 2) {

                        if (myPlacesVos!!.size > 1) {
                            if (position > 0) {
                                val item1 = myPlacesVos!![position - 1]
                                if (item1.visits == 1) {
                                    holder.sectionSeparatorView!!.visibility = View.VISIBLE
                                    holder.separatorView!!.visibility = View.GONE
                                    // A negative scaleY selects the branch of scaleItemView that
                                    // sets the content height to 72dp times 1.0 and places it
                                    // below the section separator.
                                    scaleItemView(1.0, -1.0, holder.contentLayout,
                                            holder.sectionSeparatorView)
                                } else {
                                    holder.sectionSeparatorView!!.visibility = View.GONE
                                }
                            } else {
                                holder.sectionSeparatorView!!.visibility = View.GONE
                            }

                        }

                        holder.totalPointsLayout!!.visibility = View.GONE
                        val backImgRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.icon_noninstalled)
                                .build().sourceUri
                        holder.merchantIcon!!.setImageURI(backImgRequest)
                    }
                }

                // The lambda captures this bind's position, so a click opens the entry at that
                // index in whatever list is current when it is tapped.
                result.setOnClickListener { presenter!!.openPlaceDetails(myPlacesVos!![position]) }
            } else {
                // Trailing row that offers syncing missing merchants
                result = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout
                        .myplaces_sync_list_item,
                        parent, false)
                        .root
                // The sync row is inflated fresh on every call and is given no tag, so it is never
                // reused as an entry row.
                val separatorView = result.findViewById<View>(R.id.separatorView)!!
                val txtMissingMerchantTitle = result.findViewById<View>(R.id
                        .txtMissingMerchantTitle) as TextView
                txtMissingMerchantTitle.typeface = ValterixApplication.openSansFont
                val txtMissingMerchantDesc = result.findViewById<View>(R.id
                        .txtMissingMerchantDesc) as TextView
                txtMissingMerchantDesc.typeface = ValterixApplication.openSansFont

                // With no entries the sync row is the only row, so its top separator is hidden.
                if (myPlacesVos!!.size == 0) {
                    separatorView.visibility = View.GONE
                } else {
                    separatorView.visibility = View.VISIBLE
                }
                // The click casts the host activity to MainScreenActivity, so the fragment must be
                // hosted by that activity.
                result.setOnClickListener { (activity as MainScreenActivity).startSync() }
            }
            return result
        }

        /**
         * Font names are matched case-insensitively. The three named fonts get 20sp, and any other
         * name falls back to the regular font at 16sp.
         */
        private fun applyFont(fontName: String, text: TextView) {
            if (fontName.equals("leaguegothic", ignoreCase = true)) {
                text.typeface = ValterixApplication.leagueGothicFont
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            } else if (fontName.equals("opensansbold", ignoreCase = true)) {
                text.typeface = ValterixApplication.openSansBoldFont
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            } else if (fontName.equals("opensanssemibold", ignoreCase = true)) {
                text.typeface = ValterixApplication.openSansSemiBoldFont
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            } else {
                text.typeface = ValterixApplication.openSansFont
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            }
        }

        /**
         * Puts every view a recycled holder may have changed back into the plain list-row state.
         * The web, GIF and video views are hidden and the content layout is shown.
         */
        private fun bindBaseRow(holder: ViewHolder, activity: Activity) {
            holder.notificationCountParent!!.visibility = View.VISIBLE
            holder.webContainer!!.visibility = View.GONE
            val image = holder.gifImageView!!
            image.visibility = View.GONE
            holder.videoView!!.visibility = View.GONE
            holder.contentLayout!!.visibility = View.VISIBLE
            holder.backgroundImage!!.setImageURI("")
            holder.backgroundImage!!.setBackgroundColor(Color
                    .TRANSPARENT)
            holder.tvMerchantName!!.visibility = View.VISIBLE

            holder.tvMerchantName!!.setTextColor(ContextCompat.getColor(activity, R.color.black))
            // Passing "" matches none of the named fonts, so the merchant name always gets the
            // regular font at 16sp here.
            applyFont("", holder.tvMerchantName!!)
            holder.tvVisitedStat!!.visibility = View.VISIBLE

            holder.businessIconLayout!!.visibility = View.VISIBLE
            holder.rightArrow!!.visibility = View.GONE
            holder.tvVisitedStat!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            holder.tvVisitedStat!!.setTextColor(ContextCompat.getColor(activity, R.color.dark_wall_desc_color))
            holder.tvMerchantName!!.gravity = Gravity.START
            holder.tvVisitedStat!!.gravity = Gravity.START
            scaleItemView(1.0, -1.0, holder.contentLayout,
                    holder.sectionSeparatorView)
            // New params are built on every bind, so rules added to the previous params, such as a
            // BELOW rule from scaleItemView, do not carry over. The details layout is centered
            // vertically and placed below the top separator.
            val rel = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            rel.addRule(RelativeLayout.CENTER_VERTICAL)
            rel.addRule(RelativeLayout.BELOW, holder.separatorView!!.id)
            holder.detailsLayout!!.layoutParams = rel
        }
    }

    /**
     * Caches the child views of one inflated row. The fields are nullable, but getView
     * dereferences them with !!, so the row layout must contain every id looked up.
     */
    inner class ViewHolder {
        var separatorView: View? = null
        var merchantIcon: SimpleDraweeView? = null
        var tvMerchantName: TextView? = null
        var tvVisitedStat: TextView? = null
        var tvTotalPoints: TextView? = null
        var lblPoints: TextView? = null
        var notificationCount: TextView? = null
        var notificationCounterParent: FrameLayout? = null
        var rightArrow: SimpleDraweeView? = null
        var totalPointsLayout: LinearLayout? = null
        var sectionSeparatorView: RelativeLayout? = null
        var businessIconLayout: View? = null
        var contentLayout: RelativeLayout? = null
        var videoView: VideoView? = null
        var gifImageView: SimpleDraweeView? = null
        var backgroundImage: SimpleDraweeView? = null
        var detailsLayout: RelativeLayout? = null
        var notificationCountParent: RelativeLayout? = null
        var webContainer: RelativeLayout? = null
        var webView: ValterixWebView? = null
        var maskLayout: LinearLayout? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter receives this fragment as its view, so calls from the presenter come back
        // through the MyPlacesView overrides below.
        presenter = MyPlacesPresenter(this, MyPlacesService())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:
    Bundle?): View? {
        return DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.my_places_screen,
                container, false).root
    }

    /**
     * bindViews runs first because everything after it needs listView. The stored Bundle is then
     * replayed and the pending state cleared.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        if (hasPendingBundle) {
            deliverBundle(pendingBundle)
            pendingBundle = null
            hasPendingBundle = false
        }

        // The empty list is assigned before the adapter is attached, so getCount has a list and
        // the screen starts with only the sync row.
        myPlacesVos = ArrayList()
        adapter = MyPlacesAdapter(activity)
        listView!!.adapter = adapter

        adManager = DalroRiaBuilder()
        adManager!!.setNavigator(this)
    }

    /**
     * Does nothing when detached. Otherwise it updates the tab bar, logs the screen, then requests
     * panels and subscribes under the section checks.
     */
    override fun onScreenResume() {
        val activity = activity ?: return
        (activity as MainScreenActivity).updateTabBar()
        trackScreen()
        showMyPlaces()
        refreshPlacesIfActive()
    }

    /**
     * Unlike onScreenResume, this also calls loadMyPlaces, which uses PanelLoader.loadDefault.
     */
    fun refreshScreen() {
        showMyPlaces()
        refreshPlacesIfActive()
        loadMyPlaces()
        trackScreen()
    }

    override fun showMyPlaces() {
        val mainActivity = activity as MainScreenActivity?
        val currentTab = mainActivity?.currentSection
        // Panels load only while the current section equals Labels.places, compared ignoring case,
        // and no merchant program is pending. A detached fragment gives a null section and loads
        // nothing.
        if (currentTab != null && currentTab.equals(Labels.places, ignoreCase = true) && !MainScreenActivity.pendingMerchantProgram) {
            PanelLoader.loadSimple("myplaces", this)
        }
    }

    private fun trackScreen() {
        ValterixApplication.logScreenView(activity, screenName, MyPlacesScreenFragment::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        showMyPlaces()
        refreshPlacesIfActive()

        // The pending flag is cleared only after showMyPlaces and refreshPlacesIfActive have run,
        // so both skip loading during this start. MerchantProgramFragment is then opened with this
        // fragment's own arguments.
        if (MainScreenActivity.pendingMerchantProgram) {
            PlacesFragment.pendingInitialTab = true
            MainScreenActivity.pendingMerchantProgram = false
            val args = arguments
            val frag = MerchantProgramFragment().also { it.arguments = args }

            (activity as MainScreenActivity?)?.openFragment(frag)
        }
    }

    /**
     * The activity is cast without a null check, so this needs an attached MainScreenActivity. The
     * presenter subscribes only on the places section, with a network, and when no merchant
     * program is pending.
     */
    fun refreshPlacesIfActive() {
        val myActivity = activity as MainScreenActivity
        if (myActivity.currentSection.equals(Labels.places, ignoreCase = true)
                && NetworkUtil.isNetworkAvailable()) {
            if (presenter != null && !MainScreenActivity.pendingMerchantProgram) {
                presenter!!.subscribe()
            }
        }
    }

    override fun onItemChanged(message: String, id: Int) {
        presenter!!.handleIoTMessage(message, id)
    }

    /**
     * Scrolls the list back to its first row, and does nothing if the view is not bound.
     */
    override fun onReady() {
        listView?.smoothScrollToPosition(0)
    }

    /**
     * Runs the forced update at once when the presenter and activity both exist. Otherwise it
     * stores the Bundle for onViewCreated to replay.
     */
    fun deliverBundle(b: Bundle?) {
        if (presenter != null && activity != null) {
            presenter!!.runForceUpdate(b)
        } else {
            hasPendingBundle = true
            pendingBundle = b
        }
    }

    override fun showForceUpdate(opId: String, payload: String) {
        sendEvent(opId, payload)
    }

    override fun openFragment(fragment: MerchantProgramFragment) {
        (activity as MainScreenActivity).openFragment(fragment)
    }

    private fun bindViews(view: View) {
        visitMorePlacesLayout = view.findViewById(R.id.rlVisitMorePlaces)
        listView = view.findViewById(R.id.listView)
        // context!! requires the fragment to be attached when the view is bound.
        UiUtils.applyOverscrollTint(context, listView, ContextCompat.getColor(context!!, R.color.digital_blue))
        tracker = UrlValidator()
    }

    fun loadMyPlaces() {
        PanelLoader.loadDefault("myplaces", "", this)
    }

    override fun onCardsFiltered(inlineDalroRiaVOS: ArrayList<Card>, screenCode: String?) {
        // The work runs only while an activity is attached, and always on the UI thread, because
        // it changes the adapter's data.
        activity?.runOnUiThread {
            myPlacesVos?.clear()
            // The list is rebuilt from the stored loyalty card JSON rather than the previous rows,
            // and the inline panel cards are then merged into it.
            var parsed = model.parseMyPlaces(PreferencesStore.getLoyaltyCardsJson())
            myPlacesVos = parsed
            parsed = model.mergeOptionalPanels(parsed!!, inlineDalroRiaVOS)
            myPlacesVos = parsed
            // The "visit more places" layout shows only when the merged list is empty.
            if (parsed!!.isNotEmpty())
                hideVisitMorePlaces()
            else showVisitMorePlaces()
            setMyPlaces(parsed)
        }
    }

    /**
     * A positive scaleY sets the view's height to screen width divided by scaleY, so a 1080px
     * width with scaleY 2.0 gives 540. Otherwise v must have RelativeLayout params; its height
     * becomes 72dp times scaleX and it is placed below v2.
     */
    fun scaleItemView(scaleX: Double, scaleY: Double, v: View?, v2: View?) {
        if (scaleY > 0) {
            val wifi = v!!
            val lp = wifi.layoutParams
            val p = wifi.context.resources.displayMetrics.widthPixels

            val scaledHeight = (p * (1 / scaleY)).toInt()
            // A view without params gets new LinearLayout params with the full screen width and
            // the scaled height.
            if (lp == null) {
                wifi.layoutParams = LinearLayout.LayoutParams(p, scaledHeight)
            } else {
                lp.height = scaledHeight
                wifi.layoutParams = lp
            }

        } else {
            val params = v!!.layoutParams as RelativeLayout.LayoutParams
            params.height = scaleHeight(scaleX)
            params.addRule(RelativeLayout.BELOW, v2!!.id)
            v.layoutParams = params
        }
    }

    /**
     * Truncates toward zero, so 1.0 returns the full 72dp base and 0.5 returns half of it.
     */
    private fun scaleHeight(height: Double): Int {
        val baseHeight = MainScreenActivity.dpToPx(72).toDouble()
        return (baseHeight * height).toInt()
    }

    /**
     * Requires bindViews to have run, because the layout is dereferenced with !!.
     */
    fun showVisitMorePlaces() {
        visitMorePlacesLayout!!.visibility = View.VISIBLE
    }

    fun hideVisitMorePlaces() {
        visitMorePlacesLayout!!.visibility = View.GONE
    }

    /**
     * Stores the given list itself rather than a copy, then redraws. A null list would make the
     * adapter's next getCount throw.
     */
    fun setMyPlaces(myPlacesVos: ArrayList<AccountInfo>?) {
        this.myPlacesVos = myPlacesVos
        adapter!!.notifyDataSetChanged()
    }
}
