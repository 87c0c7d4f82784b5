/*
 * Holds eight integer values that Gson maps from the JSON keys named in each SerializedName
 * annotation. Each field has a default that stays in place when its key is absent, because Gson
 * builds the object through the implicit no-argument constructor. The values are read-only from
 * outside, since only getters are exposed.
 */
package account.profile;

import com.google.gson.annotations.SerializedName;

public final class ProfileScores {
    @SerializedName("Name")
    private int nameScore = 500;
    @SerializedName("DOB")
    private int dobScore = 500;
    @SerializedName("Instagram")
    private int instagramScore = 500;
    @SerializedName("Mobile")
    private int mobileScore = 750;
    @SerializedName("OTP")
    private int otpScore = 750;
    @SerializedName("StartingBalance")
    private int startingBalance = 1000;
    @SerializedName("HomePostCode")
    private int homePostCodeScore = 500;
    @SerializedName("WorkPostCode")
    private int workPostCodeScore = 500;

    public final int getDobScore() {
        return this.dobScore;
    }

    public final int getHomePostCodeScore() {
        return this.homePostCodeScore;
    }

    public final int getInstagramScore() {
        return this.instagramScore;
    }

    public final int getMobileScore() {
        return this.mobileScore;
    }

    public final int getNameScore() {
        return this.nameScore;
    }

    public final int getOtpScore() {
        return this.otpScore;
    }

    public final int getStartingBalance() {
        return this.startingBalance;
    }

    public final int getWorkPostCodeScore() {
        return this.workPostCodeScore;
    }
}
