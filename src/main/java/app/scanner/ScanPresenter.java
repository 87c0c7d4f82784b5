/*
 * Drives the scanner screen. handleScan sorts each scanned string into a payment payload, card
 * number, own-site link, PC scan, recognised code to submit, or third-party code to merge, then
 * calls ScanView and ApiClient. Scans go online through ApiClient.scanQrCode or, without a
 * network, into the local database as pending records; both paths build a similar JSON record. API
 * replies return through onResponse, which routes by action code to handleResult,
 * handleApiResponse or a merge notice. lastScan and pendingMerge carry state from handleScan to
 * these later callbacks.
 */
package app.scanner;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.card.merge.CardNumberValidator;
import app.core.BeepVibrator;
import app.core.NetworkUtil;
import app.db.DatabaseDao;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.parse.PatternValidator;
import app.parse.UrlValidator;
import app.util.MessageUtils;
import app.util.PreferencesStore;
import app.util.StringConstants;
import app.util.UiUtils;

import common.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanPresenter implements ResponseListener {

    public final ScanView view;
    public final ScanHelper helper;
    public final JsonResponseParser jsonParser;
    public final ErrorMessageParser errorParser;

    /**
     * When true, a payment payload is shown for confirmation even if no credit card is stored.
     */
    public boolean pendingMerge;

    /**
     * Raw text of the latest scan. handleScan sets it first, and onResponse reads it later to
     * queue the scan offline when an online reply has no body.
     */
    public String lastScan;

    public ScanPresenter(ScanView view, ScanHelper helper) {
        this.helper = helper;
        this.view = view;
        jsonParser = new JsonResponseParser();
        errorParser = new ErrorMessageParser();
    }

    /**
     * Dispatches a message that has no action, by its type. Text shows the title with the reply's
     * top-level msg. Image opens a popup at the content URL. Web view opens the content URL under
     * the title. Unknown types do nothing. The activity must be a MainScreenActivity.
     */
    private void handleAction(String messageType, String title,
                              JSONObject jsonMain, Activity activity,
                              String imageUrl) {
        if (messageType.equalsIgnoreCase(MainScreenActivity.textKey)) {
            final String message = jsonMain.optString("msg");
            view.showPair(title, message);
        }
        else if (messageType.equalsIgnoreCase(MainScreenActivity.imageKey)) {
            ((MainScreenActivity) activity).showImagePopup(imageUrl);
        }
        else if (messageType.equalsIgnoreCase(MainScreenActivity.webViewKey)) {
            ((MainScreenActivity) activity).openWebView(imageUrl, title);
        }
    }

    /**
     * Runs on a worker thread: it sleeps, then closes the dialog on the UI thread if the activity
     * still exists, for example 1000 ms after an unreadable payload.
     */
    private void waitThenRefresh(final long time) {
        try {
            Thread.sleep(time);

            Activity activity = view.getActivity();

            if (activity != null) {
                activity.runOnUiThread(view::dismissDialog);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The new thread only creates the BeepVibrator. The beep and the following 400 ms sleep both
     * run on the UI thread, which is held for that time.
     */
    public final void showProgress() {
        Activity activity = view.getActivity();

        if (activity != null) {
            new Thread(() -> {
                BeepVibrator beep = new BeepVibrator(activity);

                activity.runOnUiThread(() -> {
                    beep.playBeep();
                    try { Thread.sleep(400); } catch (InterruptedException e) {}
                });
            }).start();
        }
    }

    /**
     * Hides the loading view before the request; the reply comes back through onResponse, since
     * this class is the listener.
     */
    public void mergeCards(String id) {
        if (NetworkUtil.isNetworkAvailable()) {
            view.hideLoading();
            ApiClient.mergeCard(id, this);
        }
        else {
            view.showSubtitle("You need an internet connection to merge cards to your account.");
            view.dismissDialog();
        }
    }

    /**
     * Reads bid, ptid and amt from the payload and cancels that pending transaction with reason
     * TransactionCancelledMissingCreditCard. Missing fields default to empty strings and 0, and a
     * parse failure still sends the call with those defaults.
     */
    public final void cancelTransaction(String payload) {
        int amt = 0;
        String bid = "";
        String ptid = "";

        try {
            JSONObject obj = new JSONObject(payload);
            bid = obj.optString("bid");
            amt = obj.optInt("amt");
            ptid = obj.optString("ptid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.cancelPendingTransaction(bid, ptid, amt, "TransactionCancelledMissingCreditCard", null);
    }

    public final String getLastScan() {
        return lastScan;
    }

    public final void handleApiResponse(String jsonString) {
        // Expected reply: a success flag and a results array. The first result may carry an action
        // and a message, and the message is itself JSON text holding type, title and content.
        JSONObject jsonMain = jsonParser.parseJsonObject(jsonString);

        if (jsonMain != null) {
            if (jsonMain.optBoolean("success")) {
                JSONArray jsonArray = jsonMain.optJSONArray("results");

                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject jsonObject = jsonArray.optJSONObject(0);

                    // A first result without a non-empty message is ignored silently.
                    if (jsonObject.has(MainScreenActivity.messageKey) && !jsonObject.isNull(MainScreenActivity.messageKey) && !jsonObject.optString(MainScreenActivity.messageKey).equalsIgnoreCase("")) {
                        JSONObject json = jsonParser.parseJsonObject(jsonObject.optString(MainScreenActivity.messageKey));

                        if (json != null) {
                            String type = json.optString(MainScreenActivity.messageTypeKey);
                            String title = json.optString(MainScreenActivity.titleKey);
                            String url = json.optString(MainScreenActivity.contentKey);

                            // An action that is present, non-null and not the text "null" goes to
                            // the view's handler; otherwise the message is shown by its type on
                            // the UI thread.
                            if (jsonObject.has(MainScreenActivity.actionKey) && !jsonObject.isNull(MainScreenActivity.actionKey) && !jsonObject.optString(MainScreenActivity.actionKey).equalsIgnoreCase("") && !jsonObject.optString(MainScreenActivity.actionKey).equalsIgnoreCase("null")) {
                                view.handleAction(jsonObject, jsonMain.optString("msg"), view.getHostFragment());
                            }
                            else {
                                Activity activity = view.getActivity();

                                if (activity != null) {
                                    activity.runOnUiThread(() -> handleAction(type, title, jsonMain, activity, url));
                                }
                            }
                        }
                    }
                }
                else {
                    // A successful reply with an empty or missing results array counts as a
                    // communication error.
                    view.showSubtitle("Network communication error.");
                }
            }
            else {
                // The server signals missing location access with this msg value, so the user gets
                // a location help prompt instead of the raw text.
                if (jsonMain.optString("msg").equalsIgnoreCase("LocationServicesHelp.aspx")) {
                    view.showLocationHelp(jsonMain.optString(MainScreenActivity.titleKey, "TURN LOCATION SERVICES ON"), "Where are you? Please verify that location services for " + ValterixApplication.getAppName() + " is turned on in your phone's settings.");
                }
                else {
                    view.showPair(jsonMain.optString(MainScreenActivity.titleKey, "Error"), jsonMain.optString("msg"));
                }
            }
        }
        else {
            // A reply that does not parse as JSON is shown as a generic network error.
            view.showPair("Error", "Network communication error.");
        }
    }

    /**
     * An empty response message means success, and the view shows the result together with the
     * last scan. Otherwise the message is shown under a title from getMessageOrDefault, with Error
     * as the fallback.
     */
    public final void handleResult(String string) {
        if (view.getActivity() != null) {
            String message = jsonParser.getResponseMessage(string);

            if (message.equalsIgnoreCase("")) {
                view.showScanResult(string, getLastScan());
            }
            else {
                String title = jsonParser.getMessageOrDefault(string, "Error");
                view.showPair(title, message);
            }
        }
    }

    /**
     * Builds a pending record (status P, one attempt) with user id 0, the saved coordinates, time
     * zone and the current time as the original scan end. It saves the record through
     * DatabaseDao.saveQrData, then refreshes the view's queue. Any exception is only logged.
     */
    public final void queueOffline(String string) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(ValterixApplication.userIdKey, 0);
            jsonObj.put(MainScreenActivity.latitudeKey, ValterixApplication.savedDoubleFirst);
            jsonObj.put(MainScreenActivity.longitudeKey, ValterixApplication.savedDoubleSecond);
            jsonObj.put(MainScreenActivity.timeZoneKey, MessageUtils.getTimeZoneId());
            jsonObj.put(MainScreenActivity.sentFlagKey, 0);
            jsonObj.put(MainScreenActivity.deviceKey, "android");
            jsonObj.put(MainScreenActivity.appVersionKey, UiUtils.getAppVersionName());
            jsonObj.put(MainScreenActivity.originalScanEndKey, DatabaseDao.dateFormat.format(new java.util.Date()));
            jsonObj.put(MainScreenActivity.connectionKey, "offline");
            jsonObj.put(MainScreenActivity.attemptsKey, 1);
            jsonObj.put(MainScreenActivity.scanDataKey, string);
            jsonObj.put(MainScreenActivity.scanTypeKey, "any");

            ContentValues values = new ContentValues();
            values.put("clmSCANURL", jsonObj.toString());
            // The timestamp is read back from the JSON, so the stored column and the JSON copy
            // hold the same value.
            values.put("clmORIGINALSCANEND", jsonObj.getString(MainScreenActivity.originalScanEndKey));
            values.put("clmSTATUS", "P");
            values.put("clmATTEMPTS", 1);

            DatabaseDao.saveQrData(jsonObj.toString(), jsonObj.getString(MainScreenActivity.originalScanEndKey), "P", 1);

            view.refreshQueue();
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Null scans are dropped. The record mirrors the offline one but adds merchant id, count and a
     * timestamp, with an empty original scan end and zero attempts. Action code 12 routes the
     * reply to the scan branch of onResponse.
     */
    public final void submitOnline(String string) {
        if (string != null) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put(ValterixApplication.userIdKey, 0);
                jsonObj.put(MainScreenActivity.latitudeKey, ValterixApplication.savedDoubleFirst);
                jsonObj.put(MainScreenActivity.longitudeKey, ValterixApplication.savedDoubleSecond);
                jsonObj.put(MainScreenActivity.scanDataKey, string);
                jsonObj.put(MainScreenActivity.merchantIdKey, PreferencesStore.getCurrentMerchantId());
                jsonObj.put("count", 0);
                jsonObj.put(MainScreenActivity.deviceKey, "android");
                jsonObj.put(MainScreenActivity.appVersionKey, UiUtils.getAppVersionName());
                jsonObj.put(MainScreenActivity.timeZoneKey, MessageUtils.getTimeZoneId());
                jsonObj.put(MainScreenActivity.timestampKey, MessageUtils.getCurrentDateTime());
                jsonObj.put(MainScreenActivity.connectionKey, "online");
                jsonObj.put(MainScreenActivity.originalScanEndKey, "");
                jsonObj.put(MainScreenActivity.attemptsKey, 0);
                jsonObj.put(MainScreenActivity.scanTypeKey, "any");

                view.showTitle(StringConstants.msgWaitingForMagic);
                ApiClient.scanQrCode(jsonObj, this, 12);
            } catch (JSONException e) { e.printStackTrace(); }
        }
    }

    /**
     * Any exception from either path is logged and swallowed, so the caller never sees an error.
     */
    public final void submitScan(String original) {
        try {
            if (NetworkUtil.isNetworkAvailable()) {
                submitOnline(original);
            }
            else {
                queueOffline(original);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a network, the user sees a connection error and the dialog closes; nothing is
     * queued.
     */
    public final void submitMerge(String string) {
        if (NetworkUtil.isNetworkAvailable()) {
            view.hideLoading();
            ApiClient.mergeThirdPartyCode(string, this);
        }
        else {
            view.showPair("Unable to connect", "Please check your connection and try again.");
            view.dismissDialog();
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: payment payloads, card numbers,
     * own-site URLs, PC scans, known patterns or RXH~ or http prefixes, then third-party merging
     * when that setting is on. Anything else is still submitted as a scan.
     */
    public void handleScan(String original) {
        // Stored first, because the branches below and onResponse read it back through
        // getLastScan.
        setLastScan(original);

        if (helper.isEmbeddedPayload(original) || helper.isPayload(original)) {
            if (NetworkUtil.isNetworkAvailable()) {
                final JSONObject jsonObject = helper.parsePayload(original);

                if (jsonObject != null && jsonObject.length() > 0) {
                    Logger.logd("!!rpayload", jsonObject.toString());

                    // With a pending merge or at least one stored credit card, the payment is
                    // shown. Otherwise the payment flow starts and the pending transaction is
                    // cancelled right away.
                    if (pendingMerge || (PreferencesStore.getCreditCardList().size() > 0)) {
                        view.showPayment(jsonObject);
                    }
                    else {
                        view.startPayment(jsonObject);
                        cancelTransaction(jsonObject.toString());
                    }
                }
                else {
                    // An empty or unparseable payload just closes the dialog after one second.
                    waitInBackground(1000);
                }
            }
            else {
                view.showSubtitle("Your phone is offline");
                waitInBackground(1000);
            }
        }
        else {
            // Every non-payment scan beeps, including scans that are later rejected.
            showProgress();

            if (new CardNumberValidator().isValid(original)) {
                view.openLink(getLastScan());
            }
            else if (helper.isOwnSiteUrl(getLastScan())) {
                // An own-site link opens in an external viewer only if it passes UrlValidator;
                // otherwise the dialog closes after a second.
                if (new UrlValidator().isValidUrl(original)) {
                    final Intent viewIntent = new Intent("android.intent.action.VIEW").setData(Uri.parse(original));
                    view.getHostFragment().startActivity(viewIntent);
                }
                else {
                    waitInBackground(1000);
                }
            }
            else if (original.startsWith("RXH~PC~")) { // PC Scan Start
                // String.replace removes every occurrence of the prefix, not only the leading one.
                original = original.replace("RXH~PC~", "");
                handlePcScan(original);
            }
            else if (new PatternValidator().matchesPattern(original) || original.startsWith("RXH~") ||
                    original.toLowerCase().startsWith("http")) {
                submitScan(getLastScan());
            }
            else if (ValterixApplication.sessionManager.getBoolean("capp-enable-third-party-code-scanning", false)) {
                submitMerge(original);
            }
            else {
                // Unrecognised text is still sent to the server when third-party scanning is off.
                submitScan(getLastScan());
            }
        }
    }

    /**
     * Without a network, only a subtitle is shown, and the PC scan is not queued.
     */
    public final void handlePcScan(String jsonString) {
        if (NetworkUtil.isNetworkAvailable()) {
            view.showPcScan(jsonString);
        }
        else {
            view.showSubtitle("Please check your connection and try again.");
        }
    }

    /**
     * Action codes: 3 for result, 12 for scan, 89 for card merge. A status counts as success when
     * its decimal form starts with "2": this covers 200–299, but also 2 or 2000. Every branch
     * closes the progress dialog first. Error messages are shown only when non-empty.
     */
    @Override
    public void onResponse(String jsonString, int code, int statusCode) {
        // Any other action code is ignored, and the list is not refreshed.
        if (code == 3) {
            view.refreshList();

            if (String.valueOf(statusCode).startsWith("2")) {
                handleResult(jsonString);
            }
            else {
                String message = errorParser.getStatusErrorMessageFallback(statusCode, jsonString);

                if (message.length() > 0){
                    view.showMessage(message);
                }
            }
        }
        else if (code == 12) {
            view.refreshList();

            if (String.valueOf(statusCode).startsWith("2")) {
                // A success status with no body counts as no answer, so the last scan is queued
                // offline instead.
                if (jsonString == null) {
                    queueOffline(getLastScan());
                }
                else {
                    handleApiResponse(jsonString);
                }
            }
            else {
                String message = errorParser.getStatusErrorMessageFallback(statusCode, jsonString);

                if (message.length() > 0) {
                    view.showMessage(message);
                }
            }
        }
        else if (code == 89) {
            view.refreshList();

            if (String.valueOf(statusCode).startsWith("2")) {
                String title = "";
                String message = "Your request to merge this card has been accepted and will be processed within 24 hours.";
                view.showPair(title, message);
            }
            else {
                String message = errorParser.getStatusErrorMessageFallback(statusCode, jsonString);

                if (message.length() > 0) {
                    view.showMessage(message);
                }
            }
        }
    }

    /**
     * Sleeps on a new thread so the caller is not blocked.
     */
    public void waitInBackground(long time) {
        new Thread(() -> waitThenRefresh(time)).start();
    }

    public void onStop() {}

    public void setPendingMerge(boolean pendingMerge) {
        this.pendingMerge = pendingMerge;
    }

    public final void setLastScan(String string) {
        this.lastScan = string;
    }
}
