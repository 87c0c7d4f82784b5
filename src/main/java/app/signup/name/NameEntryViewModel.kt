package app.signup.name

import android.app.Application
import app.core.NetworkUtil
import app.profile.edit.SocialHandles
import account.profile.ProfileViewModel
import account.profile.UserProfile
import app.onboarding.OnboardingFragment
import c.l.i_2
import c.p.p

class NameEntryViewModel(app: Application): ProfileViewModel(app) {
    private var text: String? = null
    val valid = p<Boolean>()
    val hasText = i_2(false)
    val enabled = i_2(false)
    val error = p<Boolean>()
    private val loading3 = p<Boolean>()
    val loading: p<Boolean>
        get() {
            return loading3
        }

    fun submit() {
        if(NetworkUtil.isNetworkAvailable()) {
            // A null value, meaning nothing has been typed yet, takes the error branch, as false
            // does.
            if(valid.e() == true){
                saving.j(true)
                loading3.j(true)
                val social = SocialHandles()
                social.instagramName = text
                // The trimmed handle is kept on the onboarding flow.
                OnboardingFragment.flow?.socialHandles = social
                val userProfile = UserProfile()
                userProfile.socialHandles
                saveUserProfile(userProfile)
            }else{
                error.j(true)
            }
        }else{
            showDialog("Unable to connect",
                "Please check your connection and try again.")
        }
    }

    fun onTextChanged(edited: CharSequence) {
        text = edited.toString().trim()
        // Whitespace-only input is already empty after the trim above, so it is invalid.
        if (hasContent(text)) {
            valid.j(true)
        } else {
            valid.j(false)
        }
        // Uses the same rule as valid: the enabled state and the validity always match here.
        enabled.k(edited.toString().trim().length > 0)
    }

    fun hasContent(text: String?): Boolean {
        return (text?.trim()?.length ?: 0) > 0
    }
}
