/*
 * Holds seven double values and carries them across Android Parcel boundaries. Values are set
 * through plain setters and written to a Parcel by writeToParcel in a fixed field order. The
 * CREATOR rebuilds an instance by calling the Parcel constructor, which reads that same order
 * back.
 */
package app.reward.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Metrics implements Parcelable {
    /**
     * Android finds this field by name when it unparcels the type. The null argument only selects
     * the marker constructor, which delegates to the no-argument one.
     */
    public static final MetricsCreator CREATOR = new MetricsCreator(null);
    /**
     * All seven fields default to 0.0, so a Metrics with nothing set still writes seven zeros to
     * the parcel.
     */
    public double amountA;
    public double amountB;
    public double amountC;
    public double offsetX;
    public double offsetY;
    public double weightO;
    public double weightP;

    public Metrics() {
    }

    public final double getOffsetY() {
        return this.offsetY;
    }

    public final double getOffsetX() {
        return this.offsetX;
    }

    public final double getAmountA() {
        return this.amountA;
    }

    public final double getAmountB() {
        return this.amountB;
    }

    public final double getAmountC() {
        return this.amountC;
    }

    public final double getWeightP() {
        return this.weightP;
    }

    public final double getWeightO() {
        return this.weightO;
    }

    public final void setOffsetY(double value) {
        this.offsetY = value;
    }

    public final void setOffsetX(double value) {
        this.offsetX = value;
    }

    public final void setAmountA(double value) {
        this.amountA = value;
    }

    public final void setAmountB(double value) {
        this.amountB = value;
    }

    public final void setAmountC(double value) {
        this.amountC = value;
    }

    public final void setWeightP(double value) {
        this.weightP = value;
    }

    public final void setWeightO(double value) {
        this.weightO = value;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws when parcel is null. The write order amountA, amountB, amountC, offsetX, offsetY,
        // weightO, weightP is the wire format, and the Parcel constructor must read in exactly
        // this order or values land in the wrong fields.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeDouble(this.amountA);
        parcel.writeDouble(this.amountB);
        parcel.writeDouble(this.amountC);
        parcel.writeDouble(this.offsetX);
        parcel.writeDouble(this.offsetY);
        parcel.writeDouble(this.weightO);
        parcel.writeDouble(this.weightP);
    }

    public static final class MetricsCreator implements Parcelable.Creator<Metrics> {
        public MetricsCreator() {
        }

        public MetricsCreator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public Metrics createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Metrics(parcel);
        }

        @Override
        public Metrics[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator expects.
            return new Metrics[size];
        }
    }

    public Metrics(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // Reads mirror writeToParcel one to one, so a new field has to be added at the same
        // position in both methods.
        this.amountA = parcel.readDouble();
        this.amountB = parcel.readDouble();
        this.amountC = parcel.readDouble();
        this.offsetX = parcel.readDouble();
        this.offsetY = parcel.readDouble();
        this.weightO = parcel.readDouble();
        this.weightP = parcel.readDouble();
    }
}
