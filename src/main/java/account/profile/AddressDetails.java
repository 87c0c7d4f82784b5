/*
 * Gson-mapped address record: each private field is read from or written to the JSON key named in
 * its SerializedName annotation. Only the address type and post code have accessors, and
 * ProfileViewModel reads these when it checks saved addresses.
 */
package account.profile;

import com.google.gson.annotations.SerializedName;

public final class AddressDetails {

    @SerializedName("PostCode")
    private String postCode;

    @SerializedName("State")
    private String state;

    @SerializedName("Street")
    private String street;

    @SerializedName("UnitNumber")
    private String unitNumber;

    @SerializedName("Suburb")
    private String suburb;

    @SerializedName("AddressType")
    private String addressType;

    public final String getAddressType() {
        return this.addressType;
    }

    public final String getPostCode() {
        return this.postCode;
    }

    public final void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public final void setPostCode(String postCode) {
        this.postCode = postCode;
    }

}
