/*
 * Validates a typed handle and, on submit, saves it as the Instagram name in the profile's social
 * handles. onTextChanged stores the trimmed text and sets the valid flag. Submit reads that flag,
 * so before any text change it is null and submit posts an error instead of saving.
 */
package app.signup.name

import android.app.Application
import app.core.NetworkUtil
import app.profile.edit.SocialHandles
import account.profile.ProfileViewModel
import account.profile.UserProfile
import app.onboarding.OnboardingFragment
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData

class NameEntryViewModel(app: Application): ProfileViewModel(app) {
    private var text: String? = null
    val valid = MutableLiveData<Boolean>()
    val hasText = ObservableBoolean(false)
    val enabled = ObservableBoolean(false)
    val error = MutableLiveData<Boolean>()
    private val loading3 = MutableLiveData<Boolean>()
    /**
     * Returns the same private instance, so the screen observes the LiveData that submit posts to.
     */
    val loading: MutableLiveData<Boolean>
        get() {
            return loading3
        }

    fun submit() {
        if(NetworkUtil.isNetworkAvailable()) {
            if(valid.value == true){
                // saving is inherited from ProfileViewModel; both flags are posted before the save
                // starts.
                saving.postValue(true)
                loading3.postValue(true)
                val social = SocialHandles()
                social.instagramName = text
                // The same SocialHandles object goes into the shared onboarding flow and into the
                // profile that is saved.
                OnboardingFragment.flow?.socialHandles = social
                val userProfile = UserProfile()
                userProfile.socialHandles = social
                saveUserProfile(userProfile)
            }else{
                error.postValue(true)
            }
        }else{
            showDialog("Unable to connect",
                "Please check your connection and try again.")
        }
    }

    fun onTextChanged(edited: CharSequence) {
        // Stored trimmed, so "  ab " is kept as "ab".
        text = edited.toString().trim()
        if (hasContent(text)) {
            valid.postValue(true)
        } else {
            valid.postValue(false)
        }
        enabled.set(edited.toString().trim().length > 0)
    }

    fun hasContent(text: String?): Boolean {
        // Null counts as length 0, so null, "" and "   " all give false.
        return (text?.trim()?.length ?: 0) > 0
    }
}
