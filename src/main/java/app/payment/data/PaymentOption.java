/*
 * Represents one saved payment method: its id, card number and label, balance, a maximum-use
 * amount, default and checked flags, card and payment types, a token, a service provider code and
 * a customer id. Instances move between Android components as Parcels. writeToParcel emits the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Enum fields are stored as their ordinals, with -1 standing for null.
 */
package app.payment.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.CardType;
import app.model.PaymentType;

public class PaymentOption implements Parcelable {

    public static final Creator<PaymentOption> CREATOR = new Creator<PaymentOption>() {
        public PaymentOption createFromParcel(Parcel in) {
            return new PaymentOption(in);
        }

        public PaymentOption[] newArray(int size) {
            return new PaymentOption[size];
        }
    };
    public long paymentId;
    public String cardNumber;
    public long balance;
    /**
     * maxToUse and extraFlags have no accessors here; they are set through the public fields and
     * kept across parceling.
     */
    public int maxToUse;
    public String cardLabel;
    public boolean isDefault;
    public boolean isChecked;
    public CardType cardType;
    public String ccToken;
    public PaymentType paymentType;
    public int extraFlags;
    /**
     * selectedIndex starts at -1 rather than 0. It has no getter or setter and is carried only
     * through the public field and the Parcel.
     */
    public int selectedIndex = -1;
    public int serviceProvider;
    public String paymentServiceCustomerId;


    public PaymentOption() {
    }

    public PaymentOption(Parcel in) {
        paymentId = in.readLong();
        cardNumber = in.readString();
        balance = in.readLong();
        maxToUse = in.readInt();
        cardLabel = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isDefault = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        int tmpCardType = in.readInt();
        // An ordinal of -1 restores null; any other value indexes CardType.values(), so ordinal 2,
        // for example, maps to the third constant. Both sides must therefore share the same enum
        // order, and an out-of-range value throws ArrayIndexOutOfBoundsException.
        cardType = tmpCardType == -1 ? null : CardType.values()[tmpCardType];
        ccToken = in.readString();
        int tmpPaymentType = in.readInt();
        paymentType = tmpPaymentType == -1 ? null : PaymentType.values()[tmpPaymentType];
        extraFlags = in.readInt();
        selectedIndex = in.readInt();
        serviceProvider = in.readInt();
        paymentServiceCustomerId = in.readString();
    }

    public long getBalance() {
        return balance;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public CardType getCardType() {
        return cardType;
    }

    public String getCcToken() {
        return ccToken;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public String getPaymentServiceCustomerId() {
        return paymentServiceCustomerId;
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public int getServiceProvider() {
        return serviceProvider;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public void setCcToken(String ccToken) {
        this.ccToken = ccToken;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public void setPaymentServiceCustomerId(String paymentServiceCustomerId) {
        this.paymentServiceCustomerId = paymentServiceCustomerId;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public void setServiceProvider(int serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    /**
     * Lists every field except extraFlags and selectedIndex.
     */
    @Override
    public String toString() {
        return "PaymentOption{" +
                "id=" + paymentId +
                ", cardNumber='" + cardNumber + '\'' +
                ", balance=" + balance +
                ", maxToUse=" + maxToUse +
                ", cardLabel='" + cardLabel + '\'' +
                ", isDefault=" + isDefault +
                ", isChecked=" + isChecked +
                ", cardType=" + cardType +
                ", ccToken='" + ccToken + '\'' +
                ", paymentType=" + paymentType +
                ", serviceProvider=" + serviceProvider +
                ", paymentServiceCustomerId=" + paymentServiceCustomerId +
                '}';
    }

    /**
     * The write order must mirror the Parcel constructor field by field: paymentId, cardNumber,
     * balance, maxToUse, cardLabel, isDefault, isChecked, cardType, ccToken, paymentType,
     * extraFlags, selectedIndex, serviceProvider, paymentServiceCustomerId. Any mismatch shifts
     * every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(paymentId);
        dest.writeString(cardNumber);
        dest.writeLong(balance);
        dest.writeInt(maxToUse);
        dest.writeString(cardLabel);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(cardType == null ? -1 : cardType.ordinal());
        dest.writeString(ccToken);
        dest.writeInt(paymentType == null ? -1 : paymentType.ordinal());
        dest.writeInt(extraFlags);
        dest.writeInt(selectedIndex);
        dest.writeInt(serviceProvider);
        dest.writeString(paymentServiceCustomerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
