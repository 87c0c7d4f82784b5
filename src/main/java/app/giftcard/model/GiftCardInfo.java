/*
 * Carries one gift card's details, its GiftCardConfig and its list of StoreLocation objects
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, and the nested config and stores are written through their own
 * Parcelable code.
 */
package app.giftcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GiftCardInfo implements Parcelable {
  public String cardId;
  public String cardName;
  public String cardType;
  public String cardBalance;
  public String cardCurrency;
  public String cardDescription;
  public String cardImageUrl;
  public GiftCardConfig giftCardConfig;
  public ArrayList<StoreLocation> stores;
  /**
   * Kept apart from stores: setStores does not change it, so it can differ from stores.size().
   */
  public int storeCount;
  public boolean active;
  public String expirationDate;
  public String pin;
  public String barcode;

  public GiftCardInfo() {
  }

  public String getPin() {
    return pin;
  }

  public String getCardName() {
    return cardName;
  }

  public ArrayList<StoreLocation> getStores() {
    return stores;
  }

  public String getBarcode() {
    return barcode;
  }

  public String getCardBalance() {
    return cardBalance;
  }

  public boolean isActive() {
    return active;
  }

  public void setPin(String pin) {
    this.pin = pin;
  }

  public void setCardName(String cardName) {
    this.cardName = cardName;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public void setStores(ArrayList<StoreLocation> stores) {
    this.stores = stores;
  }

  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }

  public void setCardBalance(String cardBalance) {
    this.cardBalance = cardBalance;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(cardId);
    dest.writeString(cardName);
    dest.writeString(cardType);
    dest.writeString(cardBalance);
    dest.writeString(cardCurrency);
    dest.writeString(cardDescription);
    dest.writeString(cardImageUrl);
    // A null config is written as a null marker and comes back as null from readParcelable.
    dest.writeParcelable(giftCardConfig, flags);
    // writeTypedList writes each StoreLocation through its own writeToParcel; a null list comes
    // back as null, not as an empty list.
    dest.writeTypedList(stores);
    dest.writeInt(storeCount);
    // Parcel has no boolean writer used here, so active is stored as 1 or 0 and read back as true
    // only for 1.
    dest.writeInt(active ? 1 : 0);
    dest.writeString(expirationDate);
    dest.writeString(pin);
    dest.writeString(barcode);
  }

  public static final Creator<GiftCardInfo> CREATOR = new Creator<GiftCardInfo>() {
    @Override
    public GiftCardInfo createFromParcel(Parcel source) {
      return new GiftCardInfo(source);
    }

    @Override
    public GiftCardInfo[] newArray(int size) {
      return new GiftCardInfo[size];
    }
  };

  public GiftCardInfo(Parcel in) {
    cardId = in.readString();
    cardName = in.readString();
    cardType = in.readString();
    cardBalance = in.readString();
    cardCurrency = in.readString();
    cardDescription = in.readString();
    cardImageUrl = in.readString();
    giftCardConfig = in.readParcelable(GiftCardConfig.class.getClassLoader());
    // StoreLocation.CREATOR rebuilds each element, so its field order has to match
    // StoreLocation.writeToParcel.
    stores = in.createTypedArrayList(StoreLocation.CREATOR);
    storeCount = in.readInt();
    active = in.readInt() == 1;
    expirationDate = in.readString();
    pin = in.readString();
    barcode = in.readString();
  }
}
