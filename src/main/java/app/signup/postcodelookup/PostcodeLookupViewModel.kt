package app.signup.postcodelookup

import android.app.Application
import app.core.NetworkUtil
import account.profile.AddressDetails
import account.profile.ProfileViewModel
import account.profile.SavedAddress
import account.profile.UserProfile
import app.onboarding.OnboardingFragment
import app.util.StringConstants
import c.l.i_2
import c.p.p

/**
 * Same postcode rule as the home screen, but saves an office address and adds it to any addresses
 * the flow already holds.
 */
class PostcodeLookupViewModel(app: Application): ProfileViewModel(app) {
    private var postcode: String? = null
    val postcodeText = p<String>()
    val postcodeValid = p<Boolean>()
    val buttonEnabled = i_2(false)
    private val loading4 = p<Boolean>()
    val loading: p<Boolean>
        get() {
            return loading4
        }

    fun submit() {
        if(NetworkUtil.isNetworkAvailable()) {
            if(postcodeValid.e() == true){
                saving.j(true)
                loading4.j(true)
                val addressType = StringConstants.officeLabel
                val address = AddressDetails()
                address.postCode = postcode
                address.addressType = addressType
                val sAddress = SavedAddress()
                sAddress.addressLabel = addressType
                sAddress.address = address
                val addressList = ArrayList<SavedAddress>()
                addressList.add(sAddress)
                val profile = OnboardingFragment.flow
                // Append to the addresses already collected, if any
                if(profile?.addresses != null){
                    val adds = OnboardingFragment.flow?.addresses
                    // The flow's list is changed in place, so its type must allow add. The home
                    // address set earlier stays first.
                    adds?.add(sAddress)
                    OnboardingFragment.flow?.addresses = adds
                }else{
                    OnboardingFragment.flow?.addresses = addressList
                }
                val userProfile = UserProfile()
                // The profile sent carries only the office address, not the whole list held on the
                // flow.
                userProfile.addresses = addressList
                updateUserProfile(userProfile)
                // Unlike the home postcode screen, this one also calls submitProfileChanges after
                // updating.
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
        postcodeText.j(postcode)
        postcodeValid.l(isValidPostcode(postcode))
        buttonEnabled.k(edited.toString().trim().isNotEmpty())
    }

    // Four characters, and not all zeros
    private fun isValidPostcode(text: String?) : Boolean{
        // Both checks use the trimmed text. "4000" passes, "400" and "0000" fail, and null fails.
        return (text?.trim()?.length ?: 0) == 4 && (text?.trim() ?: "") != "0000"
    }

}
