/*
 * Hosts a WebView and a centered ProgressBar inside a RelativeLayout, and sets up JavaScript, DOM
 * storage, the page clients and a JavaScript bridge once, at construction. Native code talks to
 * the page by loading javascript: URLs that call page functions such as setAccessToken or
 * webDealtWithPromoCodeResponse. The page calls back through JsBridge, whose methods first notify
 * an optional WebViewCallbacks and then open panels, start intents or vibrate. The inner
 * WebViewClient forwards lifecycle events to an optional outer client, fades the view in, rescales
 * it to the design size and pushes credentials when the page host matches currentUrl. Bridge
 * methods run off the UI thread, so handlers that touch the WebView post to it first.
 */
package com.valterix.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.analytics.DalroRiaBuilder;
import app.analytics.PanelLoader;
import app.net.api.ApiClient;
import android.animation.AnimatorListenerAdapter;
import app.cards.CardFeedFragment;
import app.screen.flow.PanelLauncher;
import app.screen.flow.ScreenController;
import app.payment2.CardValidator;
import app.payment2.CardPaymentBase;
import app.payment2.AddCardView;
import app.util.PreferencesStore;
import app.util.UiUtils;
import app.webview.UrlParamsBuilder;
import common.Logger;
import app.webview2.EventSink;
import app.webview2.PaymentWebBridge;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also serves as the EventSink for promo-code panels: submitPromoCode passes this view along, and
 * logEvent and recordError turn incoming results into page calls.
 */
public class ValterixWebView extends RelativeLayout implements EventSink {

    /**
     * Created in init; it stays null if construction of the WebView throws, which is why almost
     * every method checks it first.
     */
    public WebView webView;
    /**
     * Outer client supplied by the owner. It is only stored and never installed on the WebView;
     * the wrapper installed by setupWebViewClient reads this field on each event, so it can be set
     * or replaced at any time.
     */
    public WebViewClient webViewClient;
    /**
     * Last URL passed to loadUrl, kept even when the offline page was shown instead. Used by the
     * host check in onPageFinished, by reloadWebpageNow and by loadCurrentUrl.
     */
    public String currentUrl = "";
    /**
     * Optional listener; each bridge method that has a matching hook calls it before its own
     * handling, even for empty or unparsable arguments.
     */
    public WebViewCallbacks jsCallback;
    public ProgressBar progressBar;
    /**
     * Target for panel launches and in-app redirects. It stays null when the view is built through
     * the Context constructors until setThis is called.
     */
    public CardFeedFragment fragment;
    /**
     * screenName, screenData and screenId are read only by reloadWebpageNow, to reload the panel
     * behind this page.
     */
    public String screenName;
    public String screenData;
    public long screenId;
    /**
     * Reference layout size used by computeScalePercent after each page finish; while either
     * dimension is zero the computed scale is 0.
     */
    public int designWidth;
    public int designHeight;

    /**
     * requireContext throws if the fragment is not attached. The fields are assigned after init
     * has already run, so init never sees them.
     */
    public ValterixWebView(CardFeedFragment fragment, String screenName, String screenData, long screenId) {
        this(fragment.requireContext(), null);
        this.fragment = fragment;
        this.screenName = screenName;
        this.screenData = screenData;
        this.screenId = screenId;
    }

    public ValterixWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ValterixWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Hook set with empty default bodies, so a subclass overrides only the events it needs; the
     * argument types match what JsBridge parses, with 0 standing for an unparsable id.
     */
    public static class WebViewCallbacks {
        public void onMerchantProgram(long merchantId) {}
        public void onExternalBrowser(String webUrl) {}
        public void onPromoCodeRedeem(String promoCode) {}
        public void onDalroRiaById(String opId) {}
        public void onDalroRiaShow(String opContent) {}
        public void onPurchaseItemSelected(double amount, String sku) {}
        public void onGiftCardBuy(long giftCardId) {}
        public void onGiftCardPay(long giftCardId) {}
        public void onGiftCardSelected(int giftCardId) {}
        public void onCloseInApp() {}
    }

