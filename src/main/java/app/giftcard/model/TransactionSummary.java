/*
 * Holds one transaction's reference code, merchant name, amount, currency code, timestamp, status
 * code and refund flag through plain getters and setters. It does not implement Parcelable and has
 * no Gson annotations, so its values are not checked or converted here; amount is a double and
 * timestamp a long, with no unit fixed by this class.
 */
package app.giftcard.model;

public class TransactionSummary {
  public String referenceCode;
  public boolean refund;
  public String merchantName;
  public double amount;
  public String currencyCode;
  public long timestamp;
  public int statusCode;

  public int getStatusCode() {
    return statusCode;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public double getAmount() {
    return amount;
  }

  public String getMerchantName() {
    return merchantName;
  }

  public String getReferenceCode() {
    return referenceCode;
  }

  public boolean isRefund() {
    return refund;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public void setRefund(boolean refund) {
    this.refund = refund;
  }

  public void setMerchantName(String merchantName) {
    this.merchantName = merchantName;
  }

  public void setReferenceCode(String referenceCode) {
    this.referenceCode = referenceCode;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setAmount(double amount) {
    this.amount = amount;
  }
}
