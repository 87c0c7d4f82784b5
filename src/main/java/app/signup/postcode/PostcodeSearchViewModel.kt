/*
 * Checks a typed postcode and, on submit, saves it as the single home address. onTextChanged keeps
 * the trimmed text, mirrors it to postcodeText and sets postcodeValid at once, so submit sees the
 * latest result. The button enables for any non-blank text, so an invalid postcode can still reach
 * submit, which then shows a message. Submit replaces the shared onboarding flow's address list
 * with a one-item list and sends that same list through updateUserProfile.
 */
package app.signup.postcode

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

class PostcodeSearchViewModel(app: Application): ProfileViewModel(app) {
    private var postcode: String? = null
    val postcodeText = MutableLiveData<String>()
    val postcodeValid = MutableLiveData<Boolean>()
    val buttonEnabled = ObservableBoolean(false)
    val error = MutableLiveData<Boolean>()
    private val loading2 = MutableLiveData<Boolean>()
    val loading: MutableLiveData<Boolean>
        get() {
            return loading2
        }

    fun submit() {
        if(NetworkUtil.isNetworkAvailable()) {
            if(postcodeValid.value == true){
                saving.postValue(true)
                loading2.postValue(true)
                val addressType = StringConstants.homeLabel
                val address = AddressDetails()
                address.postCode = postcode
                address.addressType = addressType
                val sAddress = SavedAddress()
                sAddress.setAddressLabel(addressType)
                sAddress.address = address
                val addressList = ArrayList<SavedAddress>()
                addressList.add(sAddress)
                val profile = OnboardingFragment.flow
                // Assigning here overwrites any addresses already held by the flow; if flow is
                // null, nothing is stored there.
                profile?.addresses = addressList
                val userProfile = UserProfile()
                userProfile.addresses = addressList
                updateUserProfile(userProfile)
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
        // setValue, unlike postValue, updates immediately on the calling thread, which must be the
        // main thread.
        postcodeValid.setValue(isValidPostcode(postcode))
        buttonEnabled.set(edited.toString().trim().isNotEmpty())
    }

    // Four characters, and not all zeros
    private fun isValidPostcode(text: String?) : Boolean{
        // Example: "12 34" has five characters and fails; " 0000 " trims to "0000" and fails;
        // "2000" passes.
        return (text?.trim()?.length ?: 0) == 4 && (text?.trim() ?: "") != "0000"
    }

}
