/*
 * Gson-mapped saved address that pairs a label with nested AddressDetails under the "Address" key.
 * The nested address may be null, and ProfileViewModel's address checks skip such entries.
 */
package account.profile;

import com.google.gson.annotations.SerializedName;

public final class SavedAddress {

    @SerializedName("AddressLabel")
    private String addressLabel;

    @SerializedName("Address")
    private AddressDetails address;

    public final AddressDetails getAddress() {
        return this.address;
    }

    public final void setAddress(AddressDetails address) {
        this.address = address;
    }

    public final void setAddressLabel(String addressLabel) {
        this.addressLabel = addressLabel;
    }
}
