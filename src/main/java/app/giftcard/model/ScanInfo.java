/*
 * Holds an amount with its minimum and maximum, a name, currency and message, and passes them
 * between components as a Parcelable. The setters store values unchanged.
 */
package app.giftcard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanInfo implements Parcelable {
  public int amount;
  public int minAmount;
  public int maxAmount;
  public String name;
  public String currency;
  public String message;

  public ScanInfo() {
  }

  public int getAmount() {
    return amount;
  }

  public int getMinAmount() {
    return minAmount;
  }

  public int getMaxAmount() {
    return maxAmount;
  }

  public String getMessage() {
    return message;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public void setMinAmount(int minAmount) {
    this.minAmount = minAmount;
  }

  public void setMaxAmount(int maxAmount) {
    this.maxAmount = maxAmount;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // name is written first although declared after the amounts; the Parcel constructor reads in
    // this order, and both must change together.
    dest.writeString(name);
    dest.writeInt(amount);
    dest.writeInt(this.minAmount);
    dest.writeInt(this.maxAmount);
    dest.writeString(this.currency);
    dest.writeString(this.message);
  }

  public static final Creator<ScanInfo> CREATOR = new Creator<ScanInfo>() {
    @Override
    public ScanInfo createFromParcel(Parcel source) {
      return new ScanInfo(source);
    }

    @Override
    public ScanInfo[] newArray(int size) {
      return new ScanInfo[size];
    }
  };

  /**
   * Reads back the six values in the order writeToParcel wrote them: name, then the three ints,
   * then currency and message.
   */
  public ScanInfo(Parcel in) {
    this.name = in.readString();
    this.amount = in.readInt();
    this.minAmount = in.readInt();
    this.maxAmount = in.readInt();
    this.currency = in.readString();
    this.message = in.readString();
  }
}
