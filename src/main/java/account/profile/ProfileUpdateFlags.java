/*
 * Gson request body with one Boolean flag per profile part, each sent under its SerializedName
 * key. submitProfileChanges sets a flag to true only when the onboarding flow holds that part.
 */
package account.profile;

import com.google.gson.annotations.SerializedName;

public final class ProfileUpdateFlags {
    @SerializedName("Name")
    private Boolean name;
    @SerializedName("DateOfBirth")
    private Boolean dateOfBirth;
    @SerializedName("Instagram")
    private Boolean instagram;
    @SerializedName("HomePostcode")
    private Boolean homePostcode;
    @SerializedName("WorkPostcode")
    private Boolean workPostcode;

    /**
     * Every flag starts as false so that parts never set are sent as false. By default Gson omits
     * null fields, so passing null to a setter drops that key from the JSON.
     */
    public ProfileUpdateFlags() {
        this.name = false;
        this.dateOfBirth = false;
        this.instagram = false;
        this.homePostcode = false;
        this.workPostcode = false;
    }

    public final void setName(Boolean name) {
        this.name = name;
    }

    public final void setDateOfBirth(Boolean dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public final void setInstagram(Boolean instagram) {
        this.instagram = instagram;
    }

    public final void setHomePostcode(Boolean homePostcode) {
        this.homePostcode = homePostcode;
    }

    public final void setWorkPostcode(Boolean workPostcode) {
        this.workPostcode = workPostcode;
    }

}
