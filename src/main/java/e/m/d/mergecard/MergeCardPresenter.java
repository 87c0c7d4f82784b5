/*
 * Reads the merchant list and QR code from fragment arguments, sends the merge request through
 * ApiClient and reacts to replies as the ResponseListener. mergeCards disables the link through
 * setProgressVisible(false) before the call; onResponse re-enables it, then routes 2xx results by
 * request code: code 4 goes to handleFailure and code 24 stores the result in PreferencesStore.
 * Non-2xx results are turned into a message by ErrorMessageParser and shown only when non-empty.
 */
package e.m.d.mergecard;

import android.os.Bundle;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.PreferencesStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MergeCardPresenter
  implements ResponseListener {

  public MergeCardView view;
  public JsonResponseParser repository;
  public ErrorMessageParser errorParser;
  public String qrCode;

  public MergeCardPresenter(MergeCardView view_, MergeCardDependencies dependencies) {
    view = view_;
    repository = new JsonResponseParser();
    errorParser = new ErrorMessageParser();
  }

  /**
   * Offline, only the subtitle message is shown and no request goes out. Online, the link stays
   * disabled until onResponse, and the stored qrCode, null if the arguments lacked QR_CODE, is
   * sent with this presenter as listener.
   */
  public void mergeCards() {
    if (NetworkUtil.isNetworkAvailable()) {
      view.hideLoading();
      view.setProgressVisible(false);
      ApiClient.syncCardMerges(qrCode, this);
    } else {
      view.showSubtitle("Please check your connection and try again.");
    }
  }

  public void loadArguments(Bundle b) {
    // MERCHANT_LIST must be a JSON object whose results array holds the merchants; an empty string
    // shows neither the list nor the empty stub, and malformed JSON is only printed.
    if (b != null) {
      String merchantList = b.getString("MERCHANT_LIST");
      qrCode = b.getString("QR_CODE");

      if (merchantList != null) {
        try {
          JSONArray arr;
          JSONObject obj;

          if (merchantList.length() > 0) {
            obj = new JSONObject(merchantList);
            arr = obj.optJSONArray("results");
            // A missing or empty results array shows the empty stub instead.
            if (arr != null && arr.length() > 0) {
              view.showMerchants(arr);
            } else {
              view.showNoMerchants();
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Handles the 2xx reply to request code 4. A non-empty response message opens the retry dialog
   * titled by the body's message or Error; otherwise an alert shows the success message and, when
   * online, the QR code list is requested, whose code 24 reply is saved.
   */
  public final void handleFailure(String body) {

    String errorMessage = repository.getResponseMessage(body);
    if (!errorMessage.equalsIgnoreCase("")) {

      view.showPair(repository.getMessageOrDefault(body, "Error"), errorMessage );
    } else {
      view.showAlert(
        repository.getMessageOrDefault(body, "Alert"),
        repository.getSuccessMessage(body)
      );

      if (NetworkUtil.isNetworkAvailable()) {
        ApiClient.getPatronQrcodeList(this);
      } else {
        view.showPair("Unable to connect", "Please check your connection and try again.");
      }
    }
  }

  @Override
  public void onResponse(String result, int requestCode_, int statusCode) {

    // Every reply, success or not, refreshes the list and re-enables the link before anything
    // else.
    view.refreshList();
    view.setProgressVisible(true);
    // Matches on the first digit of the status, so 200 through 299 count as success; other request
    // codes with a 2xx status do nothing more.
    if (String.valueOf(statusCode).startsWith("2")) {
      if (requestCode_ == 4) {
        handleFailure(result);
      } else {
        if (requestCode_ == 24) {
          PreferencesStore.saveQrCodeList(result);
        }
      }
    } else {

      // A non-2xx status becomes a message built from the code and body; an empty message shows
      // nothing.
      String errorMessage = errorParser.getStatusErrorMessage(statusCode, result);

      if (errorMessage.length() > 0) {
        view.showMessage(errorMessage);
      }

    }
  }

}
