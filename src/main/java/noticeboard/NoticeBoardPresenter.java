/*
 * Loads and updates the notices of the establishment stored in NoticeBoardFragment.establishmentId
 * and reports results to a RibbonCallbacks view. loadMerchant requests the notification toggle
 * state; a successful tag 28 reply sets the checkbox and calls reloadNotices, and a successful tag
 * 29 reply is drawn through handleNotices and its unseen ids are sent back. Every request passes
 * this presenter as the ResponseListener, so all replies meet in onResponse, which routes them by
 * status code and tag. reloadNotices and loadMerchant check for a network first; offline, they
 * hide the progress bar and show a retry message.
 */
package noticeboard;

import android.os.Bundle;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.base.MessageDispatcher;
import app.base.MessageTypeResolver;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeBoardPresenter implements ResponseListener {

    public RibbonCallbacks view;
    public RibbonResponseParser parser;
    public JsonResponseParser responseHelper;
    public ErrorMessageParser errorMessages;


    public NoticeBoardPresenter(RibbonCallbacks view, RibbonResponseParser parser) {
        this.view = view;
        this.parser = parser;
        responseHelper = new JsonResponseParser();
        errorMessages = new ErrorMessageParser();
    }

    public void reloadNotices() {
        // Only this method guards against a null view; offline, refreshList hides the progress bar
        // before the message is shown.
        if (view != null) {
            if (NetworkUtil.isNetworkAvailable()) {
                // In the fragment, hideLoading shows the progress bar, and refreshList in
                // onResponse hides it again.
                view.hideLoading();
                ApiClient.getNotifications(NoticeBoardFragment.establishmentId, this);
            } else {
                view.refreshList();
                view.showSubtitle("Please check your connection and try again.");
            }
        }
    }

    public void loadMerchant() {
        if (NetworkUtil.isNetworkAvailable()) {
            view.hideLoading();
            try {
                JSONObject jsonObject = new JSONObject();
                // pid is always sent as 0, alongside the current static establishment id.
                jsonObject.put(MainScreenActivity.pidKey, 0);
                jsonObject.put(MainScreenActivity.establishmentIdKey, NoticeBoardFragment.establishmentId);
                ApiClient.getNotificationToggle(jsonObject, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            view.refreshList();
            view.showMessage("Please check your connection and try again.");
        }
    }

    public void applyBundle(Bundle arguments) {
        Bundle args = arguments;
        if (args != null) {
            // The id is stored statically before any request reads it; name, address and icon are
            // pushed to the view only when present and non-empty.
            NoticeBoardFragment.establishmentId = args.getLong(MainScreenActivity.establishmentIdBundleKey);
            if (args.getString("establishmentname") != null &&
                    !args.getString("establishmentname").equalsIgnoreCase("")) {
                view.showMerchantName(args.getString("establishmentname"));
            }
            if (args.getString(MainScreenActivity.merchantAddressKey) != null &&
                    !args.getString(MainScreenActivity.merchantAddressKey).equalsIgnoreCase("")) {
                view.showMerchantAddress(args.getString(MainScreenActivity.merchantAddressKey));
            }
            if (args.getString(MainScreenActivity.merchantIconKey) != null &&
                    !args.getString(MainScreenActivity.merchantIconKey).equalsIgnoreCase("")) {
                view.showToast(args.getString(MainScreenActivity.merchantIconKey));
            }
        }
    }

    /**
     * The detail screen gets title, description and the current establishment id as arguments;
     * showing it is left to the view.
     */
    public void openDetail(String title, String description) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(MainScreenActivity.titleBundleKey, title);
        args.putString(MainScreenActivity.descriptionBundleKey, description);
        args.putLong(MainScreenActivity.establishmentIdBundleKey, NoticeBoardFragment.establishmentId);
        fragment.setArguments(args);
        view.showAction(fragment);
    }

    /**
     * Sends the checkbox state as "nof" with pid 0 and the establishment id; no network check is
     * made before this request.
     */
    public void updateNotificationSetting(boolean b) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(MainScreenActivity.pidKey, 0);
            jsonObject.put(MainScreenActivity.establishmentIdKey, NoticeBoardFragment.establishmentId);
            jsonObject.put("nof", b);
            ApiClient.updateNotificationSettings(jsonObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void markAsSeen(String jsonObj) {
        // Ids come from parser.getUnseenNids; an empty list sends nothing, and the singleton
        // wrapper just returns nidList, so the JSON array holds the ids themselves.
        ArrayList<Long> nidList = parser.getUnseenNids(jsonObj);
        if (nidList.size() > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(MainScreenActivity.pidKey, 0);
                jsonObject.put(MainScreenActivity.establishmentIdKey, NoticeBoardFragment.establishmentId);
                List<ArrayList<Long>> nidsList = Collections.singletonList(nidList);
                jsonObject.put("nid", new JSONArray(nidsList.get(0)));
                ApiClient.putNotifications(jsonObject, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void handleNotices(String jsonObj) {
        JSONObject jsonObject = responseHelper.parseJsonObject(jsonObj);
        // A missing or JSON-null "results" does nothing; an empty array shows the empty state.
        if (jsonObject.has("results") && !jsonObject.isNull("results")) {
            try {
                JSONArray dataArray = jsonObject.optJSONArray("results");
                if (dataArray != null && dataArray.length() > 0) {
                    // Existing rows are cleared first, so a reload replaces the list rather than
                    // appending to it.
                    view.refresh();
                    ArrayList<Long> nids = new ArrayList<>();
                    for (int k = 0; dataArray.length() > k; k++) {
                        JSONObject jsonObject2 = dataArray.getJSONObject(k);
                        view.onResponse(jsonObject2);
                        // A notice without "wasseen", or with it false, counts as unseen; a
                        // missing "nid" is read as 0.
                        if (!jsonObject2.optBoolean("wasseen")) {
                            nids.add(jsonObject2.optLong("nid"));
                        }
                    }
                    if (nids.size() > 0) {
                        JSONObject jsonObject3 = new JSONObject();
                        jsonObject3.put(MainScreenActivity.pidKey, 0);
                        jsonObject3.put(MainScreenActivity.establishmentIdKey, NoticeBoardFragment.establishmentId);
                        List<ArrayList<Long>> nidsList = Collections.singletonList(nids);
                        jsonObject3.put("nid", new JSONArray(nidsList.get(0)));
                        ApiClient.putNotifications(jsonObject3, this);
                    }
                } else {
                    showEmptyState();
                }
            } catch (Exception e1) {

            }
        }
    }

    public final void showEmptyState() {
        // 8 and 0 are View.GONE and View.VISIBLE: this hides the list and separator, shows the
        // empty view and dims the background.
        view.setProgress(8);
        view.setColor(8);
        view.setPoints(0);
        view.setBalance(R.color.low_light_color);
    }

    public void startLoader(Bundle arguments) {
        new MessageDispatcher(view, new MessageTypeResolver()).dispatch(arguments);
    }

    @Override
    public void onResponse(String response, int tag, int statusCode) {
        String pairMessage;
        // Any status whose decimal text starts with "2" counts as success, for example 200 or 204;
        // others such as 404 go to the error branch.
        if (String.valueOf(statusCode).startsWith("2")) {
            if (tag == 28) {
                pairMessage = responseHelper.getResponseMessage(response);
                // An empty response message means success; otherwise showPair gets the response's
                // message, or "Please try again".
                if (pairMessage.equalsIgnoreCase("")) {
                    // Shows the toggle panel and sets the checkbox from parser.isNof, which can
                    // run onCheckedChanged and send the setting back if the state changed, then
                    // fetches the notices.
                    this.view.setRibbonAmount(0);
                    boolean isNof = parser.isNof(response);
                    this.view.setChecked(isNof);
                    reloadNotices();
                } else {
                    this.view.showPair(responseHelper.getMessageOrDefault(response, "Please try again"), pairMessage);
                    this.view.refreshList();
                }
            } else if (tag == 29) {
                pairMessage = responseHelper.getResponseMessage(response);
                if (pairMessage.equalsIgnoreCase("")) {
                    if (parser.hasNoRecords(response)) {
                        showEmptyState();
                    } else {
                        // The reverse of showEmptyState: hides the empty view, shows the separator
                        // and list, and clears the background.
                        this.view.setPoints(8);
                        this.view.setColor(0);
                        this.view.setProgress(0);
                        this.view.setBalance(android.R.color.transparent);
                        // handleNotices draws the rows; markAsSeen then reports the ids that
                        // parser.getUnseenNids finds in the same response.
                        handleNotices(response);
                        markAsSeen(response);
                    }
                } else {
                    this.view.refreshList();
                    this.view.showPair(responseHelper.getMessageOrDefault(response, "Please try again"), pairMessage);
                }
                // The progress bar is hidden after every tag 29 reply, whether it succeeded or
                // not.
                this.view.refreshList();
            }
        } else {
            this.view.refreshList();
            // The fallback message can be empty, in which case only the progress bar is hidden.
            String errorMessage = errorMessages.getStatusErrorMessageFallback(statusCode, response);
            if (errorMessage.length() > 0) {
                this.view.showMessage(errorMessage);
            }
        }
    }
}
