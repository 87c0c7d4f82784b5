/*
 * Drives the prepaid top-up screen by moving data between the API client and a PrepaidTopupView.
 * restoreState reads the account id and host from a saved bundle and asks ApiClient for screen
 * data, with this presenter as the listener. onResponse receives the reply. For request code 46 it
 * posts the first result object to the UI thread, where applyResponse fills the view, parses the
 * credit amounts and picks a default payment method. The amount chosen in onOptionChecked
 * (selectedOptionId) and the payment method chosen in updateSelection (selectedMethod) together
 * decide whether submit is enabled, and submitTopup sends both.
 */
package app.prepaid.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CompoundButton;

import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.giftcard.model.CreditAmount;
import app.model.PaymentType;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.payment.data.PaymentOption;
import app.payment.icons.PaymentOptionFactory;
import app.util.MessageUtils;
import app.util.ValueUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepaidTopupPresenter implements ResponseListener {
    public PrepaidTopupView view;
    public CreditAmountParser helper;
    public String host = "";
    public ArrayList<CreditAmount> options;
    public long accountId;
    /**
     * A value of -1 means no amount has been chosen yet. updateSelection enables submit only when
     * this is above zero.
     */
    public long selectedOptionId = -1;
    public ArrayList<PaymentOption> methods;
    /**
     * Handler() binds to the Looper of the thread that constructs the presenter.
     */
    public final Handler handler;
    public PaymentOption selectedMethod;
    public final JsonResponseParser api = new JsonResponseParser();
    public final ErrorMessageParser errorParser;

    public PrepaidTopupPresenter(PrepaidTopupView view, CreditAmountParser helper) {
        this.view = view;
        this.helper = helper;
        this.errorParser = new ErrorMessageParser();

        // Built once here. setMethods can replace the list later.
        methods = loadPaymentMethods();
        this.handler = new Handler();
    }

    public String getHost() {
        return host;
    }

    /**
     * Runs on the UI thread through postResponse. It clears the old options first so a repeated
     * response does not stack them. Missing keys give NaN for the amount, "" for the header and
     * name, and null for the prepaid content.
     */
    private void applyResponse(JSONObject responseData) {
        view.clearOptions();
        //payment amount
        double amount = responseData.optDouble(MainScreenActivity.AMOUNT_KEY);
        view.setAmount(amount);

        //text for the header section
        String headerText = responseData.optString(MainScreenActivity.HEADER_TEXT_KEY);
        view.setHeaderText(headerText);

        //name of establishment
        String establishmentName = responseData.optString("establishmentname");
        view.setEstablishmentName(establishmentName);

        String reloadPrepaidContent = responseData.optString("topup_prepaid_content", null);
        view.setPrepaidContent(reloadPrepaidContent);

        //selection amount
        String optionsString = responseData.optString(MainScreenActivity.OPTIONS_KEY, "");
        // A null list and an empty list both lead to showEmptyOptions.
        options = helper.parseCreditAmounts(optionsString);

        if (options != null && options.size() > 0) {
            view.setOptions(options);
            // Passes preferToken=true to helper.selectCreditCard for the default method.
            updateSelection(true);
        } else {
            view.showEmptyOptions();
        }
    }

    /**
     * If the view has no activity, the response is dropped without any message.
     */
    public final void postResponse(final JSONObject responseData) {
        Activity activity = view.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> applyResponse(responseData));
        }
    }

    /**
     * A null bundle does nothing. A missing account id key reads as 0 through getLong.
     */
    public void restoreState(Bundle savedInstance) {
        if (savedInstance != null) {

            accountId = savedInstance.getLong(MainScreenActivity.ACCOUNT_ID_KEY);
            host = savedInstance.getString(MainScreenActivity.HOST_KEY, "");

            if (NetworkUtil.isNetworkAvailable()) {
                view.hideLoading();
                ApiClient.getPayWithValterixData(accountId, this);
            } else {
                view.showPair("Unable to connect", "Please check your connection and try again.");
            }
        }
    }

    public long getAccountId() {
        return accountId;
    }

    public final ArrayList<PaymentOption> loadPaymentMethods() {
        return new PaymentOptionFactory().buildPaymentOptions();
    }

    /**
     * For caller 1, showDalroRia runs only when the business id equals host (ignoring case), the
     * api name is exactly "DalroRia" and the location type is "topupprepaid". For caller 4, the
     * payload goes to showPaymentError when the location is "topupprepaid". Any other caller value
     * is ignored.
     */
    public void handleCallback(String messages, int caller) {
        if (caller == 1) {
            String methodName = MessageUtils.getApiName(messages);
            String creditRef = MessageUtils.getBusinessId(messages);
            if (creditRef.equalsIgnoreCase(host)) {
                if ("DalroRia".equals(methodName)) {
                    String locationType = MessageUtils.getLocationType(messages);
                    if (locationType.equalsIgnoreCase("topupprepaid")) {
                        view.showDalroRia();
                    }
                }
            }
        } else if (caller == 4) {
            String panelId = MessageUtils.getDalroRiaId(messages);
            String location = MessageUtils.getLocation(messages);
            String messageKey = MessageUtils.getPayload(messages);
            if ("topupprepaid".equalsIgnoreCase(location)) {
                view.showPaymentError(panelId, messageKey);
            }
        }
    }

    public void submitIfCreditCard() {
        if (selectedMethod != null && selectedMethod.getPaymentType().equals(PaymentType.CREDIT_CARD)) {
            submitTopup();
        }
    }

    /**
     * Requires selectedMethod to be non-null. submitIfCreditCard checks this before calling.
     */
    public final void submitTopup() {
        if (NetworkUtil.isNetworkAvailable()) {
            JSONObject requestData = new JSONObject();
            try {
                requestData.put(MainScreenActivity.REQUEST_TYPE_KEY, 0);
                requestData.put(MainScreenActivity.ACCOUNT_ID_KEY, accountId);
                // Sends whatever setup id onOptionChecked last stored.
                requestData.put("setupid", selectedOptionId);
                requestData.put("creationDate", MessageUtils.getCurrentDateTime());

                // The card token is added only for credit-card methods.
                if (selectedMethod.getPaymentType().equals(PaymentType.CREDIT_CARD)) {
                    requestData.put(MainScreenActivity.CC_TOKEN, selectedMethod.getCcToken());
                }

                view.hideLoading();
                ApiClient.topUpPrepaidCredit(requestData, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            view.showPair("Unable to connect", "Please check your connection and try again.");
        }
    }

    public void onOptionChecked(CompoundButton optionBar) {
        // The button tag holds an index into options as text. For example, tag "2" selects
        // options.get(2). A tag that is not a number throws NumberFormatException.
        int optionIndex = Integer.parseInt(optionBar.getTag().toString());
        CreditAmount chosen = options.get(optionIndex);
        selectedOptionId = chosen.getSetupId();
        view.setSelectedAmount(chosen.getAmount());

        // Submit stays disabled until a payment method is also selected.
        if (selectedMethod != null) {
            view.setSubmitEnabled(true);
        } else {
            view.setSubmitEnabled(false);
        }
    }

    public final void selectMethod(PaymentOption method) {
        // Each option whose payment id matches the chosen one is checked, and every other option
        // is unchecked.
        for (PaymentOption option : methods) {
            if (option.getPaymentId() == method.getPaymentId()) {
                option.setChecked(true);
            } else {
                option.setChecked(false);
            }
        }
    }

    public final void updateSelection(boolean preferToken) {
        if (ValueUtils.isBlank(methods)) {
            view.setEmptyState(true);
        } else {
            // When the helper returns null, selectedMethod keeps its previous value and submit is
            // disabled.
            PaymentOption choice = helper.selectCreditCard(methods, preferToken);
            if (choice != null) {
                selectMethod(choice);
                selectedMethod = choice;

                if (selectedOptionId > 0) {
                    view.setSubmitEnabled(true);
                } else {
                    view.setSubmitEnabled(false);
                }

                view.showSelectedMethod(choice);
            } else {
                view.setSubmitEnabled(false);
            }
        }
    }

    public void showPaymentMethods() {
        if (ValueUtils.isNotEmpty(methods)) {
            view.showMethodList(methods);
        }
    }

    public void setMethods(ArrayList<PaymentOption> otherMethods, boolean preferToken) {
        // When ValueUtils.isNotEmpty rejects the list, the current methods and selection stay as
        // they are.
        if (ValueUtils.isNotEmpty(otherMethods)) {
            methods = otherMethods;
            updateSelection(preferToken);
        }
    }

    @Override
    public void onResponse(String response, int requestCode, int responseCode) {
        // The list is refreshed before the status code is checked, so this happens for errors too.
        view.refreshList();
        String responseString = String.valueOf(responseCode);

        // Success is tested by the first digit of the status code. For example, 200 and 204 pass,
        // while 404 falls to the error branch.
        if (responseString.startsWith("2")) {
            if (requestCode == 46) {
                String message = api.getResponseMessage(response);

                // An empty response message means success. Any other text is shown to the user
                // instead of the results.
                if (message.equalsIgnoreCase("")) {
                    JSONArray responseArray = api.getResultsArray(response);

                    if (responseArray != null && responseArray.length() > 0) {
                        JSONObject responseData = responseArray.optJSONObject(0);
                        postResponse(responseData);
                    } else {
                        view.showPair("Unable to connect", "Network communication error.");
                    }
                } else {
                    view.showPair("Please try again", message);
                }
            } else if (requestCode == 43) {
                String message = api.getResponseMessage(response);
                if (message.equalsIgnoreCase("")) {
                    JSONArray resultArray = api.getResultsArray(response);

                    if (resultArray != null && resultArray.length() > 0) {
                        view.showOptions(resultArray);
                    } else {
                        view.showPair("Unable to connect", "Network communication error.");
                    }
                } else {
                    view.showMessage(message);
                }
            }
        } else {
            String fallbackErrorMessage = errorParser.getStatusErrorMessageFallback(responseCode, response);
            // An empty fallback message means nothing is shown.
            if (fallbackErrorMessage.length() > 0) {
                view.showError(fallbackErrorMessage);
            }
        }
    }
}
