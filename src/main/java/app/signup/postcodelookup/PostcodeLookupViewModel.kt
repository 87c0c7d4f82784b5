/*
 * Checks a typed postcode and, on submit, stores it as an office address, merging it into the
 * addresses already held by the shared onboarding flow. onTextChanged keeps the trimmed text and
 * sets postcodeValid at once. Submit needs both a network connection and that flag set to true;
 * otherwise it shows a dialog or a message. The flow keeps the merged list, while the saved
 * UserProfile carries only the new office address. updateUserProfile runs first, followed by
 * submitProfileChanges.
 */
package app.signup.postcodelookup

import android.app.Application
import app.core.NetworkUtil
import account.profile.AddressDetails
import account.profile.ProfileViewModel
import account.profile.SavedAddress
import account.profile.UserProfile
import app.onboarding.OnboardingFragment
import app.util.StringConstants
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData

class PostcodeLookupViewModel(app: Application): ProfileViewModel(app) {
    private var postcode: String? = null
    val postcodeText = MutableLiveData<String>()
    val postcodeValid = MutableLiveData<Boolean>()
    val buttonEnabled = ObservableBoolean(false)
    private val loading4 = MutableLiveData<Boolean>()
    val loading: MutableLiveData<Boolean>
        get() {
            return loading4
        }

    fun submit() {
        if(NetworkUtil.isNetworkAvailable()) {
            if(postcodeValid.value == true){
                saving.postValue(true)
                loading4.postValue(true)
                val addressType = StringConstants.officeLabel
                val address = AddressDetails()
                address.postCode = postcode
                address.addressType = addressType
                val sAddress = SavedAddress()
                sAddress.setAddressLabel(addressType)
                sAddress.address = address
                val addressList = ArrayList<SavedAddress>()
                addressList.add(sAddress)
                val profile = OnboardingFragment.flow
                // Append to the addresses already collected, if any
                if(profile?.addresses != null){
                    val adds = OnboardingFragment.flow?.addresses
                    // Drops any earlier entry of the office type, so repeated submits leave
                    // exactly one office address; entries of other types, such as home, stay.
                    adds?.removeAll { it.address?.addressType == addressType }
                    adds?.add(sAddress)
                    OnboardingFragment.flow?.addresses = adds
                }else{
                    // When the flow has no list yet, the new one-item list becomes its list.
                    OnboardingFragment.flow?.addresses = addressList
                }
                val userProfile = UserProfile()
                // Uses addressList, not the merged list, so this update contains only the office
                // address.
                userProfile.addresses = addressList
                updateUserProfile(userProfile)
                submitProfileChanges()
            }else{
                showMessage("Please enter a valid postcode.")
            }
        }else{
            showDialog("Unable to connect",
                "Please check your connection and try again.")
        }
    }

    fun onTextChanged(edited: CharSequence) {
        postcode = edited.toString().trim()
        postcodeText.postValue(postcode)
        postcodeValid.setValue(isValidPostcode(postcode))
        buttonEnabled.set(edited.toString().trim().isNotEmpty())
    }

    // Four characters, and not all zeros
    private fun isValidPostcode(text: String?) : Boolean{
        // Length is checked after trimming, so " 1234 " passes while "123" and "0000" fail.
        return (text?.trim()?.length ?: 0) == 4 && (text?.trim() ?: "") != "0000"
    }

}
