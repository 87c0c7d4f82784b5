package app.prisario;

import android.content.ContentValues;

import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.db.DatabaseDao;
import app.giftcard.model.BranchInfo;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.MessageUtils;
import app.util.PreferencesStore;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Each scan's status is kept in BranchInfo.getPhone(): "U" is synced, "F" is a failed try and "A_"
 * plus a message needs attention. getDistance() is the database row ID and getAddress() holds the
 * stored request JSON.
 */
public class PrisaRioController implements ResponseListener {

    public PrisaRioView view;
    public ArrayList<BranchInfo> scans;
    public LocationResolver locator;
    public JsonResponseParser requester;
    public ErrorMessageParser responseParser;

    public PrisaRioController(PrisaRioView view, LocationResolver locator) {
        this.view = view;
        // The adapter gets this same list instance, so status changes made here show up once the
        // list is refreshed.
        scans = DatabaseDao.getAllQrData();
        this.locator = locator;

        requester = new JsonResponseParser();
        responseParser = new ErrorMessageParser();
    }

    /**
     * This method sets the BranchInfo list in {@link app.prisario.PrisaRioFragment.ScanAdapter}
     * and passes the adapter to {@link PrisaRioView} to bind it to the ListView
     *
     * @param offlineAdapter instance of ScanAdapter
     */
    public void bindAdapter(PrisaRioFragment.ScanAdapter offlineAdapter) {
        offlineAdapter.setScans(scans);
        view.showAdapter(offlineAdapter);
    }

    /**
     * Syncs the scan at the given position. A scan that needs attention shows its message
     * in a dialog box and is marked as synced; any other unsynced scan is posted to the server.
     *
     * @param position as of OnItemClickListener position
     */
    public void syncScan(int position) {
        if (NetworkUtil.isNetworkAvailable()) {
            // Scan must not be in synced state
            if (!scans.get(position).getPhone().equalsIgnoreCase("U")) {

                // A scan that cannot be synced;
                if (scans.get(position).getPhone().startsWith("A_")) {
                    // Only the text between the first and second underscore is shown. For example,
                    // "A_No match" shows "No match".
                    String[] infoInParts = scans.get(position).getPhone().split("_");
                    if (infoInParts.length > 1)
                        view.showSyncError(infoInParts[1]);

                    // Mark the scan as synced
                    ContentValues values = new ContentValues();
                    // The status is changed both in memory and in the database, so the attention
                    // dialog appears only once per scan.
                    scans.get(position).setPhone("U");
                    values.put("clmSTATUS", "U");
                    new DatabaseDao().updateQrData(values, "ID=" + scans.get(position).getDistance());
                    view.refresh();
                } else {
                    try {
                        // Build the request from the stored scan data
                        JSONObject jsonObject = new JSONObject(scans.get(position).getAddress());
                        jsonObject.put("timestamp", MessageUtils.getCurrentDateTime());
                        jsonObject.put(MainScreenActivity.STORE_ID, PreferencesStore.getCurrentMerchantId());

                        view.showTitle("Syncing Scan...");
                        // The position comes back in onResponse to find the scan again. It is the
                        // list index, not the row ID.
                        ApiClient.scanQrCode(jsonObject, this, position);
                    } catch (Exception exception) {
                        // Invalid stored JSON is only logged. The scan keeps its status and no
                        // message is shown.
                        exception.printStackTrace();
                    }
                }

            }// Scan was already synced earlier, we simply ignore it
        } else {
            // If network is not available we show message
            if (!scans.get(position).getPhone().equalsIgnoreCase("A")) {
                view.showSubtitle("Please check your connection and try again.");
            }
        }

    }

    /**
     * Despite its name, position is used as the database row ID, and callers pass getDistance().
     */
    public final void updateStatus(String status, int position) {
        ContentValues values = new ContentValues();
        values.put("clmSTATUS", status);
        new DatabaseDao().updateQrData(values, "ID=" + position);
    }

    @Override
    public void onResponse(String response, int position, int httpCode) {
        view.refreshList();
        // Any code whose digits start with 2, such as 200 or 204, counts as success.
        if (String.valueOf(httpCode).startsWith("2")) {
            String status = locator.resolveStatus(response);

            if (status.equalsIgnoreCase("F")) {
                // "F" is stored in memory only, so after a reload the row shows its stored status
                // again.
                scans.get(position).setPhone("F");
            } else if (status.equalsIgnoreCase("U")) {
                scans.get(position).setPhone("U");
                updateStatus("U", scans.get(position).getDistance());
            } else if (status.startsWith("A_")) {
                scans.get(position).setPhone(status);
                updateStatus(status, scans.get(position).getDistance());
            }
            view.refresh();

        } else {
            // A reply that is not a success leaves the scan status unchanged. An empty message
            // shows nothing.
            String message = responseParser.getStatusErrorMessageFallback(httpCode, response);
            if (message.length() > 0) {
                view.showMessage(message);
            }
        }
    }
}
