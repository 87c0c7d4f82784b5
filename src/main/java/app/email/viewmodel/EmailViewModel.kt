/*
 * Holds an email entered during sign-up, checks it on each change and submits it to the user
 * service. onEmailChanged stores the trimmed text and sets emailValid, and onSubmit checks
 * connectivity and that flag before calling submitEmail. submitEmail sends a UserProfile with the
 * email and the current sign-in provider ids. A 200 reply chains into fetchAccount, which reloads
 * the account, stores its body through PreferencesStore.setPushToken, loads the session and posts
 * requestSucceeded. Error replies and network failures set requestFailed, clear the inherited
 * loading flag and show a dialog.
 */
package app.email.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.network.auth.AuthInterceptor
import app.network.auth.api.UserApi
import app.profile.edit.InputValidator
import app.parse.ErrorMessageParser
import app.core.NetworkUtil
import app.util.PreferencesStore
import account.profile.SignUpViewModel
import account.profile.UserProfile
import com.google.firebase.auth.FirebaseAuth
import com.valterix.valterix.ValterixApplication
import common.Logger
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmailViewModel(application: Application) : SignUpViewModel(application) {
    private val emailValidator = InputValidator()
    val errorParser = ErrorMessageParser()
    val emailValid = MutableLiveData<Boolean>()
    var requestInProgress = MutableLiveData<Boolean>()
    var requestSucceeded = MutableLiveData<Boolean>()
    var requestFailed = MutableLiveData<Boolean>()
    /**
     * Trimmed text from the last onEmailChanged call, which onSubmit sends instead of the raw
     * input.
     */
    var email: String = ""


    fun onEmailChanged(charSequence: CharSequence) {
        email = charSequence.toString().trim()
        val errorMsg = emailValidator.validateEmail(email)
        // validateEmail returns a message, and only a blank message counts as a valid address.
        if (errorMsg.equals("", ignoreCase = true)) {
            emailValid.value = true
        } else {
            emailValid.value = false
        }
    }


    fun onSubmit() {
        if (NetworkUtil.isNetworkAvailable()) {
            // emailValid stays null until the first change event, so submitting before any typing
            // shows the error dialog.
            if (emailValid.value == true) {
                requestInProgress.value = true
                // loading stays true through both requests and is cleared by whichever callback
                // ends the chain.
                loading.setValue(true)
                submitEmail(email)
            } else {
                showDialog("Error", "Please enter valid email")
            }
        } else {
            showDialog("Unable to connect", "Please check your connection and try again.")
        }
    }

    fun fetchAccount() {
        val userApi = AuthInterceptor.Companion.getUsersService().create(UserApi::class.java)
        val call = userApi.user
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // Cleared here for every response, which completes the success path of
                // submitEmail, because that path leaves loading on.
                loading.value = false
                if (response.isSuccessful()) {
                    val data = response.body()
                    // A successful reply with no body changes neither requestSucceeded nor
                    // requestFailed.
                    if (data != null) {
                        PreferencesStore.setPushToken(data.string())
                        ValterixApplication.loadUserSession()
                        requestSucceeded.postValue(true)
                    }
                } else {
                    requestFailed.value = true
                    var data = response.errorBody()
                    // The status code and the error body text are turned into the dialog message.
                    var s = ErrorMessageParser().getStatusErrorMessage(response.code(), data?.string())
                    showDialog("Error", s)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                requestFailed.value = true
                Logger.log("~onFailure", t.message)
                loading.value = false
                showDialog("Error", "Network communication error.")
            }
        })
    }

    fun submitEmail(text: String) {
        val userProfile = UserProfile()
        userProfile.setEmail(text)
        // The providers already linked to the signed-in Firebase user are sent along with the new
        // email.
        userProfile.setExistingSignInProviders(getProviderIds(FirebaseAuth.getInstance().currentUser))
        val userApi = AuthInterceptor.Companion.getUsersService().create(UserApi::class.java)
        val call = userApi.updateUser(userProfile)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // Only status 200 continues, so another success code such as 204 takes the error
                // branch.
                if (response.isSuccessful && response.code() == 200) {
                    fetchAccount()
                } else {
                    requestFailed.setValue(true)
                    var s = errorParser.getStatusErrorMessage(response.code(), response.errorBody()?.string())
                    showDialog("Error", s)
                    loading.value = false
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                requestFailed.value = true
                Logger.log("~onFailure", t.message)
                loading.value = false
                showDialog("Error", "Network communication error.")
            }
        })

    }
}
