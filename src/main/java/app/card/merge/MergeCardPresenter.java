/*
 * Runs the card-merge screen. validateAndSubmit checks a code and sends it through ApiClient with
 * this presenter as the ResponseListener, and onResponse picks the message or dialog the
 * MergeCardView shows. Codes that pass CardNumberValidator go through submitPhone, which stores
 * the number so a later successful reply can show it in the confirmation. Other codes go through
 * submitMerge only when the third-party scanning flag is on. Being offline or giving rejected
 * input ends the screen, either at once or through finishAfterDelay, which waits on a background
 * thread and then finishes on the UI thread.
 */
package app.card.merge;

import android.app.Activity;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.parse.PatternValidator;
import app.util.StringConstants;

import com.valterix.valterix.ValterixApplication;

public class MergeCardPresenter implements ResponseListener {

    /**
     * Set by submitPhone and read back in onResponse, so the confirmation shows the number from
     * the latest submitPhone call.
     */
    public String phoneNumber;
    public MergeCardView view;
    public CardNumberValidator validator;
    public JsonResponseParser errorMapper;
    public ErrorMessageParser apiMessageMapper;

    public MergeCardPresenter(MergeCardView view, CardNumberValidator validator) {
        this.view = view;
        this.validator = validator;

        errorMapper = new JsonResponseParser();
        apiMessageMapper = new ErrorMessageParser();
    }

    public void submitPhone(String linkedSmartPhone) {
        phoneNumber = linkedSmartPhone;
        if (NetworkUtil.isNetworkAvailable()) {
            view.hideLoading();
            ApiClient.mergeCard(linkedSmartPhone, this);
        } else {
            view.showSubtitle(StringConstants.msgNeedInternetToMerge);
            finishAfterDelay(1000);
        }

    }

    /**
     * Order matters: a value that matches the pattern but does not start with "07" is rejected
     * before the third-party flag is read, so only codes that fail the pattern can reach
     * submitMerge.
     */
    public void validateAndSubmit(String phoneNumber) {
        if (validator.isValid(phoneNumber)) {
            submitPhone(phoneNumber);
        } else if (new PatternValidator().matchesPattern(phoneNumber)) {
            // The finish is posted from another thread, so showMessage below still runs in this
            // call.
            finishAfterDelay(0);
            view.showMessage(StringConstants.msgInvalidQrCode);
        } else if (ValterixApplication.sessionManager.getBoolean("capp-enable-third-party-code-scanning", false)) {
            submitMerge(phoneNumber);
        } else {
            finishAfterDelay(0);
            view.showMessage(StringConstants.msgInvalidQrCode);
        }
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void submitMerge(String code){
        if (NetworkUtil.isNetworkAvailable()) {
            view.hideLoading();
            ApiClient.mergeThirdPartyCode(code, this);
        } else {
            // Unlike submitPhone, going offline here closes the screen straight away instead of
            // after a delay.
            view.showPair("Unable to connect", "Please check your connection and try again.");
            view.finish();
        }
    }

    /**
     * Returns at once; if the wait is interrupted or the view has no activity, the screen is not
     * finished.
     */
    public void finishAfterDelay(final long delay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                    Activity activity = view.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.finish();
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void onResponse(String resultObject, int requestCode, int responseCode) {
        // refreshList runs for every reply, whatever its request code.
        view.refreshList();

        if (requestCode == 3) {
            String statusCode = String.valueOf(responseCode);
            // A 2xx test on the decimal text: 201 gives "201" and counts as success, 404 does not.
            boolean success = statusCode.startsWith("2");
            if (success) {
                String message = errorMapper.getResponseMessage(resultObject);
                // An empty response message means plain success, so the raw result and the stored
                // number go to showConfirmation; otherwise the message is shown under a title that
                // defaults to "Error".
                if (message.equalsIgnoreCase("")) {
                    view.showConfirmation(resultObject, getPhoneNumber());
                } else {
                    view.showPair(errorMapper.getMessageOrDefault(resultObject, "Error"), message);
                }
            } else {
                String errorMessage = apiMessageMapper.getStatusErrorMessageFallback(responseCode,
                        resultObject);
                // An empty fallback text shows nothing.
                if (errorMessage.length() > 0) {
                    view.showMessage(errorMessage);
                }
            }
        } else if (requestCode == 89) {
            String statusCode = String.valueOf(responseCode);
            boolean success = statusCode.startsWith("2");
            if (success) {
                view.showPair("",
                        "Your request to merge this card has been accepted and will be processed within 24 hours.");
            } else {
                String errorMessage = apiMessageMapper.getStatusErrorMessageFallback(responseCode,
                        resultObject);
                if (errorMessage.length() > 0) {
                    view.showMessage(errorMessage);
                }
            }
        }
    }

}
