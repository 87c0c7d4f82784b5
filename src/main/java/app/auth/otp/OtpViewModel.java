/*
 * Drives sign-in by phone number and one-time code: sendOtp posts the number, and verifyOtp posts
 * the number with the code. When verification succeeds, verifyOtp chains into logInUser, which
 * fetches the user record. Each request uses a UserApi created from AuthInterceptor's users
 * service and runs through enqueue, so every result arrives in a callback. Results reach the UI
 * only through the LiveData flags below and the inherited loading flag and showDialog. For every
 * non-success response, the status code and error body go to ErrorMessageParser for the dialog
 * text.
 */
package app.auth.otp;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.ValterixApplication;

import common.Logger;
import account.profile.SignUpViewModel;
import account.profile.UserProfile;
import app.parse.ErrorMessageParser;
import app.network.auth.AuthInterceptor;
import app.network.auth.api.UserApi;
import app.net.api.ApiClient;
import app.util.PreferencesStore;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

public class OtpViewModel  extends SignUpViewModel {

    /**
     * Flags the UI observes. In this class each one is only ever set to true and never reset.
     * phoneSent and phoneError belong to sendOtp, loginSuccess to logInUser, and otpError is
     * shared by verifyOtp and logInUser.
     */
    public MutableLiveData<Boolean> phoneSent = new MutableLiveData<Boolean>();
    public MutableLiveData<Boolean> loginSuccess = new MutableLiveData<Boolean>();
    public MutableLiveData<Boolean> phoneError = new MutableLiveData<Boolean>();
    public MutableLiveData<Boolean> otpError = new MutableLiveData<Boolean>();


    public OtpViewModel(Application application) {
        super(application);
    }

    public final MutableLiveData<Boolean> getLoginSuccess() {
        return loginSuccess;
    }

    public final MutableLiveData<Boolean> getPhoneError() {
        return phoneError;
    }

