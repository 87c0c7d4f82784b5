/*
 * Fragment that shows a ValterixWebView and loads the URL from its arguments. onCreateView runs in
 * this order: bindViews, loadInitialUrl, onResumeChild, then the controller loads the URL,
 * dispatches messages and shows any error. Each loadUrl and each page start reread the disableback
 * parameter, so back navigation follows the current URL. Load errors replace the page with a
 * bundled asset.
 */
package app.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.ui.ValterixWebView;

import app.base.NativeActionHandler;
import app.util.UiUtils;
import common.Logger;

import java.util.Objects;

/**
 * Hosts a ValterixWebView. Back, header and status bar calls apply only when isInMainScreen is
 * true.
 */
public class WebViewFragment extends NativeActionHandler implements WebPageLoader {
    public String currentUrl;
    /**
     * Becomes false when a URL carries disableback=true, and returns to true for any other
     * disableback value.
     */
    public boolean backEnabled = true;
    /**
     * Set once in onCreate, before onCreateView and the web client use it.
     */
    public boolean isInMainScreen;
    public ValterixWebView webView;
    public WebViewController dataController;

    /**
     * This flag is static, so it is shared by all instances. The next main-screen onResumeChild uses
     * it and resets it.
     */
    public static boolean pendingCloseAlert = false;

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Rereads disableback for pages the fragment did not load itself, such as redirects
            // and links.
            applyUrlParams(url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Handle the error
            view.loadUrl("file:///android_asset/webcontent.html");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("~~~LOG2", "shouldOverrideUrlLoading: " + url);
            // The fireappevent URL is never loaded. It is sent as an app event, and only in the
            // main screen. Returning true stops the WebView navigating by itself, so every other
            // URL goes through loadUrl.
            if (url.equalsIgnoreCase("webviewjavascript://fireappevent")) {
                FragmentActivity activity = getActivity();
                if (activity != null && isInMainScreen) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(MainScreenActivity.APP_EVENT_KEY, true);
                    ((MainScreenActivity) activity).handleAppEvent(bundle);
                }
            } else {
                webView.loadUrl(url);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            view.loadUrl("file:///android_asset/webcontent.html");
        }
    };

    public class WebViewJsCallback extends ValterixWebView.WebViewCallbacks {
        @Override
        public void onCloseInApp() {
            // The activity is cast to MainScreenActivity only when UiUtils reports it usable.
            if (!UiUtils.isActivityUnusable(getActivity())) {
                ((MainScreenActivity) getActivity()).closeInApp();
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        // Back state is set before loading starts, and again in onPageStarted.
        applyUrlParams(url);
        webView.loadUrl(url);
    }

    public boolean canGoBackInWebView() {
        // All four conditions must hold. For example, a page with disableback=true returns false
        // even when it has history.
        if (backEnabled && !UiUtils.isActivityUnusable(getActivity()) && webView != null && webView.canGoBack()) {
            return true;
        } else {
            return false;
        }
    }

    // Reads the "disableback" query parameter of the url and updates back navigation
    public final void applyUrlParams(String url) {
        // Example trace: "h/p?a=1&disableback=true#x" loses "#x", leaving "a=1&disableback=true"
        // after the "?". Its pair disableback=true then disables back. Pairs with no "=" or with
        // more than one are skipped. If the name appears twice, the last value wins.
        String[] segments = url.split("#");
        if (segments.length > 0) {
            String paramsSegment = segments[0];

            String[] paramsParts = paramsSegment.split("\\?");
            if (paramsParts.length > 1) {
                String extraData = paramsParts[1];

                String[] extraSegments = extraData.split("&");
                if (extraSegments.length > 0) {
                    for (String keyValue : extraSegments) {
                        String[] pairs = keyValue.split("=");

                        if (pairs.length == 2) {
                            String paramName = pairs[0];
                            String paramValue = pairs[1];

                            if ("disableback".equalsIgnoreCase(paramName)) {
                                setBackEnabled(paramValue);
                            }
                        }
                    }
                }
            }
        }
    }


    public String getPreviousUrl() {
        return webView.getPreviousUrl();
    }

    /**
     * Go back in webview history
     */
    public void goBackWebView() {
        webView.goBack();
    }


    public final void bindViews(View view) {
        // Must run before loadInitialUrl and loadUrlWithParams, because both use webView or
        // dataController.
        webView = (ValterixWebView) view.findViewById(R.id.webViewContainer);
        webView.setThis(this);
        setupWebView();
        dataController = new WebViewController(this, new UrlParamsBuilder());
    }

    public final void setupWebView() {
        webView.setWebViewClient(webViewClient);
        webView.setJSCallback(new WebViewJsCallback());
    }

    public final void setBackEnabled(String state) {
        // Only "true", in any letter case, disables back. Every other value, such as "false" or
        // "1", enables it.
        if ("true".equalsIgnoreCase(state)) {
            backEnabled = false;
            if (isInMainScreen && !UiUtils.isActivityUnusable(getActivity())) {
                ((MainScreenActivity) getActivity()).disableBack();
            }
        } else {
            backEnabled = true;
            if (isInMainScreen && !UiUtils.isActivityUnusable(getActivity())) {
                ((MainScreenActivity) getActivity()).enableBack();
            }
        }
    }

    public final void loadInitialUrl() {

        Bundle bundle = getArguments();
        currentUrl = dataController.getUrlFromBundle(bundle);

        ValterixApplication.logScreenView(getActivity(), currentUrl, WebViewFragment.class.getSimpleName());
        setScreenTitle(currentUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context checking
        isInMainScreen = getActivity() instanceof MainScreenActivity;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.webview_screen, container, false);

        bindViews(fragmentView);
        loadInitialUrl();

        // Called directly so the header, menu and footer refresh when the fragment is first shown.
        onResumeChild();

        // load url
        dataController.loadUrlWithParams(getArguments(), ValterixApplication.getAndroidId());

        // message bundle
        dataController.processBundle(getArguments());

        // error
        dataController.handleErrorMessage(getArguments());

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResumeChild() {

        setScreenTitle(currentUrl);

        // context checking
        if (isInMainScreen) {
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).setHeaderVisibility(View.VISIBLE);
            ((MainScreenActivity) getActivity()).refreshHeader();
            ((MainScreenActivity) getActivity()).refreshMenu();
            ((MainScreenActivity) getActivity()).refreshFooter();
            if (pendingCloseAlert) {
                // The script runs after the web view's pending work. The flag is cleared right
                // away, so only this instance runs it.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.runJavascript("javascript:closeAlert()");

                    }
                });
                pendingCloseAlert = false;
            }
        }


    }

    @Override
    public void setStatusBarWhite() {
        // Only the main screen changes the status bar colour.
        if (isInMainScreen && !UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity) getActivity()).setStatusBarColor(R.color.white);
        }
    }
}
