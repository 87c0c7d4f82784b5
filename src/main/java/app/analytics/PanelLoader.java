/*
 * Fetches optional panels for a screen, renders them into a CardFeedFragment host, caches the
 * filtered JSON per screen and business, and schedules a delayed display of one panel of the
 * dalroRiaType type. load cancels the in-flight request and timer before fetchPanelUrl enqueues a
 * new call. A successful reply goes through loadFromCache to showPanels, which hands a flat or
 * grouped card list to the host and then calls applyPanels. loadWithFallback renders from the
 * cached response with no network. The call, timer and parsers are static and shared, so each new
 * load replaces the previous request and timer.
 */
package app.analytics;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import app.card.detail.EnlargeLoyaltyCardFragment;
import app.cards.CardFeedFragment;
import app.giftcard.model.Card;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import ui.prepaidcard.PrepaidCardFragment;
import app.quickdraw.QuickdrawFragment;
import app.screen.flow.ScreenDataParser;
import app.util.PreferencesStore;
import app.util.UiUtils;

import common.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PanelLoader {

    /**
     * Holds the latest enqueued panel request so cancelCall can abort it; it is reset to null once
     * cancelled.
     */
    public static Call<ResponseBody> pendingCall;
    public static PanelParser panelParser = new PanelParser();
    public static ErrorMessageParser errorParser = new ErrorMessageParser();
    /**
     * A cancelled Timer cannot be reused, so scheduleRefresh creates a new one each time.
     */
    public static Timer timer;

    public static PanelParser getPanelParser() {
        return panelParser;
    }

    public static void applyPanels(JSONArray array, String screenName, String businessId, long merchantId, CardFeedFragment host) {
        if (array != null) {
            Card card;
            JSONObject object;
            // only the first optional panel that can be shown gets scheduled
            boolean refresh = false;

            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);

                // A panel must pass both the screen check and the box validation. Each qualifying
                // entry is built into a Card, even when it is not of the refreshable type.
                if (panelParser.shouldShowPanel(object, screenName) && new ScreenDataParser().isValidBox(array.optJSONObject(i))) {
                    card = panelParser.buildPanel(array.optJSONObject(i), screenName, businessId, merchantId);

                    // Once refresh is true, later matches are skipped, so each call schedules at
                    // most one card. The host activity must be showing neither the passcode
                    // fragment nor quick draw, and the card must not be expired.
                    if (card.getType().equalsIgnoreCase(MainScreenActivity.dalroRiaType) && !refresh) {
                        try {
                            MainScreenActivity activity = (MainScreenActivity) host.getActivity();

                            if (activity != null && !activity.isPasscodeFragmentShowing() && !activity.isQuickDrawVisible()) {
                                if (!panelParser.isExpired(card)) {
                                    scheduleRefresh(card, host);
                                    refresh = true;
                                }
                            }
                        }
                        catch (Exception e) {
                            // Any exception in the check, such as the host activity failing the
                            // cast to MainScreenActivity, schedules the card anyway, skipping the
                            // visibility and expiry checks.
                            scheduleRefresh(card, host);
                            refresh = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Wraps one panel in a one-element array with empty screen and business ids and merchant id
     * -1. Only scheduling happens; nothing is rendered.
     */
    public static void applyPanel(JSONObject jsonObject, CardFeedFragment host) {
        if (jsonObject != null) {
            JSONArray array = new JSONArray();
            array.put(jsonObject);
            applyPanels(array, "", "", -1, host);
        }
    }

    /**
     * Cancels the timer but keeps the reference; the next scheduleRefresh replaces it.
     */
    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public static void cancelCall() {
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
    }

    /**
     * Fetches through ApiClient rather than the Retrofit service. A non-empty reply is filtered
     * for the screen and cached under screen and business id, then passed unfiltered to the
     * listener. A null or empty reply reaches neither the cache nor the listener.
     */
    public static void fetchPanelData(String screenName, String businessId, ResponseListener responseListener) {
        ApiClient.getDalroRiaPatron(screenName, businessId, ((jsonString, code, statusCode) -> {
            if (jsonString != null && jsonString.length() > 0) {
                String filteredPanels = panelParser.filterPanelJson(jsonString, screenName);

                PreferencesStore.saveOpv2Response(screenName, businessId, filteredPanels);

                if (responseListener != null) {
                    responseListener.onResponse(jsonString, code, statusCode);
                }
            }
        }));
    }

    public static void load(String screenName, String businessId, long merchantId, CardFeedFragment host) {
        // Cancelling first keeps the reply for an earlier screen from rendering over this one, and
        // stops a panel timer from an earlier load from firing later.
        cancelCall(); // 1.) cancel pending call first
        cancelTimer(); // 2.) cancel timer

        fetchPanelUrl(screenName, businessId, merchantId, host);
    }

    public static void loadDefault(String screenName, String businessId, CardFeedFragment host) {
        load(screenName, businessId, -1, host);
    }

    public static void showPanels(JSONArray array, String screenName, String businessId, long merchantId, CardFeedFragment host, Boolean append) {
        // Quick draw, enlarged loyalty card and prepaid card hosts, and the myplaces screen in any
        // letter case, get one flat list through onCardsFiltered. Every other host gets grouped
        // lists through updateCardLists, with append passed through.
        if (host instanceof QuickdrawFragment || host instanceof EnlargeLoyaltyCardFragment || host instanceof PrepaidCardFragment || screenName.equalsIgnoreCase("myplaces")) {
            ArrayList<Card> getDisplayablePanels = panelParser.getDisplayablePanels(array, screenName, businessId, merchantId);
            host.onCardsFiltered(getDisplayablePanels, screenName);
        }
        else {
            ArrayList<ArrayList<Card>> groupPanels = panelParser.groupPanels(array, screenName, businessId, merchantId);
            host.updateCardLists(groupPanels, append);
        }

        // Runs after rendering and rebuilds Cards from the same JSON instead of reusing the lists
        // above.
        applyPanels(array, screenName, businessId, merchantId, host);
    }

    public static void loadFromCache(String cache, String screenName, String businessId, long merchantId, CardFeedFragment host) {
        // Despite the name, this also receives fresh network responses, and its results are always
        // appended (append = true).
        JSONArray array = errorParser.parseArraySafely(cache);
        showPanels(array, screenName, businessId, merchantId, host, true);
    }

    public static void fetchPanelUrl(String screenName, String businessId, long merchantId, CardFeedFragment host) {
        // Creates the shared Retrofit service on first use.
        if (PanelClient.getRetrofit() == null) {
            PanelClient.initService();
        }

        String carrierName2 = UiUtils.getSimOperatorName();
        // Carrier and model stay null when the device reports no value, and Retrofit leaves null
        // query parameters out of the URL.
        String carrierName = null;
        String model = null;

        // The value is URL-encoded as UTF-8; the empty-string default is what gets sent if
        // encoding throws.
        if (carrierName2 != null && UiUtils.getSimOperatorName().length() > 0) {
            carrierName = "";

            try {
                carrierName = URLEncoder.encode(UiUtils.getSimOperatorName(), "utf-8");
            } catch (UnsupportedEncodingException e) {}
        }

        if (UiUtils.getDeviceName().length() > 0) {
            model = "";

            try {
                model =  URLEncoder.encode(UiUtils.getDeviceName(), "utf-8");
            } catch (UnsupportedEncodingException e) { }
        }

        // Latitude and longitude come from stored preferences and fill path segments, the OS is
        // fixed to android and the OS version is the SDK level. The call is kept in pendingCall so
        // a later load can cancel it.
        pendingCall = PanelClient.getService().fetchPanel(
                screenName, PreferencesStore.getLatitude(), PreferencesStore.getLongitude(),
                businessId, UiUtils.getAppVersionName(), model, "android",
                Build.VERSION.SDK_INT, carrierName
        );

        pendingCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // This needs both the success flag and a status whose decimal form starts with
                    // 2. Other statuses and empty bodies are ignored silently, and the host keeps
                    // what it already shows.
                    if (response.isSuccessful() && String.valueOf(response.code()).startsWith("2")) {
                        if (response.body() != null) {
                            // The body stream can be read only once, so the text is kept in
                            // responseStr for both rendering and caching.
                            String responseStr = response.body().string();

                            Logger.logi("~~OPTIONAL PANEL URL - ", "optionalpanels/v1/patron/" + screenName);
                            Logger.logi("~~OPTIONAL PANEL RESPONSE WITH CODE - ", responseStr);

                            if (responseStr.length() > 0) {
                                // Rendering uses the full response, while the cache stores only
                                // the panels filtered for this screen.
                                loadFromCache(responseStr, screenName, businessId, merchantId, host);
                                String filteredPanels = PanelLoader.getPanelParser().filterPanelJson(responseStr, screenName);
                                PreferencesStore.saveOpv2Response(screenName, businessId, filteredPanels);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures are only logged, including the onFailure that Retrofit delivers when
                // cancelCall cancels the request.
                Logger.logi("~~ Error : ", t.getMessage());
            }
        });
    }

    public static void loadSimple(String screenName, CardFeedFragment host) {
        // Uses an empty business id and merchant id -1, so it reads the cache entry stored under
        // an empty business id.
        loadWithFallback(screenName, host, -1L, "");
    }

    public static void loadWithFallback(String screenName, CardFeedFragment host, long merchantId, String businessId) {
        // With the default "[]", a missing cache entry and a cached empty list take the same
        // branch below.
        String newPanelCache = PreferencesStore.getOpv2Response(screenName, businessId, "[]");

        if (newPanelCache.length() > 0 && !newPanelCache.equals("[]")) {
            JSONArray newPanelJsonArray = null;

            try {
                newPanelJsonArray = new JSONArray(newPanelCache);

                // append is false, so cached content replaces the host's lists. Unparseable cache
                // is only logged, and nothing is rendered.
                showPanels(newPanelJsonArray, screenName, businessId, merchantId, host, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            // With no cached panels, the host still receives an empty list, which clears panels it
            // already showed. The host split matches showPanels.
            if (host instanceof QuickdrawFragment || host instanceof EnlargeLoyaltyCardFragment || host instanceof PrepaidCardFragment || screenName.equalsIgnoreCase("myplaces")) {
                ArrayList<Card> simpleCards = new ArrayList<>();
                host.onCardsFiltered(simpleCards, screenName);
            }
            else {
                ArrayList<ArrayList<Card>> simpleCards = new ArrayList<>();
                host.updateCardLists(simpleCards, false);
            }
        }
    }

    /**
     * Shows the card after its refresh interval, read as seconds: an interval of 30 gives a 30000
     * ms delay.
     */
    public static void scheduleRefresh(Card card, CardFeedFragment host) {
        // 1.) cancel existing timer first
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, so showDalroRia is called off the
                // main thread. The host's activity must be a BaseActivity for the cast.
                if (host != null) {
                    FragmentActivity activity = host.getActivity();

                    if (activity != null) {
                        ((BaseActivity) activity).showDalroRia(card);
                    }
                }
            }
        }, card.getRefreshInterval() * 1000); // card refresh interval
    }
}
