/*
 * A Gson-mapped data holder for one user account, with each field tied to a JSON key by
 * SerializedName. Only some fields have accessors, so the rest are reached solely through JSON
 * mapping. Four fields (initialSignInProvider, latitude, longitude, roles) have neither getter nor
 * setter, and three (existingSignInProviders, otp, signInProvider) can only be written.
 * ProfileUpdater builds a fresh instance with setters from the signed-in Firebase user and passes
 * it to createUser. Numeric and flag fields use wrapper types, so they are null when the JSON
 * omits them and must be null-checked before unboxing.
 */
package account.profile;

import app.profile.edit.SocialHandles;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class UserProfile {
    /**
     * Each SerializedName string matches its field name apart from case, and "rating" alone is lower-case.
     * Keep them exactly as written.
     */
    @SerializedName("AccountCode")
    private String accountCode;
    @SerializedName("AccountCodeExtraData")
    private String accountCodeExtraData;
    @SerializedName("Addresses")
    private ArrayList<SavedAddress> addresses;
    /**
     * A Long rather than a long, so an absent key leaves it null instead of zero.
     */
    @SerializedName("AllowRatingAtNumberOfScan")
    private Long allowRatingAtNumberOfScan;
    @SerializedName("Badge")
    private Integer badge;
    @SerializedName("CurrentSignInProvider")
    private String currentSignInProvider;
    /**
     * Kept as raw text; nothing in this class parses or checks the date format.
     */
    @SerializedName("DateOfBirth")
    private String dateOfBirth;
    @SerializedName("Email")
    private String email;
    @SerializedName("ExistingSignInProviders")
    private List<String> existingSignInProviders;
    /**
     * ProfileUpdater fills this from the Firebase user's uid before sending the profile.
     */
    @SerializedName("FirebaseId")
    private String firebaseId;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("Gender")
    private String gender;
    @SerializedName("InitialSignInProvider")
    private String initialSignInProvider;
    /**
     * Latitude and longitude have no accessors and change only when Gson reads or writes the
     * object.
     */
    @SerializedName("Latitude")
    private Double latitude;
    @SerializedName("Longitude")
    private Double longitude;
    @SerializedName("Mobile")
    private String mobile;
    /**
     * Has a setter but no getter, so code outside this class can supply it but never read it back.
     */
    @SerializedName("OTP")
    private String otp;
    @SerializedName("rating")
    private Boolean rating;
    @SerializedName("Roles")
    private String roles;
    @SerializedName("Scans")
    private Long scans;
    @SerializedName("SignInProvider")
    private String signInProvider;
    @SerializedName("SocialHandles")
    private SocialHandles socialHandles;
    @SerializedName("SurName")
    private String surName;
    @SerializedName("UserId")
    private String userId;

    public final String getAccountCode() {
        return this.accountCode;
    }

    public final String getAccountCodeExtraData() {
        return this.accountCodeExtraData;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this profile.
     */
    public final ArrayList<SavedAddress> getAddresses() {
        return this.addresses;
    }

    public final Long getAllowRatingAtNumberOfScan() {
        return this.allowRatingAtNumberOfScan;
    }

    public final Integer getBadge() {
        return this.badge;
    }

    public final String getCurrentSignInProvider() {
        return this.currentSignInProvider;
    }

    public final String getDateOfBirth() {
        return this.dateOfBirth;
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getGender() {
        return this.gender;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final SocialHandles getSocialHandles() {
        return this.socialHandles;
    }

    public final String getSurName() {
        return this.surName;
    }

    public final Long getScans() {
        return this.scans;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final Boolean getRating() {
        return this.rating;
    }

    public final String getFirebaseId() {
        return this.firebaseId;
    }

    /**
     * Stores the given list reference as is, and null is accepted.
     */
    public final void setAddresses(ArrayList<SavedAddress> arrayList) {
        this.addresses = arrayList;
    }

    public final void setDateOfBirth(String str) {
        this.dateOfBirth = str;
    }

    public final void setEmail(String str) {
        this.email = str;
    }

    /**
     * No matching getter exists, so this value is only visible in the serialized JSON.
     */
    public final void setExistingSignInProviders(List<String> list) {
        this.existingSignInProviders = list;
    }

    public final void setFirebaseId(String str) {
        this.firebaseId = str;
    }

    public final void setFirstName(String str) {
        this.firstName = str;
    }

    public final void setGender(String str) {
        this.gender = str;
    }

    public final void setMobile(String str) {
        this.mobile = str;
    }

    public final void setOtp(String str) {
        this.otp = str;
    }

    public final void setSignInProvider(String str) {
        this.signInProvider = str;
    }

    public final void setSocialHandles(SocialHandles socialHandles) {
        this.socialHandles = socialHandles;
    }

    public final void setSurName(String str) {
        this.surName = str;
    }

    public final void setUserId(String str) {
        this.userId = str;
    }
}
