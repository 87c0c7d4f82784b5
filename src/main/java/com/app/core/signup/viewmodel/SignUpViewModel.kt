/*
 * Holds two trimmed text inputs and marks each valid when it is non-blank, recomputing after every
 * change whether the form is enabled (either field filled) and valid (both filled). attemptSignUp
 * checks the network, then the email, then the password. It reports only the first failure, as a
 * dialog or an error event, or else saves a profile and raises signUpEvent. saving, showDialog and
 * saveUserProfile come from ProfileViewModel.
 */
package com.app.core.signup.viewmodel

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData
import app.core.NetworkUtil
import account.profile.ProfileViewModel
import account.profile.UserProfile
import app.onboarding.OnboardingFragment

class SignUpViewModel(app: Application) : ProfileViewModel(app) {

    private val emailValid = ObservableBoolean()
    val emailErrorEvent = MutableLiveData<Boolean>()
    val firstNameHasValue = ObservableBoolean()
    private val passwordValid = ObservableBoolean()
    val passwordErrorEvent = MutableLiveData<Boolean>()
    val surNameHasValue = ObservableBoolean()
    val formValidEvent = MutableLiveData<Boolean>()
    val signUpEvent = MutableLiveData<Boolean>()
    val formEnabled = MutableLiveData<Boolean>()

    private var email: String? = null
    private var password: String? = null

    /**
     * Null or whitespace-only text gives false: "  " trims to length 0, and null falls back to 0.
     */
    private fun isNotBlank(string: String?): Boolean = string?.trim()?.length ?: 0 > 0

    fun attemptSignUp() {
        if (NetworkUtil.isNetworkAvailable()) {
            if (emailValid.get()) {
                if (passwordValid.get()) {
                    // saving is set before the save call and is not cleared here.
                    saving.value = true

                    with(OnboardingFragment.accessors) {
                        flow?.firstName = email
                        flow?.surName = password
                    }

                    saveUserProfile(UserProfile().also {
                        it.firstName = email
                        it.surName = password
                    })

                    signUpEvent.value = true
                } else {
                    passwordErrorEvent.value = true
                }
            } else {
                emailErrorEvent.value = true
            }
        } else {
            showDialog("Unable to connect", "Please check your connection and try again.")
        }
    }

    fun onEmailChanged(text: CharSequence) {
        email = text.toString().trim()
        if (isNotBlank(email)) {
            emailValid.set(true)
        } else {
            emailValid.set(false)
        }
        firstNameHasValue.set(text.toString().trim().isNotEmpty())
        // For example, email "a" with an empty password gives formEnabled true but formValidEvent
        // false.
        formEnabled.value = (emailValid.get() || passwordValid.get())
        formValidEvent.value = (emailValid.get() && passwordValid.get(
        )
             )
    }

    fun onPasswordChanged(text: CharSequence) {
        password = text.toString().trim()
        if (isNotBlank(password)) {
            passwordValid.set(true)
        } else {
            passwordValid.set(false)
        }
        surNameHasValue.set(text.toString().trim().isNotEmpty())

        // Both events are re-evaluated after each keystroke, so they always reflect the latest
        // pair of inputs.
        formEnabled.value = (emailValid.get() || passwordValid.get())
        formValidEvent.value = (emailValid.get() && passwordValid.get(
        )
             )
    }
}
