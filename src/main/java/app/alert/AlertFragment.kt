/*
 * Shows a remote web page inside a tab, using a URL read from the session manager, or a default
 * when none is stored, with default parameters and the Android ID appended. onCreateView logs the
 * screen view and inflates the layout. It then resets the host activity's toolbar and bottom
 * navigation and loads the page. onScreenResume reloads the page and resets the toolbar again.
 * goBack lets the host send a back press into the web view's history first.
 */
package app.alert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.ui.binding.WebViewBinding
import app.webview.UrlParamsBuilder
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import com.valterix.ui.ValterixWebView

class AlertFragment : TabbedFragment() {
    private var binding: WebViewBinding? = null
    /**
     * Adds no members of its own, so the web view gets the base callback behaviour.
     */
    class AlertJsCallback : ValterixWebView.WebViewCallbacks()

    /**
     * Returns true only when a binding exists, the web view has history and the current page is
     * not the local asset page, compared ignoring case. A false result tells the caller to handle
     * back itself.
     */
    fun goBack(): Boolean {
        var result = false
        if (null != binding) {
            if (binding!!.webView.canGoBack()) {
                if (!"file:///android_asset/webcontent.html".equals(
                        binding!!.webView.url,
                        ignoreCase = true
                    )
                ) {
                    binding!!.webView.goBack()
                    result = true
                }
            }
        }
        return result
    }

    private val alertUrl: String?
        get() {
            // The stored value under this key wins, and the default is used only when nothing is
            // stored.
            val url = ValterixApplication.sessionManager.getString("capp-dynamic-tabs-alert-url", "https://www.loyaltyhub.example")
            return UrlParamsBuilder().appendParamsDefault(url, ValterixApplication.getAndroidId())
        }

    private fun setupWebView() {
        binding?.webView?.setThis(this)
        binding?.webView?.setJSCallback(AlertJsCallback())
        binding?.webView?.loadUrl(alertUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        ValterixApplication.logScreenView(
            activity,
            "Alert",
            AlertFragment::class.java.getSimpleName()
        )
        binding = DataBindingUtil
            .inflate(inflater, R.layout.alert_screen, container, false)
        // The host must be a MainScreenActivity, because the cast throws for any other activity.
        val activity = requireActivity() as MainScreenActivity?
        activity!!.resetToolbarStyle()

        (requireActivity() as MainScreenActivity).resetBottomNavigation()
        setupWebView()
        return binding?.root
    }

    override fun onScreenResume() {
        super.onScreenResume()
        // Rebuilds and reloads the URL on every resume, so a newly stored URL takes effect when
        // the tab returns.
        setupWebView()
        val activity = activity
        if (null != activity) {
            (activity as MainScreenActivity?)!!.resetToolbarStyle()
        }
    }

}
