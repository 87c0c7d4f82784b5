/*
 * Works out checkout fees and picks the payment option for CheckoutPresenter. Fees come from a
 * JSON array held in checkoutState, whose entries give a payment type ("cc" or "pp"), a percentage
 * fee, a fixed fee and a dollar range. Option choice tries a prepaid option first and then a
 * credit card, and marks the winner as checked in the list. Cent rounding goes through a
 * two-decimal formatter with half-up rounding.
 */
package app.checkout;

import app.model.PaymentType;
import app.orders.tabs.OrderAheadTabsFragment;
import app.payment.data.PaymentOption;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeCalculator {

    // --- VARIABLES ---

    public final DecimalFormat formatter;

    // --- CONSTRUCTOR ---

    public FeeCalculator() {
        // Parsing returns BigDecimal, so roundToCents reads back exactly the formatted digits.
        this.formatter = new DecimalFormat("0.00");
        this.formatter.setParseBigDecimal(true);
        this.formatter.setRoundingMode(RoundingMode.HALF_UP);
    }

    // --- PRIVATE METHODS ---

    public final PaymentOption findCreditCard(ArrayList<PaymentOption> options, boolean keepCurrent) {
        // Search only credit card payments
        for (PaymentOption item : options) {
            // keepCurrent looks for the checked option, otherwise the default; only a credit card
            // option qualifies, and only when cards are enabled.
            if ((keepCurrent && item.isChecked()) || (!keepCurrent && item.isDefault())) {
                if (item.getPaymentType() == PaymentType.CREDIT_CARD) {
                    if (OrderAheadTabsFragment.checkoutState.isCreditCardEnabled()) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gets credit card fee from the fee configuration
     **/
    public BigDecimal getCreditCardFee(double subtotal) {
        BigDecimal convenienceFee = BigDecimal.ZERO;
        try {
            // A null, empty or literal "null" config means no fee, and so does a config when cards
            // are disabled.
            if (OrderAheadTabsFragment.checkoutState.getFeeConfig() != null && !OrderAheadTabsFragment.checkoutState.getFeeConfig().equalsIgnoreCase("") && !OrderAheadTabsFragment.checkoutState.getFeeConfig().equalsIgnoreCase("null")) {
                JSONArray jsonArray = new JSONArray(OrderAheadTabsFragment.checkoutState.getFeeConfig());

                if (OrderAheadTabsFragment.checkoutState.isCreditCardEnabled()) {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject.getString("paymenttype").equalsIgnoreCase("cc")) {
                            // Fee is subtotal times percentage over 100 plus the fixed fee;
                            // percentage "3" and fixed "0.30" on 10.00 give 0.60. Missing keys
                            // make optString return an empty string, and new BigDecimal("") throws
                            // NumberFormatException, which is not caught.
                            convenienceFee = new BigDecimal(subtotal).multiply(
                                    new BigDecimal(jsonObject.optString("percentagefee")).divide(
                                            new BigDecimal(String.valueOf(100)), MathContext.DECIMAL128)).add(new BigDecimal(jsonObject.optString("fixedfee")));
                            // The loop stops at the first cc entry whose range contains the
                            // subtotal; if none does, the fee from the last cc entry stays.
                            if (subtotal >= jsonObject.getDouble("dollarrangemin") && subtotal <= jsonObject.getDouble("dollarrangemax")) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convenienceFee;
    }

    /**
     * Gets Prepaid fee from the fee configuration
     **/
    public BigDecimal getPrepaidFee(double subtotal) {
        BigDecimal prepaidFee = BigDecimal.ZERO;
        try {
            // Same config rules as the card fee, but the prepaid fee does not depend on whether
            // cards are enabled.
            if (OrderAheadTabsFragment.checkoutState.getFeeConfig() != null && !OrderAheadTabsFragment.checkoutState.getFeeConfig().equalsIgnoreCase("") && !OrderAheadTabsFragment.checkoutState.getFeeConfig().equalsIgnoreCase("null")) {
                JSONArray jsonArray = new JSONArray(OrderAheadTabsFragment.checkoutState.getFeeConfig());
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    if (jsonObject.getString("paymenttype").equalsIgnoreCase("pp")) {
                        prepaidFee = new BigDecimal(subtotal).multiply(
                                new BigDecimal(jsonObject.optString("percentagefee")).divide(
                                        new BigDecimal(String.valueOf(100)), MathContext.DECIMAL128)).add(new BigDecimal(jsonObject.optString("fixedfee")));
                        // As with cards, the first pp entry in range wins; otherwise the last pp
                        // entry's fee stays.
                        if (subtotal >= jsonObject.getDouble("dollarrangemin") && subtotal <= jsonObject.getDouble("dollarrangemax")) {
                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return prepaidFee;
    }

    public final PaymentOption findPrepaid(ArrayList<PaymentOption> options, boolean keepCurrent, double subtotal) {
        // The subtotal argument is not used when choosing.
        PaymentOption prepaidOption = null;

        Iterator<PaymentOption> iterator = options.iterator();

        while (iterator.hasNext()) {
            PaymentOption method = iterator.next();
            // && binds before ||, so the first prepaid option is picked when it is the default, or
            // when keepCurrent is set and it is the checked option; a shortfall is told at payment.
            if (method.getPaymentType().equals(PaymentType.PREPAID) && (keepCurrent && method.isChecked() || method.isDefault())) {
                prepaidOption = method;
                break;
            }
        }
        return prepaidOption;
    }

    // --- PUBLIC METHODS ---

    public PaymentOption selectMethod(ArrayList<PaymentOption> options, boolean keepCurrent, double subtotal) {
        // Finds the prepaid payment method
        PaymentOption selected = findPrepaid(options, keepCurrent, subtotal);

        // Fall back to credit card when no prepaid option applies
        if (selected == null) {
            selected = findCreditCard(options, keepCurrent);
        }

        // Mark the chosen option as selected
        if (selected != null) {
            // Only the chosen option stays checked; with no match the list's checks are left as
            // they were.
            applySelection(selected, options);
        }

        return selected;
    }

    public final boolean canCoverWithPrepaid(double subtotal) {
        BigDecimal prepaidFee = getPrepaidFee(subtotal);
        // Needs orderTotal to reach subtotal plus prepaid fee; for example subtotal 10.00 with fee
        // 0.50 needs at least 10.50.
        return OrderAheadTabsFragment.orderTotal >= new BigDecimal(subtotal).add(prepaidFee).doubleValue();
    }

    public double roundToCents(double amount) {
        // HALF_UP on the formatted text: 28.999999999999996 becomes "29.00" and 1234.565 becomes
        // "1234.57". The formatter uses the default locale, but parsing with the same formatter
        // reads its own separator back.
        String value = this.formatter.format(amount);
        return this.formatter.parse(value, new ParsePosition(0)).doubleValue();

    }

    public final void applySelection(PaymentOption selected, ArrayList<PaymentOption> paymentMethods) {
        for (PaymentOption paymentMethod : paymentMethods) {
            if (paymentMethod.getPaymentId() == selected.getPaymentId()) {
                paymentMethod.setChecked(true);
            } else {
                paymentMethod.setChecked(false);
            }
        }
    }


}
