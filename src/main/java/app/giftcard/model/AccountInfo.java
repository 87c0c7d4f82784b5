/*
 * Mutable holder for one user's account profile: identity, name and contact text, loyalty counters
 * and a preferences object. Every field is public and also reachable through plain accessors that
 * copy values in and out without checks. Callers may use either path, and both see the same state.
 */
package app.giftcard.model;

public class AccountInfo {

    public String email;

    /**
     * Boxed Long, so it can be null when no user id has been set, unlike the int counters below,
     * which default to 0.
     */
    public Long userId;

    public String firstName;

    public String lastName;

    public String zipCode;

    /**
     * No range is enforced; setLoyaltyPoints stores negative or very large values exactly as
     * given.
     */
    public int loyaltyPoints;

    public int level;

    /**
     * Defaults to false until setVerified or a direct assignment changes it.
     */
    public boolean verified;

    public int visits;

    public String nickname;

    public String address;

    public String phone;

    public String membershipNumber;

    public String avatarUrl;

    /**
     * setPreferences stores the reference it is given, not a copy, so later changes made through
     * that object show up here too.
     */
    public Card preferences;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getVisits() {
        return visits;
    }

    public String getFirstName() {
        return firstName;
    }

    public Long getUserId() {
        return userId;
    }

    public String getLastName() {
        return lastName;
    }

    public int getLevel() {
        return level;
    }

    public Card getPreferences() {
        return preferences;
    }

    public int getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public String getPhone() {
        return phone;
    }

    public String getZipCode() {
        return zipCode;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setPreferences(Card preferences) {
        this.preferences = preferences;
    }

    public void setLoyaltyPoints(int loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