    /**
     * This is the second step after a verified code. On a successful response with a body, the raw
     * body text is stored with PreferencesStore.setPushToken and the session is loaded; only then
     * is loginSuccess set, so its observers run after both. A successful response with a null body
     * sets no flag and shows no dialog.
     */
    public final void logInUser() {
        UserApi userApi = AuthInterceptor.Companion.getUsersService().create(UserApi.class);
        userApi.getUser().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                Logger.error("~onFailure",t.getMessage());
                getOtpError().postValue(true);
                loading.postValue(false);
                showDialog("Error","Network communication error.");

            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                           Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Cleared before the status check, so every HTTP response ends the loading state.
                // On the success path verifyOtp leaves loading set until this point.
                loading.postValue(Boolean.valueOf(false));
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        String jsonString = null;
                        try {
                            // ResponseBody.string reads the whole body and can be read only once.
                            // An IOException while reading is rethrown unchanged through
                            // rethrowUnchecked.
                            jsonString = responseBody.string();
                            PreferencesStore.setPushToken(jsonString);
                            ValterixApplication.loadUserSession();
                            // setValue, unlike the postValue calls, updates at once and must run
                            // on the main thread. Retrofit on Android delivers enqueue callbacks
                            // there by default.
                            getLoginSuccess().setValue(Boolean.valueOf(true));
                        } catch (IOException e) {
                            throw rethrowUnchecked(e);
                        }

                    }
                }
                else
                {
                    // Any non-2xx status lands here. The error body is read as text, or null when
                    // there is none, and ErrorMessageParser turns the code and that text into the
                    // message.
                    getOtpError().postValue(Boolean.valueOf(true));
                    ErrorMessageParser errorMessageParser = new ErrorMessageParser();
                    int code = response.code();
                    ResponseBody errBody = response.errorBody();
                    String errorResponseBody = null;
                    try {
                        errorResponseBody = errBody != null ? errBody.string() : null;
                    } catch (IOException e) {
                        throw rethrowUnchecked(e);
                    }
                    String errorMessage = errorMessageParser.getStatusErrorMessage(code, errorResponseBody);
                    showDialog("Error", errorMessage);

                }
            }
        });
    }

    public final MutableLiveData<Boolean> getOtpError() {
        return otpError;
    }

    public final MutableLiveData<Boolean> getPhoneSent() {
        return phoneSent;
    }

    /**
     * Returns the six characters at indices 4 through 9; for example "abcd123456ef" gives
     * "123456". Input shorter than 10 characters throws StringIndexOutOfBoundsException.
     */
    public final String extractOtpCode(String otp) {
        String s =   otp.substring(4, 10);
        Intrinsics.checkNotNullExpressionValue(s, "(this as java.lang.Strin…ing(startIndex, endIndex)");

        return s;
    }



    /**
     * The phone number travels as the userId of a fresh UserProfile. Success only sets phoneSent.
     * Failures and non-200 responses set phoneError and show a dialog.
     */
    public final void sendOtp(String phoneNumber) {
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        UserApi userApi = AuthInterceptor.Companion.getUsersService().create(UserApi.class);
        UserProfile userProfile = new UserProfile();
        userProfile.setUserId(phoneNumber);
        userApi.sendOtp(userProfile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call,
                           Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                getPhoneError().postValue(Boolean.valueOf(true));
                Logger.error("~onFailure",t.getMessage());
                loading.postValue(Boolean.valueOf(false));
                showDialog("Error","Network communication error.");
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                           Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                loading.postValue(Boolean.valueOf(false));
                // Only status 200 counts as sent; any other code, even a successful one,
                // takes the error branch.
                if (response.isSuccessful() && response.code()==200) {
                    getPhoneSent().setValue(Boolean.valueOf(true));

                }
                else
                {
                    getPhoneError().postValue(Boolean.valueOf(true));
                    ErrorMessageParser errorMessageParser = new ErrorMessageParser();
                    int code = response.code();
                    ResponseBody errBody = response.errorBody();
                    String errorResponseBody = null;
                    try {
                        errorResponseBody = errBody != null ? errBody.string() : null;
                    } catch (IOException e) {
                        throw rethrowUnchecked(e);
                    }
                    String errorMessage = errorMessageParser.getStatusErrorMessage(code, errorResponseBody);
                    showDialog("Error", errorMessage);

                }
            }
        });

    }

    /**
     * The number and the entered code are sent together in one UserProfile. On success no flag is
     * set here; the result is left to logInUser's callbacks.
     */
    public final void verifyOtp(String mobile, String otp) {
        Intrinsics.checkNotNullParameter(mobile, "mobile");
        Intrinsics.checkNotNullParameter(otp, "otp");
        UserApi userApi = AuthInterceptor.Companion.getUsersService().create(UserApi.class);
        UserProfile userProfile = new UserProfile();
        userProfile.setUserId(mobile);
        userProfile.setOtp(otp);
        userApi.verifyOtp(userProfile).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call,
                           Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                Logger.error("~onFailure", t.getMessage());
                getOtpError().postValue(Boolean.valueOf(true));
                loading.postValue(Boolean.valueOf(false));
                showDialog("Error", "Network communication error.");
            }

            @Override
            public void onResponse(Call<ResponseBody> call,
                          Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Unlike sendOtp, loading is not cleared on this branch. It stays set across the
                // chained logInUser request, whose callbacks clear it.
                if (response.isSuccessful() && response.code() == 200) {

                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    // The token fetch runs only when mAuth.getCurrentUser() is non-null, but logInUser runs
                    // either way.
                    if (mAuth.getCurrentUser() != null) {
                        ApiClient.fetchCurrentToken(null);
                    }
                    logInUser();
                }
                else
                {
                    getOtpError().postValue(Boolean.valueOf(true));
                    loading.postValue(Boolean.valueOf(false));
                    ErrorMessageParser errorMessageParser = new ErrorMessageParser();
                    int code = response.code();
                    ResponseBody errBody = response.errorBody();
                    String errorResponseBody = null;
                    try {
                        errorResponseBody = errBody != null ? errBody.string() : null;
                    } catch (IOException e) {
                        throw rethrowUnchecked(e);
                    }
                    String errorMessage = errorMessageParser.getStatusErrorMessage(code, errorResponseBody);
                    showDialog("Error", errorMessage);

                }
            }
        });

    }

    // Lets a checked exception escape a callback unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original checked exception is
        // thrown without wrapping. At the call site T is inferred as RuntimeException, so no
        // throws clause is needed. The RuntimeException return type lets callers write throw
        // rethrowUnchecked(e), so the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
