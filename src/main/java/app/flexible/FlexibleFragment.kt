package app.flexible

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.databinding.DataBindingUtil
import app.core.NetworkUtil
import app.analytics.PanelLoader
import app.base.NativeActionHandler
import app.ui.binding.WebViewScreenBinding2
import app.net.api.ApiClient
import app.util.MessageUtils
import app.util.PreferencesStore
import app.util.ValueUtils
import app.webview.UrlParamsBuilder
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import com.valterix.ui.ValterixWebView
import org.json.JSONObject
import java.net.URLEncoder

class FlexibleFragment : NativeActionHandler() {
    var binding: WebViewScreenBinding2? = null
    var vo = UiState()

    /**
     * Refreshes the displayed content.
     */
    override fun refresh() {
        logScreenDisplayed()
        binding?.ribbonsHeader?.syncRibbonsValue()
        if (vo.subtitle.equals("html", true)) {
            binding?.webView?.runJavascript("javascript:onSoftRefresh()")
        } else if (vo.subtitle.equals("optionalpanels", true)) {
            if (vo.hint.trim().isNotEmpty()) {
                openDalroRia(vo.hint)
                trackScreenDelayed(vo.hint)
            }
        }
        // refresh may be called while detached. The toolbar is then left unchanged.
        if (activity != null) (activity as MainScreenActivity).setToolbarWithOptions(
            vo.isSelected, vo.isHighlighted
        )
    }

    private fun trackScreen(screenName: String, fragment: FlexibleFragment) {
        if (NetworkUtil.isNetworkAvailable().not()) return
        PanelLoader.loadDefault(screenName, "", fragment)
    }

    fun trackScreenDelayed(screenName: String) {
        val handler = Handler(Looper.getMainLooper())
        // Tracking runs 50 ms later on the main thread. It is skipped if the network is
        // unavailable at that moment.
        handler.postDelayed({ trackScreen(screenName, this) }, 50)
    }

