/*
 * Carries a member's loyalty tier, point and pending-point balances, expiry day count and member
 * id, and moves them across Android Parcels. writeToParcel and the Parcel constructor use the same
 * five-field order, which CREATOR relies on when rebuilding an instance.
 */
package app.giftcard.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoyaltyInfo implements Parcelable {
    public String tierName;
    public int points;
    public int pendingPoints;
    public int expiryDays;
    public String memberId;

    public int getPoints() {
        return points;
    }

    public int getPendingPoints() {
        return pendingPoints;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setExpiryDays(int expiryDays) {
        this.expiryDays = expiryDays;
    }

    public void setPendingPoints(int pendingPoints) {
        this.pendingPoints = pendingPoints;
    }

    public void setTierName(String tierName) {
        this.tierName = tierName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tierName);
        dest.writeInt(points);
        dest.writeInt(pendingPoints);
        dest.writeInt(expiryDays);
        dest.writeString(memberId);
    }

    public LoyaltyInfo(Parcel in) {
        tierName = in.readString();
        points = in.readInt();
        pendingPoints = in.readInt();
        expiryDays = in.readInt();
        memberId = in.readString();
    }

    /**
     * The Strings stay null and the ints zero until the setters run.
     */
    public LoyaltyInfo() {

    }

    public static final Parcelable.Creator<LoyaltyInfo> CREATOR = new Parcelable.Creator<LoyaltyInfo>() {
        public LoyaltyInfo createFromParcel(Parcel in) {
            return new LoyaltyInfo(in);
        }

        @Override
        public LoyaltyInfo[] newArray(int size) {
            return new LoyaltyInfo[size];
        }
    };
}