    /**
     * Replaces the fragment used for panel launches, redirects and reloads; it has no effect on
     * the WebView itself.
     */
    public void setThis(CardFeedFragment fragment) {
        this.fragment = fragment;
    }

    public void setJSCallback(WebViewCallbacks jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * Keeps the inner WebView's background in step with the container; during super construction
     * webView is still null, so only the container is painted.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (webView != null) webView.setBackgroundColor(color);
    }

    public void setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
    }

    /**
     * The URL is logged and recorded before the network check, so a later reload or the back-out
     * from the offline page can return to it.
     */
    public void loadUrl(String url) {
        currentUrl = url;

        ValterixApplication.logEvent("Url Loading", ""+ url, "Webview");
        if (webView != null) {
            if (NetworkUtil.isNetworkAvailable()) {
                webView.loadUrl(url);
            } else {
                // Offline fallback; after this load, onPageFinished runs for the asset page as
                // well.
                webView.loadUrl("file:///android_asset/webcontent.html");
            }
        }
    }

    public void setCacheMode(int cacheMode) {
        if (webView != null) webView.getSettings().setCacheMode(cacheMode);
    }

    /**
     * Ignored outside test mode. The WebView method is static, so enabling it applies to every
     * WebView in the process, not just this one.
     */
    public void setWebContentsDebuggingEnabled(boolean allow) {
        if (!ApiClient.isTestMode) return;

        if (webView != null)
            webView.setWebContentsDebuggingEnabled(allow);
    }

    public void setLayerType(int layerType) {
        if (webView != null) webView.setLayerType(layerType, null);
    }

    public void setProgressBarVisibility(int visibility) {
        if (progressBar != null) progressBar.setVisibility(visibility);
    }

    public void setFocusableConfig(boolean isFocusable) {
        if (webView != null) webView.setFocusable(isFocusable);
    }

    public void reload() {
        if (webView != null) webView.reload();
    }

    /**
     * Wraps the events in a fixed client so local behaviour (fade-in, scaling, token push, offline
     * handling) always runs and the outer client receives each event afterwards.
     */
    public final void setupWebViewClient() {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Logger.debug("~~~LOG", "shouldOverrideUrlLoading: "+url);

                    // With no outer client this returns false, so the WebView loads every link in
                    // place.
                    return webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (webViewClient != null) {
                        webViewClient.onPageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    fadeIn(view);
                    // Example: a 360x640 design on a 1080x1920 view gives w = (1082/360)*100 = 300
                    // and h = (1922/640)*100 = 300, so the page starts at 300 percent.
                    view.setInitialScale(computeScalePercent(designWidth, designHeight, view.getWidth(), view.getHeight()));

                    // Credentials are pushed only when the finished page has the same host as
                    // currentUrl; a redirect to another host, or a null URL, skips the push.
                    if (isSameHost(url, currentUrl)) {
                        String accessToken;
                        // A signed-in Firebase user gets the stored access token; otherwise the
                        // stored access identifier is sent in its place.
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) accessToken = PreferencesStore.getAccessToken();
                        else accessToken = PreferencesStore.getAccessIdentifier();
                        view.loadUrl(String.format(Locale.US, "javascript:setAccessToken('%s','%s','%s','%s')"
                                , accessToken, ValterixApplication.userSession.getUserId(), ValterixApplication.getAndroidId(), ApiClient.getAppId()));
                    }

                    // Sent after every finished page, whatever its host, so the page can check
                    // whether that app is installed.
                    boolean isFacebookInstalled = MainScreenActivity.facebookInstalled;
                    Logger.debug("!LOG", String.format(Locale.US, "javascript:isFacebookAppInstalled(%b)", isFacebookInstalled));
                    view.loadUrl(String.format(Locale.US, "javascript:isFacebookAppInstalled(%b)", isFacebookInstalled));

                    // This runs on every page finish, including the offline asset page, so the
                    // spinner is hidden there too.
                    progressBar.setVisibility(GONE);
                    view.scrollTo(0, 0);
                    if (webViewClient != null) {
                        webViewClient.onPageFinished(view, url);
                    }
                    // Back out of the offline page once the network is available again
                    if(NetworkUtil.isNetworkAvailable() &&
                            webView != null && webView.getUrl() != null &&
                            webView.getUrl().equalsIgnoreCase("file:///android_asset/webcontent.html")) {
                        // Going back is only possible when there is history; a page whose first
                        // load was offline stays on the asset page until something reloads it.
                        if (webView.canGoBack()){
                            webView.goBack();
                        }
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Only main-frame failures swap in the offline page; failed images or scripts
                    // are passed on to the outer client and leave the page alone.
                    if (request.isForMainFrame()) {
                        // Made visible at once because init left it invisible; its alpha is still
                        // raised by the fade-in when the asset page finishes.
                        view.setVisibility(VISIBLE);
                        view.loadUrl("file:///android_asset/webcontent.html");
                    }
                    if (webViewClient != null) {
                        webViewClient.onReceivedError(view, request, error);
                    }
                }

                @TargetApi(Build.VERSION_CODES.O)
                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    // The destroyed WebView is not rebuilt here and stays in the layout. Returning
                    // true in both branches stops the renderer loss from ending the app process.
                    if (!detail.didCrash()) {
                        // Renderer was killed because the system ran out of memory.
                        Logger.error("MY_APP_TAG", "System killed the WebView rendering process " +
                                "to reclaim memory. Recreating...");

                        if (view != null) {
                            view.destroy();
                        }

                        return true; // The app continues executing.
                    }

                    // Renderer crashed because of an internal error.
                    webView.loadUrl("file:///android_asset/webcontent.html");
                    Logger.error("MY_APP_TAG", "The WebView rendering process crashed!");

                    // Return true here to indicate that the app will not crash as a
                    // result of this renderer crash.
                    return true;
                }
            });
        }
    }

    /**
     * Returns the smaller of the width and height ratios as a percent, truncated, so the whole
     * design fits. The +2 adds two pixels of slack before dividing, and a zero design dimension
     * makes that side 0, which makes the minimum 0 as well.
     */
    public final int computeScalePercent(int designWidth, int designHeight,
                                         int curWidth, int curHeight) {
        int w;
        int h;

        if (designWidth == 0)
            w = 0;
        else
            w = (int) (((curWidth + 2) / ((double) designWidth)) * 100);

        if (designHeight == 0)
            h = 0;
        else
            h = (int) (((curHeight + 2) / ((double) designHeight)) * 100);

        return Math.min(w, h);
    }

    /**
     * Compares hosts case-insensitively. If both URLs parse to a null host they count as the same,
     * and a null argument always gives false.
     */
    private static boolean isSameHost(String url, String baseUrl) {
        if (url == null || baseUrl == null) return false;
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return host == null ? baseHost == null : host.equalsIgnoreCase(baseHost);
    }

    public void setDesignSize(int width, int height) {
        this.designWidth = width;
        this.designHeight = height;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void init(Context context) {
        try {
            webView = new WebView(context);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);

            LayoutParams webViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(webViewLayoutParams);

            setupWebViewClient();

            progressBar = new ProgressBar(context);
            LayoutParams progressBarParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the centering rule on.
            progressBarParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            progressBar.setLayoutParams(progressBarParams);
            progressBar.setVisibility(INVISIBLE);

            // Hidden and fully transparent until the first onPageFinished animates the alpha to 1.
            webView.setAlpha(0f);
            webView.setVisibility(INVISIBLE);
            addView(webView);
            addView(progressBar);

            setLayerType(View.LAYER_TYPE_SOFTWARE); // Disable Hardware acceleration.

            // Use the default cache behaviour.
            setCacheMode(WebSettings.LOAD_DEFAULT);

            // Enable JavaScript
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Enable DOM storage
            settings.setDomStorageEnabled(true);
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Has no effect unless ApiClient.isTestMode is set, because the wrapper returns early.
            setWebContentsDebuggingEnabled(true);

            // Set up a chrome client that logs JavaScript alerts
            setupChromeClient();
            // Expose the JavaScript bridge under both names
            addJavascriptInterface(new JsBridge(), "JSAndroidBridge");
            // Two separate JsBridge instances, but both are inner objects of this view and share
            // its fields, so a call through either name acts the same.
            addJavascriptInterface(new JsBridge(), "AndroidBridge");

            // Static call, repeating the test-mode debugging switch for the whole process.
            if (ApiClient.isTestMode) WebView.setWebContentsDebuggingEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false after logging leaves the alert to the WebView's default handling.
     */
    public final void setupChromeClient() {
        if (webView != null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                    Logger.debug("$$onAlert", "Url= "+url + ", " + "message = " +message);
                    return false;
                }
            });
        }
    }

    /**
     * Null or the literal text "null" become an empty string. getBytes uses the platform default
     * charset, and flag 0 is Base64.DEFAULT.
     */
    public final String encodeToBase64(String inputStr) {
        if (inputStr == null || inputStr.equalsIgnoreCase("null")) return "";
        return Base64.encodeToString(inputStr.getBytes(), 0);
    }

    /**
     * Despite its name, this hands a promo-code result to the page: the text is Base64-encoded,
     * then posted to the UI thread, which calls webDealtWithPromoCodeResponse with it and the int
     * code.
     */
    @Override
    public void logEvent(String str, int i) {
        final String point = encodeToBase64(str);
        this.webView.post(() -> notifyWebPromoResult(point, i));
    }

    private void notifyWebPromoResult(String promoCode, int i) {
        runJavascript("javascript:webDealtWithPromoCodeResponse('" + promoCode + "', " + i + ")");
    }

    /**
     * Counterpart of logEvent that reports through appDealtWithPromoCodeResponse instead; it also
     * encodes first and posts to the UI thread.
     */
    @Override
    public void recordError(final String str, int i) {
        final String stringResult = encodeToBase64(str);
        this.webView.post(() -> {
            notifyAppPromoResult(stringResult, i);
        });
    }

    private void notifyAppPromoResult(String str, int i) {
        runJavascript("javascript:appDealtWithPromoCodeResponse('" + str + "', " + i + ")");
    }

    /**
     * Passes this view as the EventSink argument, which gives the panel a way to report back
     * through logEvent or recordError.
     */
    public final void submitPromoCode(String promoCode) {
        ScreenController.openPanelWithCallback(promoCode, fragment, "", this);
    }

    public class JsBridge {

        @JavascriptInterface
        public void redeemPromoCode(String promoCode) {
            // The callback is told first even for a null or empty code; only a non-empty code goes
            // on to submitPromoCode.
            if (jsCallback != null) jsCallback.onPromoCodeRedeem(promoCode);

            Logger.debug("~~JS redeemPromoCode", "Promocode = " + promoCode);
            if (promoCode != null && promoCode.length() > 0) {
                submitPromoCode(promoCode);
            }
        }

        @JavascriptInterface
        public void requestFocus() {
            if (webView != null) {
                // Bridge calls arrive on a background thread, so the focus change is posted to the
                // WebView's thread.
                webView.post(() -> focusWebView());
            }
        }

        private void focusWebView() {
            webView.setFocusable(true);
            webView.setFocusableInTouchMode(true);
        }

        @JavascriptInterface
        public void getRibbonsBalance() {
            if (webView != null) {
                webView.post(() -> pushRibbonsBalance());
            }
        }

        private void pushRibbonsBalance() {
            // The count is passed as a quoted string, so the page receives text rather than a
            // number.
            runJavascript("javascript:setRibbonsBalance('" + PreferencesStore.getRibbonsCount() + "')");
        }

        @JavascriptInterface
        public void setGiftCardSelected(int giftCardId) {
            if (jsCallback != null) jsCallback.onGiftCardSelected(giftCardId);
        }

        /**
         * String overload for pages that pass the id as text. Empty or null values are ignored,
         * and a non-numeric value is printed and dropped without reaching the callback.
         */
        @JavascriptInterface
        public void setGiftCardSelected(String giftCardId) {
            if (jsCallback != null && giftCardId!=null && giftCardId.length() > 0) {
                try {
                    int id = Integer.parseInt(giftCardId);
                    jsCallback.onGiftCardSelected(id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        @JavascriptInterface
        public void onTapToPayGiftCard(String giftCardId) {
            Logger.info("~~JS onTapToPayGiftCard", "" + giftCardId);
            if (jsCallback != null) {
                // An id that fails to parse, including null, falls back to 0 and is still
                // forwarded, so the callback must treat 0 as unknown.
                long id = 0L;
                try {
                    id = Long.parseLong(giftCardId);
                } catch (NumberFormatException e) { }
                jsCallback.onGiftCardPay(id);
            }
        }

        @JavascriptInterface
        public void onTapToBuyGiftCard(String giftCardId) {
            Logger.info("~~JS onTapToBuyGiftCard", "" + giftCardId);
            if (jsCallback != null) {
                long id = 0L;
                try {
                    id = Long.parseLong(giftCardId);
                } catch (NumberFormatException e) { }
                jsCallback.onGiftCardBuy(id);
            }
        }

        @JavascriptInterface
        public void getDalroRiaById(String opId) {
            if (jsCallback != null) jsCallback.onDalroRiaById(opId);

            Logger.debug("~~JS getDalroRiaById", "OpId = " + opId);
            // A blank or whitespace-only id is ignored after the callback has been told.
            if (opId != null && opId.trim().length() > 0) {
                PanelLauncher.open(opId, fragment, "");
            }
        }

        @JavascriptInterface
        public void showDalroRia(String opContent) {
            if (jsCallback != null) jsCallback.onDalroRiaShow(opContent);

            Logger.debug("~~JS showDalroRia", "opContent = " + opContent);
            if (opContent != null && opContent.trim().length() > 0) {
                // Non-blank content is handed straight to PanelLauncher.handleResponse rather than
                // looked up by id.
                PanelLauncher.handleResponse(opContent, fragment, "");
            }
        }

        @JavascriptInterface
        public void onPurchaseItemSelected(double amount, String sku) {
            if (jsCallback != null) jsCallback.onPurchaseItemSelected(amount, sku);
        }

        @JavascriptInterface
        public void getAccessToken() {
            if (webView != null) {
                webView.post(() -> injectAccessToken());
            }
        }

        /**
         * Builds the same setAccessToken call as onPageFinished, but on request from the page and
         * without the host comparison.
         */
        private void injectAccessToken() {
            String accessToken;
            if (FirebaseAuth.getInstance().getCurrentUser() != null) accessToken = PreferencesStore.getAccessToken();
            else accessToken = PreferencesStore.getAccessIdentifier();
            webView.loadUrl(String.format(Locale.US, "javascript:setAccessToken('%s','%s','%s','%s')"
                    , accessToken, ValterixApplication.userSession.getUserId(), ValterixApplication.getAndroidId(), ApiClient.getAppId()));
        }

        @JavascriptInterface
        public void goToMerchantProgram(String merchantId) {
            // Defaults to 0 when the id is missing or non-numeric; both the callback and
            // openMerchantProgram still run with that value.
            long merchantIdLong = 0L;
            Logger.info("~~JS goToMerchantProgram", "merchantId = " + merchantId);
            try {
                merchantIdLong = Long.parseLong(merchantId);
            } catch (NumberFormatException e) {
            }
            if (jsCallback != null) jsCallback.onMerchantProgram(merchantIdLong);

            openMerchantProgram(merchantIdLong);
        }

        @JavascriptInterface
        public void openInExternalBrowser(final String webUrl) {
            Logger.info("~~JS openInExternalBrowser", "webUrl = " + webUrl);
            if (jsCallback != null) jsCallback.onExternalBrowser(webUrl);

            // Empty or null URLs stop here, after the callback has already seen them.
            if (getContext() == null || webUrl == null || webUrl.equalsIgnoreCase("")) return;
            String tempWebUrl;
            if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
                tempWebUrl = "http://" + webUrl;
            } else {
                tempWebUrl = webUrl;
            }
            // The URL passes through UrlParamsBuilder with 0L and the device id before the intent
            // is built.
            String critterParams = new UrlParamsBuilder().appendParams(tempWebUrl, 0L, ValterixApplication.getAndroidId());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(critterParams));
            // Starting only when some activity can handle the intent keeps startActivity from
            // throwing when no browser is installed.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                getContext().startActivity(intent);
            }
        }

        @JavascriptInterface
        public void onInAppRedirection(String screenName, String screenData) {
            if (fragment != null) {
                Activity activity = fragment.getActivity();
                if (!UiUtils.isActivityUnusable(activity)) {
                    // Dispatch is moved onto the UI thread, and skipped when there is no fragment
                    // or its activity is unusable; the call is logged either way.
                    activity.runOnUiThread(() -> redirectInApp(screenName, screenData));
                }
            }
            Logger.debug("~~JS onInAppRedirection", "Screen Name = " + screenName + ", Screen Data = " + screenData);
        }

        private void redirectInApp(String screenName, String screenData) {
            DalroRiaBuilder.dispatchScreen(screenName, screenData, "", fragment);
        }

        @JavascriptInterface
        public void closeInAppWebview() {
            Logger.debug("~~JS closeInAppWebview", "closeInAppWebview");
            if (jsCallback != null) jsCallback.onCloseInApp();
        }

        @JavascriptInterface
        public void reloadWebpage() {
            if (webView != null) {
                webView.post(() -> reloadWebpageNow());
            }
        }

        /**
         * Online, this reloads currentUrl and then reloads the panel: complete screen data with a
         * positive id goes to PanelLoader.load, and otherwise a non-empty screen name goes to
         * loadDefault. Offline, it only asks the page to run resetWebpage.
         */
        private void reloadWebpageNow() {
            if (NetworkUtil.isNetworkAvailable()) {
                webView.loadUrl(currentUrl);
                if (fragment != null) {
                    if (null != screenName && screenName.length() > 0) {
                        if (screenData != null && screenData.length() > 0 && screenId > 0) {
                            PanelLoader.load(screenName, screenData, screenId, fragment);
                            return;
                        }
                        PanelLoader.loadDefault(screenName, "", fragment);
                    }
                }
            } else {
                webView.loadUrl("javascript:resetWebpage()");
            }
        }

        @JavascriptInterface
        public void savePaymentMethod(String methodType, String payloadFirst, String payloadSecond,
                                      String reference, String metadata) {
            if (webView != null) {
                // Note the argument order: storePaymentMethod takes the two payloads first and the
                // method type third.
                webView.post(() -> storePaymentMethod(payloadFirst, payloadSecond, methodType, reference, metadata));
            }
        }

        private void storePaymentMethod(String payloadFirst, String payloadSecond, String methodType,
                                        String reference, String metadata) {
            // The listener returned for this WebView receives the payment outcome, and the two
            // payload halves are joined by the bridge before submission with the fragment's
            // activity.
            PaymentWebBridge paymentBridge = new PaymentWebBridge();
            AddCardView requestHandler = paymentBridge.createPaymentListener(webView);
            new CardPaymentBase(requestHandler, new CardValidator())
                    .submitPayment(methodType, paymentBridge.joinPath(payloadFirst, payloadSecond),
                            reference, metadata, fragment.getActivity());
        }

        /**
         * Expects JSON such as {"VibrationPattern":[0,100,50,100],"Amplitudes":[0,255,0,255]}, in
         * milliseconds and 0 to 255 amplitudes. Any parse failure is caught, and nothing vibrates.
         */
        @JavascriptInterface
        public void setHapticResponse(final String jsonData) {
            Logger.info("~haptic - ", jsonData);
            if (webView != null) {
                webView.post(() -> {

                    // Check whether the application context is available.
                    if (ValterixApplication.appContext == null) return;

                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        JSONArray jsonArray = jsonObject.optJSONArray("VibrationPattern");
                        long[] vibrationPattern = new long[0];

                        if (jsonArray != null && jsonArray.length() > 0) {
                            vibrationPattern = new long[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each entry is read through toString, so both numbers and numeric
                                // strings are accepted.
                                vibrationPattern[i] = Long.parseLong(jsonArray.get(i).toString());
                            }
                        }

                        JSONArray jsonArray1 = jsonObject.optJSONArray("Amplitudes");
                        int[] amplitudes = new int[0];

                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                            amplitudes = new int[jsonArray1.length()];
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                // A direct int cast means each amplitude must be an integer value;
                                // anything else throws, the outer catch takes it and nothing
                                // vibrates.
                                amplitudes[i] = (int) jsonArray1.get(i);
                            }
                        }

                        Vibrator v = (Vibrator) ValterixApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
                        if (v.hasVibrator()) {
                            if (vibrationPattern.length > 0) {
                                // For API level 26 and above
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                                    // Amplitudes are used only when the device supports them and
                                    // there is one per timing; with the example above, both arrays
                                    // have four entries. The -1 repeat index plays the pattern
                                    // once.
                                    if (v.hasAmplitudeControl() && amplitudes.length == vibrationPattern.length) {
                                        v.vibrate(VibrationEffect.createWaveform(vibrationPattern, amplitudes, -1));
                                        Logger.info("~haptic - ", "vibrate_with_pattern_amplitudes");
                                    }
                                    // Devices without amplitude control, like emulators
                                    else {
                                        v.vibrate(VibrationEffect.createWaveform(vibrationPattern, -1));
                                        Logger.info("~haptic - ", "vibrate_with_pattern_default_amplitudes");
                                    }

                                }
                                // For API lower than 26
                                else {
                                    Logger.info("~haptic - ", "vibrate_with_pattern");
                                    v.vibrate(vibrationPattern, -1);
                                }
                            }
                            // Vibration pattern is empty - vibrate for 1 second
                            else {
                                // A missing or empty pattern still gives feedback, as a single
                                // 1000 ms buzz.
                                v.vibrate(1000);
                                Logger.info("~haptic - ", "vibrate_with_1000_failure_case");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Runs script by loading a javascript: URL into the current page; nothing happens when the
     * WebView was never created.
     */
    public void runJavascript(String jsString) {
        if (webView != null) {
            webView.loadUrl(jsString);
        }
    }

    @SuppressLint("AddJavascriptInterface")
    public final void addJavascriptInterface(Object object, String interfaceName) {
        if (webView != null) {
            webView.addJavascriptInterface(object, interfaceName);
        }
    }

    /**
     * Animates alpha from its current value to 1 over 1000 ms, and makes the view visible when the
     * animation starts. Later calls on an already opaque view show no change.
     */
    public final void fadeIn(WebView view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f);
        animator.setDuration(1000);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setVisibility(VISIBLE);
            }
        });

        animator.start();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Returns the URL of the next-to-last history entry, or an empty string when the history holds
     * fewer than two entries. For example, with three entries it reads index 1.
     */
    public String getPreviousUrl() {
        WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
        String backPageUrl = "";
        if (mWebBackForwardList.getSize() > 1) {
            backPageUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getSize() - 2).getUrl();
        }
        return backPageUrl;
    }

    /**
     * Empty string only when there is no WebView; WebView.getUrl itself can still return null.
     */
    public String getUrl() {
        return webView != null ? webView.getUrl() : "";
    }

    /**
     * The HTML is Base64-encoded as UTF-8 so that characters such as # and % in the markup reach
     * loadData unchanged.
     */
    public void loadHtml(String html) {
        if (webView != null) {
            String encoded = Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            webView.loadData(encoded, "text/html; charset=utf-8", "base64");
        }
    }

    /**
     * Reloads the recorded URL directly, without the network check, logging or currentUrl update
     * done by loadUrl.
     */
    public void loadCurrentUrl() {
        webView.loadUrl(currentUrl);
    }

    /**
     * Acts only when the view's context is an Activity that is still usable; that activity is cast
     * to MainScreenActivity, which then schedules a redirect for the given id.
     */
    public void openMerchantProgram(long merchantId) {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (UiUtils.isActivityUnusable(activity)) return;
            MainScreenActivity activity1 = (MainScreenActivity) activity;
            activity1.scheduleRedirect(merchantId);
        }
    }
}
