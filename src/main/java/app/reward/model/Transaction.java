/*
 * Holds one pending-transaction request and carries it between Android components as a Parcelable.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them: three
 * strings, two ints, five doubles, the label, the enabled byte, both Metrics objects and finally
 * the type. PendingTransactionsPresenter sorts requests by type and provider, and reads the
 * limits, the enabled flag, the label and primaryRequest when deciding what to send.
 */
package app.reward.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class Transaction implements Parcelable {
    public static final Companion companion = new Companion(null);
    /**
     * Android finds this static field by name when rebuilding a Transaction from a Parcel;
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            return new Transaction(source);
        }

        @Override
        public Transaction[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new Transaction[size];
        }
    };
    public String accountId;
    public double baseValue;
    /**
     * PendingTransactionsPresenter creates the reward-prepaid transaction only while this is
     * false.
     */
    public boolean enabled;
    public double extraValue;
    public String label;
    public double lowerLimit;
    public String provider;
    public int quantity;
    public String reference;
    public int ribbonBalance;
    public double spareValue;
    /**
     * Values 1, 2 and 3 pick the ribbons, reward-prepaid and bprepaid flows in
     * PendingTransactionsPresenter; other values are ignored there.
     */
    public int type;
    public double upperLimit;
    public Metrics primaryRequest;
    public Metrics secondaryRequest;

    public Transaction() {
    }

    /**
     * Any change to the read order here must match writeToParcel, otherwise each value lands in
     * the wrong field.
     */
    public Transaction(Parcel in) {
        Intrinsics.checkNotNullParameter(in, "in");
        this.reference = in.readString();
        this.accountId = in.readString();
        this.provider = in.readString();
        this.quantity = in.readInt();
        this.ribbonBalance = in.readInt();
        this.baseValue = in.readDouble();
        this.extraValue = in.readDouble();
        this.lowerLimit = in.readDouble();
        this.upperLimit = in.readDouble();
        this.spareValue = in.readDouble();
        this.label = in.readString();
        byte tmpEnabled = in.readByte();
        // Only a byte of 1 means true, which matches the 1 or 0 that writeToParcel writes.
        this.enabled = tmpEnabled == 1;
        // The Metrics class loader is passed so the nested Parcelable can be instantiated while
        // reading.
        this.primaryRequest = in.readParcelable(Metrics.class.getClassLoader());
        this.secondaryRequest = in.readParcelable(Metrics.class.getClassLoader());
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    public final void setSecondaryRequest(Metrics value) {
        this.secondaryRequest = value;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getRibbonBalance() {
        return this.ribbonBalance;
    }

    public final Metrics getPrimaryRequest() {
        return this.primaryRequest;
    }

    public final int getQuantity() {
        return this.quantity;
    }

    public final String getReference() {
        return this.reference;
    }

    public final double getBaseValue() {
        return this.baseValue;
    }

    public final double getLowerLimit() {
        return this.lowerLimit;
    }

    public final double getUpperLimit() {
        return this.upperLimit;
    }

    public final double getExtraValue() {
        return this.extraValue;
    }

    public final int getType() {
        return this.type;
    }

    public final String getAccountId() {
        return this.accountId;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final Metrics getSecondaryRequest() {
        return this.secondaryRequest;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setLabel(String value) {
        this.label = value;
    }

    public final void setRibbonBalance(int value) {
        this.ribbonBalance = value;
    }

    public final void setPrimaryRequest(Metrics value) {
        this.primaryRequest = value;
    }

    public final void setQuantity(int value) {
        this.quantity = value;
    }

    public final void setReference(String value) {
        this.reference = value;
    }

    public final void setLowerLimit(double value) {
        this.lowerLimit = value;
    }

    public final void setUpperLimit(double value) {
        this.upperLimit = value;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(this.reference);
        dest.writeString(this.accountId);
        dest.writeString(this.provider);
        dest.writeInt(this.quantity);
        dest.writeInt(this.ribbonBalance);
        dest.writeDouble(this.baseValue);
        dest.writeDouble(this.extraValue);
        dest.writeDouble(this.lowerLimit);
        dest.writeDouble(this.upperLimit);
        dest.writeDouble(this.spareValue);
        dest.writeString(this.label);
        // Written as a byte, 1 for true and 0 for false, because the Parcel constructor reads a
        // byte at this position.
        dest.writeByte(this.enabled ? (byte)1 : (byte)0);
        dest.writeParcelable(this.primaryRequest, flags);
        dest.writeParcelable(this.secondaryRequest, flags);
        // type is written last, and the Parcel constructor reads it last, after both Metrics
        // objects.
        dest.writeInt(this.type);
    }

    public final void setAccountId(String value) {
        this.accountId = value;
    }

    public final void setProvider(String value) {
        this.provider = value;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
