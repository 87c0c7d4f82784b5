package account.profile;

import e.h.c.v.c_2;

/**
 * Default point values that an instance made with new keeps until its fields are otherwise
 * assigned: 500 for name, 750 for mobile and OTP, 1000 starting balance.
 */
public final class ProfileScores {
    @c_2("Name")
    private int nameScore = 500;
    @c_2("DOB")
    private int dobScore = 500;
    @c_2("Instagram")
    private int instagramScore = 500;
    @c_2("Mobile")
    private int mobileScore = 750;
    @c_2("OTP")
    private int otpScore = 750;
    @c_2("StartingBalance")
    private int startingBalance = 1000;
    @c_2("HomePostCode")
    private int homePostCodeScore = 500;
    @c_2("WorkPostCode")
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
