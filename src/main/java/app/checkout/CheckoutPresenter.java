/*
 * Drives the checkout screen: it reads the cart and checkout flags from static state on
 * OrderAheadTabsFragment, builds and selects payment options, and sends either a credit card
 * payment or a prepaid order through ApiClient. FeeCalculator supplies fees, cent rounding and the
 * choice of payment option, and CheckoutView receives every display change. The shared fields
 * subtotal, feeAmount, totalFee and selectedPayment are rewritten in place by computeSubtotal,
 * refreshTotals, updateFeeDisplay and updateSelectedPayment, so payment calls expect a selection
 * and fresh totals to exist first. Each server reply comes back through onResponse, which branches
 * on the request code it carries.
 */
package app.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.giftcard.model.CartItem;
import app.model.PaymentType;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.orders.tabs.OrderAheadTabsFragment;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.payment.data.PaymentOption;
import app.payment.icons.PaymentOptionFactory;
import app.util.MessageUtils;
import app.util.PreferencesStore;
import app.util.StringConstants;
import app.util.ValueUtils;
import common.Logger;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutPresenter implements ResponseListener {

    // --- VARIABLES ---

    public final CheckoutView view;

    public final FeeCalculator calculator;

    // Parsers
    public final JsonResponseParser responseParser;
    public final ErrorMessageParser errorMessages;

    // Payment state
    public PaymentOption selectedPayment;

    /**
     * Options the user can pick from; null when createPaymentMethodList finds neither credit card
     * nor prepaid enabled.
     */
    public ArrayList<PaymentOption> paymentMethods;
    /**
     * Cart total in dollars, rebuilt from the cart by computeSubtotal before each fee calculation.
     */
    public double subtotal = 0;

    /**
     * Fee for the currently selected payment type; refreshTotals and buildCreditCardRequest
     * overwrite it, and submitPrepaidOrder sends whatever value they last left.
     */
    public BigDecimal feeAmount;

    /**
     * Always the credit card fee, whatever type is selected; set by updateFeeDisplay and added to
     * subtotal in the charge message after a successful request 100.
     */
    public BigDecimal totalFee;

    /**
     * Card token handed in by setPaymentToken; while non-null it replaces the selected option's
     * saved card in buildCreditCardRequest, and nothing here resets it.
     */
    public String paymentToken = null;
    // Payment transaction id of the last credit card request, used to look up its order
    public String transactionId = "";
    /**
     * Removing refreshTask from this handler through cancelRefresh drops any queued order-status
     * lookup.
     */
    public final Handler handler;
    public final Runnable refreshTask = this::checkTransactionStatus;

    // --- CONSTRUCTOR ---

    public CheckoutPresenter(CheckoutView view, FeeCalculator calculator) {
        this.totalFee = BigDecimal.ZERO;
        this.feeAmount = BigDecimal.ZERO;
        this.view = view;
        this.calculator = calculator;

        this.responseParser = new JsonResponseParser();
        this.errorMessages = new ErrorMessageParser();

        this.paymentMethods = createPaymentMethodList();
        this.handler = new Handler();
    }

    // --- LIFECYCLE ---

    private void refreshContent() {
        // Order matters: cart rows are drawn first, then payment selection recomputes the totals,
        // and only then is the screen refreshed.
        this.showCartItems();
        this.loadPaymentMethods();
        this.view.refreshScreen();
    }

    // --- USER ACTIONS ---

    public final void submitOrder() {
        // Without a network nothing is sent; only the subtitle message is shown.
        if (NetworkUtil.isNetworkAvailable()) {
            // With a stored customer email the flow moves to the confirmation screen rather than
            // paying here; without one the payment is sent at once.
            if (PreferencesStore.hasCustomerEmail()) {
                this.view.navigateToConfirmation();
            } else {
                this.processPayment();
            }
        } else {
            this.view.showSubtitle("Please check your connection and try again.");

        }
    }

    // --- NETWORK ---

    public final void checkTransactionStatus() {
        // transactionId is the PaymentTransactionId written by the last buildCreditCardRequest; it
        // stays an empty string until that method runs.
        ApiClient.getOrder(this.transactionId, this);
    }


    // --- PAYMENT FLOW ---

    public void processPayment() {
        this.view.hideLoading();
        this.view.setLoading(false);

        // selectedPayment must already be set by updateSelectedPayment; any type other than credit
        // card goes down the prepaid order path.
        if (this.selectedPayment.getPaymentType().equals(PaymentType.CREDIT_CARD)) {
            this.submitCreditCardPayment();
        } else {
            this.submitPrepaidOrder();
        }
    }

    public final void markSelectedPayment(PaymentOption option) {
        for (PaymentOption item : paymentMethods) {
            // Every option whose id equals the chosen one's is checked and all others are
            // unchecked, so with unique ids exactly one stays checked.
            if (item.getPaymentId() == option.getPaymentId()) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
        }
    }

    public final void updateSelectedPayment(boolean restorePreviousSelection) {
        // An empty list leaves selectedPayment and the totals unchanged and only switches the view
        // to its empty state.
        if (ValueUtils.isBlank(paymentMethods)) {
            this.view.setEmptyState(true);
            return;
        }

        // The subtotal is refreshed first because the calculator receives it when choosing an
        // option.
        computeSubtotal();
        PaymentOption option = calculator.selectMethod(paymentMethods, restorePreviousSelection, subtotal);

        // A null result means no option fit (no checked or default prepaid option and no usable
        // card), so selection and totals keep their old values.
        if (option != null) {
            markSelectedPayment(option);
            this.selectedPayment = option;
            refreshTotals();
            this.view.showSelectedPayment(option);
            this.view.setLoading(true);
        } else {
            this.view.setLoading(false);
        }
    }

    public boolean isCreditCardEnabled() {

        return OrderAheadTabsFragment.checkoutState.isCreditCardEnabled();
    }

    public void showPaymentMethods() {
        if (ValueUtils.isNotEmpty(paymentMethods)) {
            this.view.showMethods(paymentMethods);
        }
    }

    public void reloadPaymentMethods() {
        this.paymentMethods = createPaymentMethodList();
        // true keeps the option the user had checked when the rebuilt list marks one as checked,
        // instead of falling back to defaults.
        updateSelectedPayment(true);
    }

    public void setPaymentMethods(ArrayList<PaymentOption> replacementMethods, boolean selectFirstAvailable) {
        // An empty or null replacement is ignored and the current list stays.
        if (ValueUtils.isNotEmpty(replacementMethods)) {
            this.paymentMethods = replacementMethods;
            applyPaymentSelection(selectFirstAvailable);
        }

    }

    public void refreshTotals() {
        computeSubtotal();
        // updateFeeWarning runs updateFeeDisplay, so totalFee is current before feeAmount is
        // worked out below.
        updateFeeWarning();

        // With no selection the prepaid fee applies.
        if ((selectedPayment != null) && (selectedPayment.getPaymentType().equals(PaymentType.CREDIT_CARD))) {
            feeAmount = calculator.getCreditCardFee(subtotal);
        } else {
            feeAmount = calculator.getPrepaidFee(subtotal);
        }

        if (feeAmount.doubleValue() > 0) {
            // Only a positive fee is passed to setSubtotalText; at zero the earlier text stays.
            this.view.setSubtotalText(MainScreenActivity.currencyFormat.format(feeAmount));
        }

        if (this.selectedPayment != null && this.selectedPayment.getPaymentType().equals(PaymentType.CREDIT_CARD)) {

            // Both parts are converted to cents separately before adding; for example subtotal
            // 0.40 with fee 0.05 gives 40 + 5 = 45.
            int firstPart = feeAmount.doubleValue() > 0
                    ? (toCents(subtotal) + toCents(feeAmount.doubleValue()))
                    : toCents(subtotal);

            int secondPart = 49;
            // A credit card total of 49 cents or less shows the fee notice instead of a total; in
            // the 45-cent case above no total text is set, while subtotal 0.40 with fee 0.30 gives
            // 70 and the total 0.70 is shown.
            if (firstPart > secondPart) {
                this.view.setTotalText(MainScreenActivity.currencyFormat.format(feeAmount.add(new BigDecimal(subtotal))));

            } else {
                this.view.showFeeNotice(StringConstants.msgMinimumCharge);
            }

        } else {
            this.view.setTotalText(MainScreenActivity.currencyFormat.format(feeAmount.add(new BigDecimal(subtotal))));
        }
        updateFeeVisibility();
    }

    public final void updateFeeDisplay() {
        // Always the credit card fee, even when prepaid is selected; the fee row is shown only
        // when it is positive, though its text is set either way.
        this.totalFee = calculator.getCreditCardFee(this.subtotal);

        if (this.totalFee.doubleValue() > 0) {
            this.view.setFeeText(View.VISIBLE, MainScreenActivity.currencyFormat.format(this.totalFee));
        } else {
            this.view.setFeeText(View.GONE, MainScreenActivity.currencyFormat.format(this.totalFee));
        }
    }

    public final void submitCreditCardPayment() {
        // buildCreditCardRequest also overwrites transactionId and feeAmount as a side effect.
        ApiClient.postAutoPayments(buildCreditCardRequest(), this);

    }

    public final void submitPrepaidOrder() {
        try {
            JSONObject orderPayload = new JSONObject();
            orderPayload.put(MainScreenActivity.pushRegIdKey, PreferencesStore.getRegistrationId());
            orderPayload.put(MainScreenActivity.pidKey, 0);
            orderPayload.put(MainScreenActivity.establishmentIdKey, OrderAheadTabsFragment.selectedEstablishmentId);
            orderPayload.put(MainScreenActivity.dataKey, "android");
            orderPayload.put(MainScreenActivity.tsKey, MessageUtils.getCurrentDateTime());
            // feeAmount is not recomputed here, so refreshTotals must have run for the current
            // cart and selection.
            orderPayload.put(MainScreenActivity.confirmFlagKey, feeAmount);
            orderPayload.put(MainScreenActivity.merchantIdKey, PreferencesStore.getCurrentMerchantId());

            // With the card type selected, the option's saved card token is added to the order.
            if (selectedPayment.getPaymentType().equals(PaymentType.CREDIT_CARD))
                orderPayload.put(MainScreenActivity.ccTokenKey, selectedPayment.getCcToken());

            JSONArray cartArray = new JSONArray();
            for (int i = 0; OrderAheadTabsFragment.cartItems.size() > i; i++) {
                CartItem item = OrderAheadTabsFragment.cartItems.get(i);

                JSONObject cartItem = new JSONObject();
                cartItem.put(MainScreenActivity.itemIdKey, item.getId());

                ArrayList<Long> longList = new ArrayList<>();
                // Items without options send an empty string for the selection ids; others send an
                // array of each option's timestamp.
                if (item.getOptions() != null) {
                    for (int c = 0; item.getOptions().size() > c; c++) {
                        longList.add(item.getOptions().get(c).getTimestamp());
                    }
                    JSONArray array2 = new JSONArray(longList);
                    cartItem.put(MainScreenActivity.selectionIdsKey, array2);
                } else {
                    cartItem.put(MainScreenActivity.selectionIdsKey, "");
                }
                // Unit price from the line total and quantity
                DecimalFormat decimalFormat = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
                // The stored price is the line total, so the unit price is total divided by
                // quantity; for example 10.00 over 3 gives 3.333..., and "###.##" writes "3.33",
                // while 2.50 is written "2.5" because trailing zeros are dropped. A quantity of
                // zero makes divide throw ArithmeticException, which the JSONException handler
                // does not catch.
                BigDecimal priceInDollars = BigDecimal.valueOf(item.getPrice()).divide(new BigDecimal(item.getQuantity()), MathContext.DECIMAL128);
                String value = decimalFormat.format(priceInDollars);
                cartItem.put(MainScreenActivity.priceKey, value);
                cartItem.put(MainScreenActivity.quantityKey, item.getQuantity());

                cartArray.put(cartItem);
            }

            orderPayload.putOpt(MainScreenActivity.cartListKey, cartArray);

            // Send order to API
            ApiClient.postMerchantOrders(orderPayload, this);

        } catch (JSONException e) {
            // If the payload cannot be built nothing is sent; the list is refreshed and
            // setLoading(true) is called.
            e.printStackTrace();
            this.view.refreshList();
            this.view.setLoading(true);
        }
    }

    // --- PRIVATE METHODS ---

    public final void cancelRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    public final void loadPaymentMethods() {
        // true makes the selection keep the option the user had checked.
        applyPaymentSelection(true);
    }

    public final void applyPaymentSelection(boolean selectDefault) {
        // With cards enabled, refreshTotals runs here even when updateSelectedPayment found no
        // option, so the totals always match the current cart.
        if (OrderAheadTabsFragment.checkoutState.isCreditCardEnabled()) {
            this.view.setContentVisibility(View.VISIBLE);
            updateSelectedPayment(selectDefault);
            refreshTotals();
        } else {
            updateSelectedPayment(selectDefault);
            this.view.setContentVisibility(View.GONE);
        }
    }

    public final void showDialog(String title, String message, boolean isCancelable, DialogInterface.OnClickListener onClickListener) {
        Activity activity = this.view.getActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // A null title leaves the dialog untitled; nothing is shown when the view has no
            // Activity.
            if (title != null) {
                builder.setTitle(title);
            }

            builder.setMessage(message)
                    .setPositiveButton("OK", onClickListener)
                    .setCancelable(isCancelable);

            this.view.showAlert(builder);
        }
    }

    public final int toCents(double amount) {
        // Rounding before the int cast stops binary error from dropping a cent: 0.29 * 100 is
        // 28.999999999999996, formatted to "29.00" and cast to 29. Any leftover fraction is
        // truncated, so 3.457 gives 345.70 and then 345.
        return (int) this.calculator.roundToCents((amount * 100));
    }


    public void updateFeeWarning() {
        updateFeeDisplay();
        int totalAmount = toCents(this.subtotal);
        int convenienceFeeInCents = toCents(this.totalFee.doubleValue());

        int result = totalAmount + convenienceFeeInCents;
        // Same 49-cent limit as refreshTotals, but always with the credit card fee added: subtotal
        // 0.45 with fee 0.05 gives 50 and sets the warning.
        this.view.setFeeWarning(result > 49);
    }

    public final JSONObject buildCreditCardRequest() {

        // Cents of the subtotal alone; replaced below by subtotal plus fee when a fee applies.
        int totalAmount = toCents(this.subtotal);
        JSONObject jsonObj = new JSONObject();

        try {
            // The generated id is kept for checkTransactionStatus; the TransactionId field gets a
            // separate random UUID.
            this.transactionId = UUID.randomUUID().toString();
            jsonObj.put("TransactionId", UUID.randomUUID().toString());
            jsonObj.put("PaymentTransactionId", transactionId);

            jsonObj.put("Source", "OrderAhead");
            jsonObj.put("SourceId", OrderAheadTabsFragment.establishmentName);
            // User name and email are added only when a session exists, and the email only when it
            // is non-null.
            if (ValterixApplication.userSession != null) {
                jsonObj.put("UserName", ValterixApplication.userSession.getFirstName() + " " + ValterixApplication.userSession.getSurName());
            }

            if (ValterixApplication.userSession != null && ValterixApplication.userSession.getEmail() != null) {
                jsonObj.put("UserEmail", ValterixApplication.userSession.getEmail());
            }

            jsonObj.put("StatementDescriptor", OrderAheadTabsFragment.establishment.getName());

            //convert carts to json
            JSONArray cartArray = new JSONArray();

            for (int i = 0; OrderAheadTabsFragment.cartItems.size() > i; i++) {
                CartItem item = OrderAheadTabsFragment.cartItems.get(i);

                JSONObject cartItem = new JSONObject();
                cartItem.put("SourceId", OrderAheadTabsFragment.establishmentName);
                cartItem.put("Quantity", item.getQuantity());
                cartItem.put("Source", "OrderAhead");


                // Unit price in cents from the line total and quantity
                BigDecimal priceInDollars = BigDecimal.valueOf(item.getPrice()).divide(new BigDecimal(item.getQuantity()), MathContext.DECIMAL128);
                // Unit price is the line total divided by quantity, then sent in whole cents
                // through toCents.
                int priceInCents = toCents(priceInDollars.doubleValue());
                cartItem.put("Price", priceInCents);


                JSONObject itemMetaData = new JSONObject();

                ArrayList<Long> longList = new ArrayList<>();
                StringBuilder descriptor = new StringBuilder();

                if (item.getOptions() != null) {
                    for (int c = 0; item.getOptions().size() > c; c++) {
                        longList.add(item.getOptions().get(c).getTimestamp());

                        // The merchant name prefix is written only when the descriptor text does
                        // not already contain it; options (A, r1), (A, r2), (B, r3) give "A:
                        // r1,r2,B: r3", with no comma after the last.
                        if (descriptor.toString().contains(item.getOptions().get(c).getMerchantName())) {
                            descriptor.append(item.getOptions().get(c).getReferenceCode());
                        } else {
                            descriptor.append(item.getOptions().get(c).getMerchantName());
                            descriptor.append(": ").append(item.getOptions().get(c).getReferenceCode());
                        }
                        if (c != item.getOptions().size() - 1)
                            descriptor.append(',');
                    }
                    JSONArray array2 = new JSONArray(longList);
                    itemMetaData.put("SelectionIds", array2);
                } else {
                    // Items without options send an empty SelectionIds array.
                    itemMetaData.put("SelectionIds", new JSONArray());
                }
                if (descriptor.length() > 0)
                    cartItem.put("Descriptor", item.getName() + " " + descriptor);
                else {
                    cartItem.put("Descriptor", item.getName());
                }

                //metadata
                itemMetaData.put("ItemId", item.getId());

                cartItem.put("Metadata", itemMetaData);

                cartArray.put(cartItem);
            }

            //Fee is added as separate line item
            feeAmount = calculator.getCreditCardFee(subtotal);

            if (feeAmount.doubleValue() > 0) {

                // The fee is cut to two decimals as text and parsed back, so the line item and
                // total use the rounded value; for example subtotal 10.00 and fee 0.60 give 1000 +
                // 60 = 1060 cents.
                feeAmount = new BigDecimal(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(feeAmount));
                JSONObject fee = new JSONObject();
                fee.put("Descriptor", "ConvenienceFee");
                fee.put("SourceId", OrderAheadTabsFragment.establishmentName);
                fee.put("Quantity", 1);
                fee.put("Price", toCents(feeAmount.doubleValue()));

                fee.put("Source", "OrderAhead");
                cartArray.put(fee);
                totalAmount = toCents(this.subtotal) + toCents(feeAmount.doubleValue());

                Logger.log("~TotalAmountWithFee", String.valueOf(totalAmount));
            }

            jsonObj.put("CartItems", cartArray);
            jsonObj.put("TotalAmount", totalAmount);

            JSONObject amount = new JSONObject();
            amount.put("Amount", totalAmount);

            //credit card
            JSONObject settings = new JSONObject();

            JSONObject paymentServiceToken = new JSONObject();
            if (this.paymentToken != null) {
                // A freshly supplied token is sent with service provider 1 and no customer id;
                // otherwise the selected option's saved card details are used.
                paymentServiceToken.put("token", this.paymentToken);
                paymentServiceToken.put("serviceProvider", 1);
            } else {
                paymentServiceToken.put("token", selectedPayment.getCcToken());
                paymentServiceToken.put("serviceProvider", selectedPayment.getServiceProvider());
                paymentServiceToken.put("customerid", selectedPayment.getPaymentServiceCustomerId());
            }

            settings.put("Amount", totalAmount);
            settings.put("PaymentServiceToken", paymentServiceToken);

            JSONObject payMethods = new JSONObject();
            payMethods.put("CreditCard", settings);
            jsonObj.put("PaymentMethods", payMethods);

        } catch (JSONException e) {
            // On failure the object is returned with whatever fields were already put.
            e.printStackTrace();
        }
        return jsonObj;
    }

    /**
     * Provides the credit card convenience fee for the current subtotal.
     **/
    public BigDecimal getConvenienceFee() {
        return calculator.getCreditCardFee(subtotal);
    }

    public void showCartItems() {

        // Each row gets its index as its tag; notifyCartChanged follows every row but the last,
        // and an empty cart only clears the view.
        view.clearCartView();
        for (int i = 0; OrderAheadTabsFragment.cartItems.size() > i; i++) {
            view.addCartItemView(OrderAheadTabsFragment.cartItems.get(i), i);
            if (i != OrderAheadTabsFragment.cartItems.size() - 1) {
                view.notifyCartChanged();
            }
        }
    }

    public void fetchOrderStatus() {

        ApiClient.getOrderAheadStatus(OrderAheadTabsFragment.establishmentName, this);

    }

    public final ArrayList<PaymentOption> createPaymentMethodList() {
        ArrayList<PaymentOption> paymentOptions = null;

        // Card options come from the factory only when cards are enabled; otherwise the list
        // starts null.
        if (OrderAheadTabsFragment.checkoutState.isCreditCardEnabled()) {
            PaymentOptionFactory factory = new PaymentOptionFactory();
            paymentOptions = factory.buildPaymentOptions();
        }

        if (OrderAheadTabsFragment.checkoutState.isPrepaidEnabled() || OrderAheadTabsFragment.checkoutState.isPrepaidTopUpEnabled()) {
            PaymentOption prepaidMethod = new PaymentOption();
            // When there are no card options, the prepaid option becomes the default and is
            // pre-checked so something is selected.
            if (paymentOptions == null) {
                paymentOptions = new ArrayList<>();
                prepaidMethod.setDefault(true);
                prepaidMethod.setChecked(true);
            }

            // The prepaid id is the list size before adding it, so it equals the option's index in
            // the list; alone, it gets id 0.
            prepaidMethod.setPaymentId(paymentOptions.size());
            prepaidMethod.setPaymentType(PaymentType.PREPAID);
            prepaidMethod.setBalance(PreferencesStore.getValterixGCBalance());


            paymentOptions.add(prepaidMethod);
        }

        // Null when neither cards nor any prepaid mode is enabled.
        return paymentOptions;
    }


    public final void computeSubtotal() {
        subtotal = 0;
        for (int i = 0; i < OrderAheadTabsFragment.cartItems.size(); i++) {
            // Each step adds through BigDecimal and converts back to double; an empty cart leaves
            // 0.
            subtotal = new BigDecimal(subtotal).add(new BigDecimal(OrderAheadTabsFragment.cartItems.get(i).getPrice())).doubleValue();
        }

    }

    public double getSubtotal() {
        return subtotal;
    }

    /**
     * Command 1 opens the optional panel only for this establishment, the DalroRia API and
     * location "vieworder". Command 4 opens the target for "vieworder". Other commands are
     * ignored.
     */
    public void onNavigation(String link, int command) {
        switch (command) {
            case 1:
                String apiName = MessageUtils.getApiName(link);
                String businessId = MessageUtils.getBusinessId(link);

                // The business id matches case-insensitively, and the API name must match exactly.
                if (businessId.equalsIgnoreCase(OrderAheadTabsFragment.establishmentName) && "DalroRia".equals(apiName)) {
                    String location = MessageUtils.getLocationType(link);
                    if (location.equalsIgnoreCase("vieworder")) {
                        this.view.openDalroRia();
                    }
                }

                break;
            case 4:
                String dalroRiaId = MessageUtils.getDalroRiaId(link);
                String location = MessageUtils.getLocation(link);
                String payload = MessageUtils.getPayload(link);
                if ("vieworder".equalsIgnoreCase(location))
                    this.view.openTarget(dalroRiaId, payload);
        }
    }

    public final void showNetworkError(int responseCode, String response) {

        // An empty lookup result falls back to a generic message.
        String errorMessage = errorMessages.getStatusErrorMessageFallback(responseCode, response);
        if ("".equals(errorMessage)) {
            errorMessage = "Network communication error.";
        }

        String title = errorMessages.getMessageOrDefault(response, null);
        // The OK listener does nothing, so the button only dismisses the non-cancelable dialog.
        showDialog(title, errorMessage, false,
                (dialog, which) -> {

                });
    }


    /**
     * Refreshes content on the UI thread.
     */
    public void refreshOnUiThread() {
        Activity activity = this.view.getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::refreshContent);
        }
    }


    @Override
    public void onResponse(String response, int request, int responseCode) {

        if (request == 100) {
            this.view.setLoading(true);

            // Success is tested on the code's decimal text, so any code starting with 2, such as
            // 200 or 201, counts.
            if ((String.valueOf(responseCode)).startsWith("2")) {

                Activity activity = this.view.getActivity();
                if (activity != null)
                    ((MainScreenActivity) activity).updateSamsungBadge();

                // The cart is cleared before the refresh so the list shows empty.
                OrderAheadTabsFragment.cartItems.clear();
                this.view.refreshList();

                // Cancel refresh timer
                this.cancelRefresh();

                // Uses totalFee, the credit card fee from the last updateFeeDisplay, not
                // feeAmount.
                BigDecimal total = new BigDecimal(subtotal).add(totalFee);

                String message = "You have been charged " + MainScreenActivity.currencyFormat.format(total.doubleValue()) + ". It will be ready for pickup soon.";

                this.view.showResultDialog("Thank you for your order", message, true);
            } else {
                this.view.refreshList();
                // Show connection error
                showNetworkError(responseCode, response);
            }
        } else if (104 == request) {
            if ((String.valueOf(responseCode)).startsWith("2")) {
                JSONObject jsonObject = this.responseParser.parseJsonObject(response);
                if (jsonObject != null) {
                    // Status true hides the receipt and false or missing shows it; an unparseable
                    // body shows a connection error.
                    if (jsonObject.optBoolean("Status")) {
                            this.view.setReceiptVisibility(View.GONE);
                    } else {
                            this.view.setReceiptVisibility(View.VISIBLE);
                    }

                } else {
                    this.view.showPair("Unable to connect", "Network communication error.");
                }
            } else {
                // Show connection error
                showNetworkError(responseCode, response);
            }

        } else {
            if ((String.valueOf(responseCode)).startsWith("2")) {

                // Among the remaining requests, only 18 is handled on success; other codes are
                // ignored.
                if (request == 18) {
                    this.view.refreshList();
                    this.view.setLoading(true);
                    String apiMessage = this.responseParser.getResponseMessage(response);

                    // An empty message from the response means success: the results object, if
                    // any, fills the result dialog and the cart is cleared; a non-empty message is
                    // shown as a failure with "Please try again" as the fallback title.
                    if (apiMessage.equalsIgnoreCase("")) {
                        JSONObject paymentObject = this.responseParser.getResultsObject(response);

                        if (paymentObject != null && paymentObject.length() > 0) {
                            String designation = this.responseParser.getMessageOrDefault(response, paymentObject.optString(MainScreenActivity.messageKey));

                            String description = paymentObject.optString("desc");
                            this.view.showResultDialog(designation, description, true);
                        }

                        OrderAheadTabsFragment.cartItems.clear();
                        this.view.refreshList();

                    } else {
                        this.view.showResultDialog(this.responseParser.getMessageOrDefault(response, "Please try again"), apiMessage, false);
                    }
                }
            } else {
                this.view.refreshList();
                // Refresh view and show connection error message
                this.view.setLoading(true);
                String errorMessage = this.errorMessages.getStatusErrorMessageFallback(responseCode, response);

                // Failures of other requests show a message only when one can be derived.
                if (errorMessage.length() > 0) {
                    this.view.showMessage(errorMessage);
                }
            }
        }
    }

    public final void updateFeeVisibility() {
        // The fee row stays visible when the feature flag is on, even at zero fee.
        if (feeAmount.doubleValue() > 0 || OrderAheadTabsFragment.checkoutState.isFeeRowEnabled()) {
            this.view.setFeeVisibility(View.VISIBLE);
        } else {
            this.view.setFeeVisibility(View.GONE);
        }
    }

    public void setPaymentToken(String token) {
        this.paymentToken = token;
        // The payment is sent at once with the new token, without going through submitOrder's
        // network and email checks.
        submitCreditCardPayment();
    }

    public void validateAndPay() {
        // A null selection does nothing; prepaid first checks orderTotal, while card goes straight
        // to submitOrder.
        if (selectedPayment != null) {
            if (selectedPayment.getPaymentType().equals(PaymentType.PREPAID)) {


                // Compares against the subtotal plus the prepaid fee, as canCoverWithPrepaid does.
                double requiredAmount = subtotal + calculator.getPrepaidFee(subtotal).doubleValue();
                if ((OrderAheadTabsFragment.orderTotal) >= (requiredAmount)) {
                    submitOrder();
                } else {
                    String message = String.format("You don't have enough prepaid credit. %s", OrderAheadTabsFragment.checkoutState.isCreditCardEnabled() ? "Please switch payment methods or top up your credit in-store." : "Please adjust your order or top up your credit in-store.");
                    // For example, orderTotal 8.00 against a required 10.50 reports 2.50 short.
                    double short_amount = requiredAmount - OrderAheadTabsFragment.orderTotal;
                    String title = String.format("You're %s short", MainScreenActivity.currencyFormat.format(short_amount));
                    this.view.showPair(title, message);
                }
            } else if (selectedPayment.getPaymentType().equals(PaymentType.CREDIT_CARD)) {
                submitOrder();
            }
        }
    }
}
