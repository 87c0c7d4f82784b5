/*
 * Holds a fee description for a payment: title and subtitle, a fixed fee, a percentage fee, a
 * price-range text, two hide-when-zero flags, a payment method and a total. Instances are built
 * only from a Parcel, either directly or via CREATOR, and writeToParcel writes the fields in the
 * same order the constructor reads them.
 */
package app.payment.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.PaymentMethod;

public class TransactionCharges implements Parcelable {

    public long chargeId;
    public String title;
    public String subTitle;
    public float fixedFees;
    public float percentageFees;
    public String priceRangeFees;
    public boolean hideAmountIfTCZero;
    public boolean hidePanelIfTCZero;
    public PaymentMethod transactionType;
    public double totalCharges;

    /**
     * This is the only constructor, so an instance cannot be created here without a Parcel.
     */
    public TransactionCharges(Parcel in) {
        chargeId = in.readLong();
        title = in.readString();
        subTitle = in.readString();
        fixedFees = in.readFloat();
        percentageFees = in.readFloat();
        priceRangeFees = in.readString();
        hideAmountIfTCZero = in.readByte() != 0;
        hidePanelIfTCZero = in.readByte() != 0;
        int tmpTransactionType = in.readInt();
        // transactionType uses the same scheme as writeToParcel: -1 means null, and any other
        // value indexes PaymentMethod.values(), so both sides need the same enum order.
        transactionType = tmpTransactionType == -1 ? null : PaymentMethod.values()[tmpTransactionType];
        totalCharges = in.readDouble();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "TransactionCharges{" +
                "id=" + chargeId +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", fixedFees=" + fixedFees +
                ", percentageFees=" + percentageFees +
                ", priceRangeFees='" + priceRangeFees + '\'' +
                ", hideAmountIfTCZero=" + hideAmountIfTCZero +
                ", hidePanelIfTCZero=" + hidePanelIfTCZero +
                ", transactionType=" + transactionType +
                ", totalCharges=" + totalCharges +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order chargeId, title, subTitle, fixedFees, percentageFees, priceRangeFees, the two
     * flags as bytes, the transactionType ordinal, then totalCharges must match the constructor
     * exactly. Each float and the double is written at its own width, so reading one with the
     * wrong type misreads every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(chargeId);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeFloat(fixedFees);
        dest.writeFloat(percentageFees);
        dest.writeString(priceRangeFees);
        dest.writeByte((byte) (hideAmountIfTCZero ? 1 : 0));
        dest.writeByte((byte) (hidePanelIfTCZero ? 1 : 0));
        dest.writeInt(transactionType == null ? -1 : transactionType.ordinal());
        dest.writeDouble(totalCharges);
    }

    public static final Parcelable.Creator<TransactionCharges> CREATOR = new Parcelable.Creator<TransactionCharges>() {
        public TransactionCharges createFromParcel(Parcel in) {
            return new TransactionCharges(in);
        }

        public TransactionCharges[] newArray(int size) {
            return new TransactionCharges[size];
        }
    };
}
