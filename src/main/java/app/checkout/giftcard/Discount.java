/*
 * Holds one checkout discount, either ribbons or prepaid, as plain int amounts plus a counted
 * quantity, and passes it between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must keep the same field order. On read, remainingAmount, initialCount and
 * snapshotAmount are not taken from the parcel but derived from the total, count and original
 * amount. discountType has no default, so it must be set before getDiscountType or writeToParcel
 * is called, or they throw.
 */
package app.checkout.giftcard;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Discount implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator CREATOR = new Creator();

    public int ribbons;
    public int totalAmount;
    public int remainingAmount;
    public int usedAmount;
    public int bonusAmount;
    public int originalAmount;
    public int count;

    /**
     * initialCount and snapshotAmount are only filled by the parcel constructor, as copies of
     * count and originalAmount taken at read time.
     */
    public int initialCount;
    public int snapshotAmount;

    public DiscountType discountType;

    public Discount() {
        // totalAmount is still zero here, so a Discount built with this constructor starts with
        // originalAmount 0.
        originalAmount = totalAmount;
    }

    public final int getInitialCount() {
        return initialCount;
    }

    public final int getSnapshotAmount() {
        return snapshotAmount;
    }

    public final int getRemainingAmount() {
        return remainingAmount;
    }

    public final int getBonusAmount() {
        return bonusAmount;
    }

    public final DiscountType getDiscountType() {
        if (discountType == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discountType");
        }
        return discountType;
    }

    public final int getCount() {
        return count;
    }

    public final int getOriginalAmount() {
        return originalAmount;
    }

    public final int getUsedAmount() {
        return usedAmount;
    }

    public final int getTotalAmount() {
        return totalAmount;
    }

    /**
     * Integer division rounds toward zero, so totalAmount 1000 with count 3 gives 333. A count of
     * 0 raises ArithmeticException, which is caught to return 0.
     */
    public final int getAmountPerUnit() {
        try {
            return totalAmount / count;
        } catch (ArithmeticException ex) {
            return 0;
        }
    }

    public final int getRibbons() {
        return ribbons;
    }

    public Discount(Parcel parcel) {
        this();
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        ribbons = parcel.readInt();
        totalAmount = parcel.readInt();
        // remainingAmount is not written to the parcel, so after a round trip it equals the total
        // and any earlier value is dropped.
        remainingAmount = totalAmount;
        usedAmount = parcel.readInt();
        originalAmount = parcel.readInt();
        bonusAmount = parcel.readInt();
        count = parcel.readInt();
        initialCount = count;
        snapshotAmount = originalAmount;
        // The type travels by enum name. A null string becomes an empty name, for which valueOf
        // throws IllegalArgumentException.
        String typeName = parcel.readString();
        if (typeName == null) {
            typeName = "";
        }
        setDiscountType(DiscountType.valueOf(typeName));
    }

    public final void setBonusAmount(int value) {
        bonusAmount = value;
    }

    public final void setDiscountType(DiscountType value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        discountType = value;
    }


    public final void setCount(int value) {
        count = value;
    }

    public final void setOriginalAmount(int value) {
        originalAmount = value;
    }

    public final void setUsedAmount(int value) {
        usedAmount = value;
    }

    public final void setTotalAmount(int value) {
        totalAmount = value;
    }

    public final void setRibbons(int value) {
        ribbons = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(ribbons);
        parcel.writeInt(totalAmount);
        parcel.writeInt(usedAmount);
        parcel.writeInt(originalAmount);
        parcel.writeInt(bonusAmount);
        parcel.writeInt(count);
        // getDiscountType throws when discountType was never set, so writing such a Discount fails
        // here.
        parcel.writeString(getDiscountType().name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Creator implements Parcelable.Creator<Discount> {
        public Creator() {
        }

        @Override
        public Discount createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Discount(parcel);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }

    }

    public enum DiscountType {
        RIBBONS,
        VALTERIX_PREPAID;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static DiscountType[] allDiscountTypes() {
            return new DiscountType[] {
                RIBBONS,
                VALTERIX_PREPAID,
            };
        }

        DiscountType() {
        }
    }
}
