/*
 * Turns a top-up amounts response into CreditAmount objects and picks a credit card from a list of
 * payment options; PrepaidTopUpFragment creates one and hands it to its presenter.
 */
package app.prepaid.ui;

import com.valterix.valterix.activities.MainScreenActivity;

import app.parse.JsonResponseParser;
import app.model.PaymentType;
import app.giftcard.model.CreditAmount;
import app.payment.data.PaymentOption;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditAmountParser {
  public DecimalFormat amountFormat;
  public JsonResponseParser api = new JsonResponseParser();

  public CreditAmountParser() {
    // Two fixed decimals with half-up rounding, so 0.125 formats as "0.13" and 2.5 as "2.50";
    // parsing yields BigDecimal rather than double.
    amountFormat = new DecimalFormat("0.00");
    amountFormat.setParseBigDecimal(true);
    amountFormat.setRoundingMode(RoundingMode.HALF_UP);
  }

  /**
   * Returns the first option that is a credit card and is default (when isDefaultOnly) or checked
   * (otherwise); the loop skips every other option, and an empty or exhausted list gives null.
   */
  public final PaymentOption selectCreditCard(ArrayList<PaymentOption> options, boolean isDefaultOnly) {
    Iterator<PaymentOption> iterator = options.iterator();
    PaymentOption creditCard;
    do {
      if (!iterator.hasNext()) {
        return null;
      }
      creditCard = iterator.next();
    } while (!(isDefaultOnly && creditCard.isDefault() || !isDefaultOnly && creditCard.isChecked())
        || creditCard.getPaymentType() != PaymentType.CREDIT_CARD);
    return creditCard;
  }

  public PaymentOption findCreditCard(ArrayList<PaymentOption> options, boolean isDefaultOnly) {
    return selectCreditCard(options, isDefaultOnly);
  }

  public ArrayList<CreditAmount> parseCreditAmounts(String responseBody) {
    ArrayList<CreditAmount> items = new ArrayList<>();
    // A null or empty body and an unparseable array both give an empty list, never null; missing
    // keys become 0 for the id and NaN for amount and bonus through the opt getters.
    if (responseBody != null && !responseBody.equalsIgnoreCase("")) {
      JSONArray response = api.parseJsonArray(responseBody);
      if (response != null) {
        for (int i = 0; response.length() > i; ++i) {
          CreditAmount amt = new CreditAmount();
          JSONObject jsonData = response.optJSONObject(i);
          amt.setId(jsonData.optLong(MainScreenActivity.idKey));
          amt.setAmount(jsonData.optDouble(MainScreenActivity.amountKey));
          amt.setBonus(jsonData.optDouble(MainScreenActivity.bonusKey));
          items.add(amt);
        }
      }
    }

    return items;
  }
}