    @SuppressLint("SetTextI18n")
    private fun showEmptyMessage(fragment: FlexibleFragment, isEmpty: Boolean?) {
        if (isEmpty == true) {
            fragment.binding?.titleText?.visibility = View.VISIBLE
            fragment.binding?.titleText?.text = "Sorry, nothing to show."
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This needs binding from onCreateView and an attached MainScreenActivity, which both hold
        // by onViewCreated.
        applyFlexibleData(arguments)
        logScreenDisplayed()
        // The header is added before the footer, so it comes first among bottomLayout's children.
        binding!!.bottomLayout.addView(topLayout)
        binding!!.bottomLayout.addView(bottomLayout)

        // Digits only of the stored ribbons count.
        binding?.ribbonsHeader?.let {
            // Only the digits are kept. Example: "1,250 new" becomes "1250", which gives 1250.
            val value = PreferencesStore.getRibbonsCount().replace("\\D".toRegex(), "")
            it.setRibbonsValue(value.toInt())
        }
        binding?.ribbonsHeader?.ribbonsViewType = 0
        binding?.ribbonsHeader?.setActivityInstance(activity)

        // handle panel is empty;
        loadingState.observe(viewLifecycleOwner) {
            showEmptyMessage(this, it)
        }

    }

    /**
     * Forwards force update events to [handleForceUpdate].
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The panel layouts live as long as the fragment and join each new view of it.
        binding!!.bottomLayout.removeView(topLayout)
        binding!!.bottomLayout.removeView(bottomLayout)
    }

    override fun onItemChanged(dalroRiaKey: String?, position: Int) {
        // A null key throws here before any update is attempted.
        handleForceUpdate(dalroRiaKey!!, position)
    }

    /**
     * Navigates back inside the web view.
     * @return **true** if the web view can go back and is not on the local content page,
     *         **false** otherwise.
     */
    fun handleBackPress(): Boolean {
        binding?.let {
            // Back navigation stays inside the web view unless its history is empty or it is
            // showing the bundled local page. Either case returns false, so the caller handles
            // back.
            if (it.webView.canGoBack() && !"file:///android_asset/webcontent.html".equals(
                    it.webView.url, true
                )
            ) {
                it.webView.goBack()
                return true
            }
        }
        return false
    }

    fun applyFlexibleData(arguments: Bundle?) {

        // vo is replaced on every call. refresh and handleForceUpdate then read this new state.
        vo = parseHeaderConfig(arguments)
        (activity as MainScreenActivity).setToolbarWithOptions(
            vo.isSelected, vo.isHighlighted
        )

        // first hide the toolbar;
        if (vo.isEnabled) binding?.toolbar?.visibility = View.GONE

        // Only a subtitle of "html" (any case) loads web content. Every other value goes to native
        // panels.
        when (vo.subtitle.equals("html", true)) {
            true -> loadWebContent()
            else -> showPanels()
        }

        // hide the Ribbons and show the Footer instead;
        if (vo.isVisible.not()) {
            binding?.ribbonsHeader?.visibility = View.GONE
            binding?.footerText?.visibility = View.VISIBLE
            binding?.footerText?.text = vo.primaryText
            try {
                // An unparseable colour throws from parseColor. It is swallowed, so the footer
                // keeps its default colour.
                binding?.footerText?.setTextColor(Color.parseColor(vo.secondaryText))
            } catch (e: Exception) {
            }
        }
        // Display Loading view if Flexible screen is loading;
        if (vo.isLoading) {
            // The divider is only made visible, never hidden, by this method.
            binding?.divider?.visibility = View.VISIBLE
        }
    }

    /**
     * Passes a ribbons message to the header.
     */
    fun updateRibbons(message: String) {
        binding?.ribbonsHeader?.handleRibbonsMessage(message)
    }

    /**
     * Handles force update messages.
     * @param message force update message;
     * @param eventType force update type;
     */
    fun handleForceUpdate(message: String, eventType: Int) {
        when (eventType) {
            // reload an optional panel;
            1 -> {
                if (MessageUtils.getApiName(message) == "DalroRia") {
                    val location = MessageUtils.getLocationType(message)
                    // A visible topLayout means showPanels is the active mode. A panel reload for
                    // another location is ignored.
                    val shouldDisplay = binding?.topLayout?.visibility == View.VISIBLE
                    val isExpectedPanel = vo.hint.equals(location, true)
                    if (shouldDisplay && isExpectedPanel) openDalroRia(vo.hint)
                }
            }
            // force update of a single panel;
            4 -> {
                val dalroRiaId = MessageUtils.getDalroRiaId(message)
                val contentLocation = MessageUtils.getLocation(message)
                val payload = MessageUtils.getPayload(message)
                // if currently visible panel it the one that need to be updated;
                val shouldDisplay = binding?.topLayout?.visibility == View.VISIBLE
                val isSameLocation = vo.hint.equals(contentLocation, true)
                if (shouldDisplay && isSameLocation) {
                    sendEvent(dalroRiaId, payload)
                }
            }
            // refresh the web content;
            5 -> {
                val location = MessageUtils.getLocation(message)
                // A visible web view means loadWebContent ran for this screen. Refreshing while
                // panels are shown would act on a hidden page.
                val shouldDisplay = binding?.webView?.visibility == View.VISIBLE
                if (shouldDisplay && vo.hint.equals(location, true)) {
                    //reload web page IF panel is visible and location matches
                    val payload = MessageUtils.getPayload(message)
                    // The literal text "null" (any case) counts as no payload, so the whole page
                    // reloads instead of a soft refresh.
                    if (ValueUtils.isNotEmpty(payload) && payload.equals("null", true).not()) {
                        // Reload WPA with new payload, escaped for a single-quoted JS string;
                        val escapedPayload = payload.replace("\\", "\\\\").replace("'", "\\'")
                        binding!!.webView.runJavascript("javascript:onSoftRefreshWithPayload('$escapedPayload')")
                    } else {
                        // no payload; reload whole web page;
                        binding!!.webView.reload()
                    }
                }
            }
        }
    }

    /**
     * Shows the native panels and hides the web view.
     */
    @SuppressLint("SetTextI18n")
    fun showPanels() {
        binding?.topLayout?.visibility = View.VISIBLE
        binding?.webView?.visibility = View.GONE
        if (vo.subtitle.equals("optionalpanels", true)) {
            if (vo.hint.trim().isNotEmpty()) {
                openDalroRia(vo.hint)
                trackScreenDelayed(vo.hint)
                // This return skips the empty-state message once a panel is requested.
                return
            }
        }
        binding?.titleText?.visibility = View.VISIBLE
        binding?.titleText?.text = "Sorry, nothing to show."
    }

    @SuppressLint("SetTextI18n")
    fun loadWebContent() {
        binding?.webView?.visibility = View.VISIBLE
        binding?.topLayout?.visibility = View.GONE

        binding!!.webView.setThis(this)
        binding!!.webView.setJSCallback(JsCallback())

        if (URLUtil.isValidUrl(vo.message)) {
            // URLEncoder uses form encoding. Example: "Home Tab" becomes "Home+Tab".
            val encodedButtonLabel = URLEncoder.encode(vo.buttonLabel, "utf-8")
            val encodedHint = URLEncoder.encode(vo.hint, "utf-8")
            val androidId = ValterixApplication.getAndroidId()
            val newUrl = UrlParamsBuilder().appendParamsDefault(vo.message, androidId) +
                    "&source=" + encodedButtonLabel +
                    "&sourcename=" + encodedHint
            binding!!.webView.loadUrl(newUrl)
        } else {
            binding?.titleText?.visibility = View.VISIBLE
            binding?.titleText?.text = "Sorry, nothing to show."
        }
    }

    fun openDalroRia(hint: String) {
        PanelLoader.loadSimple(hint, this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment using data binding
        binding = DataBindingUtil.inflate(inflater, R.layout.flexible_screen, container, false)

        return binding?.root
    }

    fun logScreenDisplayed() {
        ValterixApplication.logScreenView(
            activity,
            vo.hint,
            FlexibleFragment::class.java.simpleName
        )
        // A blank or malformed payload falls back to an empty object, so the display event is
        // still tracked.
        val payload: JSONObject = try {
            JSONObject(vo.payload)
        } catch (e: Exception) {
            e.printStackTrace()
            JSONObject()
        }
        ApiClient.trackAppEvent(vo.hint, "flexible_screen_displayed", payload, null)
    }

    class JsCallback : ValterixWebView.WebViewCallbacks()

}
