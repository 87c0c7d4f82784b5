/*
 * Loads the in-progress orders for the selected establishment, keeps them in one list it shares
 * with the view, and tracks ids held in a stored pending-order list. fetchOrders sends the request
 * unless one is already running. onResponse routes results by request id, either into
 * handleOrdersResponse, which merges the response through OrderParser on the UI thread, or into
 * removeCompletedIds for progress results. Orders whose ids are still pending are dropped before
 * display, and after each orders response a timer redraws the list every minute.
 */
package app.orders;

import android.app.Activity;
import android.view.View;

import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.giftcard.model.RewardCategory;
import app.orders.tabs.OrderAheadTabsFragment;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.PreferencesStore;

import common.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrdersPresenter implements ResponseListener {
    private ArrayList<RewardCategory> orders;
    /**
     * True from sending a fetch until its response arrives, whether it succeeds or fails; while
     * set, fetchOrders does nothing.
     */
    private boolean loading;
    private OrdersView view;
    private OrderParser parser;

    private JsonResponseParser api;
    private ErrorMessageParser errorHandler;

    private Timer refreshTimer;

    public OrdersPresenter(OrdersView view, OrderParser parser) {
        this.view = view;
        this.parser = parser;
        this.api = new JsonResponseParser();
        orders = new ArrayList<RewardCategory>();
        refreshTimer = new Timer();
        errorHandler = new ErrorMessageParser();
    }

    /**
     * Without a network the view only gets a subtitle message and loading stays false, so a later
     * call can try again.
     */
    public void fetchOrders() {
        if (!loading) {
            if (NetworkUtil.isNetworkAvailable()) {
                view.onLoadStarted();

                loading = true;
                ApiClient.getMerchantOrdersInProgress(OrderAheadTabsFragment.selectedEstablishmentId, this);

            } else {
                view.showSubtitle("Please check your connection and try again.");
            }

        }
    }

    /**
     * A cancelled Timer cannot take new tasks, which is why startRefreshTimer builds a fresh one
     * after calling this.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    private void updateEmptyView() {
        if (orders.size() == 0) {
            view.setEmptyViewVisibility(View.VISIBLE);
        } else {
            view.setEmptyViewVisibility(View.GONE);
        }
    }

    /**
     * Drops orders still listed as pending, updates the empty view from what remains, then hands
     * the same list to the view and redraws.
     */
    public void refreshOrderList() {
        Logger.log("~vo beofre", orders.size() + "");
        removeCancelledOrders();
        Logger.log("~vo after", orders.size() + "");
        updateEmptyView();

        view.showOrders(orders);
        view.onDataChanged();
    }

    /**
     * Splits the stored comma-separated ids, so "12,15" gives "12" and "15"; a missing, empty or
     * "null" value gives an empty list.
     */
    private List<String> getPendingIds() {
        List<String> items = new LinkedList<>();

        String pendingOrderIds = PreferencesStore.getPendingOrderIds();
        if (pendingOrderIds != null && !pendingOrderIds.equalsIgnoreCase("null") && pendingOrderIds.length() > 0) {
            items = Arrays.asList(pendingOrderIds.split(","));
        }

        return items;
    }

    public String getOrderAgeText(RewardCategory order) {
        return parser.formatOrderAge(order.getDescription());
    }

    /**
     * Does nothing once the fragment has no activity. An empty response message is taken as
     * success; any other message only shows the empty view and keeps the current list. Either way
     * the redraw timer is restarted.
     */
    private void handleOrdersResponse(final String response) {
        final Activity activity = view.getHostActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (api.getResponseMessage(response).equalsIgnoreCase("")) {
                    // parseOrders changes this same list in place, so the view's adapter sees the
                    // merged orders.
                    orders = parser.parseOrders(orders, response);
                    if (orders.size() == 0) {
                        view.setEmptyViewVisibility(View.VISIBLE);
                        view.showOrders(orders);
                        view.onDataChanged();
                    } else {
                        refreshOrderList();
                    }
                } else {
                    view.setEmptyViewVisibility(View.VISIBLE);
                }

                // now schedule another...
                startRefreshTimer();
            }
        });
    }

    /**
     * For each pending id, removes the first order whose category id matches its text, ignoring
     * case. The inner break stops after that one removal, so a second order with the same id
     * stays.
     */
    private void removeCancelledOrders() {
        List<String> pendingIds = getPendingIds();

        if (pendingIds != null && pendingIds.size() > 0) {
            for (int i = 0; i < pendingIds.size(); i++) {
                for (int c = 0; c < orders.size(); c++) {
                    if (pendingIds.get(i).equalsIgnoreCase("" + orders.get(c).getCategoryId())) {
                        orders.remove(c);
                        break;
                    }
                }
            }
        }
    }

    /**
     * After a 60-second delay and then every 60 seconds, asks the view to redraw on the UI thread.
     * No new fetch is made, but rows recompute their age text, such as "Ordered 3 mins ago".
     */
    private void startRefreshTimer() {
        final Activity hostActivity = view.getHostActivity();

        stopRefreshTimer();
        refreshTimer = new Timer();
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (hostActivity != null) {

                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.onDataChanged();
                        }
                    });
                }
            }
        }, 60000, 60000);
    }

    /**
     * Removes from the stored pending list each id whose result reports status true, then writes
     * the rest back joined by commas. With stored "4,7,9" and a result for 7 with status true,
     * "4,9" is stored. Any exception, such as a result without the id key or a null results array,
     * skips the write and leaves the stored list as it was.
     */
    private void removeCompletedIds(JSONArray jItems) {
        String pendingOrderIds = PreferencesStore.getPendingOrderIds();
        try {
            if (pendingOrderIds != null && !pendingOrderIds.equalsIgnoreCase("null") && pendingOrderIds.length() > 0) {


                //Convert String to list
                List<String> items = new LinkedList<>(Arrays.asList(pendingOrderIds.split(",")));

                //Remove the ID of each order that reports a true status
                for (int i = 0; i < jItems.length(); i++) {
                    for (int x = 0; x < items.size(); x++) {
                        if (items.get(x).equalsIgnoreCase("" + jItems.optJSONObject(i).getString(MainScreenActivity.orderIdKey))
                                && jItems.optJSONObject(i).optBoolean("status")) {
                            items.remove(x);
                            break;
                        }
                    }
                }

                //Reconstruct string list and update prefs
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    if (sb.length() == 0) {
                        sb.append("");
                        sb.append(items.get(i));
                    } else {
                        sb.append(",");
                        sb.append(items.get(i));
                    }
                }
                PreferencesStore.setPendingOrderIds(sb.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(final String response, int requestId, int code) {
        // This runs for every response, so the spinner stops even for request ids this presenter
        // does not handle.
        view.onLoadFinished();
        // Success means the code's decimal text starts with "2", e.g. 200 or 204; a 404 takes the
        // error branch.
        if (String.valueOf(code).startsWith("2")) {
            if (requestId == 19) {
                loading = false;

                handleOrdersResponse(response);

            } else if (requestId == 39) {
                //Fetch order progress response
                if (response != null) {
                    JSONObject jsonOrderProgress = api.parseJsonObject(response);
                    if (jsonOrderProgress != null) {
                        if (jsonOrderProgress.optString("success").equalsIgnoreCase("true")) {
                            JSONArray jItems = jsonOrderProgress.optJSONArray("results");
                            removeCompletedIds(jItems);
                        }
                    }
                }
            }
        } else {
            // The loading flag is cleared on failure too, so a failed fetch does not block the
            // next one.
            if (requestId == 19) {
                loading = false;
            }
            String errorMessage = errorHandler.getStatusErrorMessageFallback(code, response);
            if (errorMessage.length() > 0) {
                view.showMessage(errorMessage);
            }
        }
    }
}
