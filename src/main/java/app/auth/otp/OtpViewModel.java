package app.auth.otp;

import android.app.Application;

import c.p.p;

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

import h.t.c.h_2;

import k.g0;

import n.d_2;
import n.f_2;
import n.s;

import java.io.IOException;

/**
 * Drives phone sign-in in three calls. sendOtp ends in phoneSent or phoneError, verifyOtp chains
 * into logInUser on success, and logInUser ends in loginSuccess or otpError. Every failure path
 * also clears loading and shows an error dialog.
 */
public class OtpViewModel  extends SignUpViewModel {

    public p<Boolean> phoneSent = new p<Boolean>();
    public p<Boolean> loginSuccess = new p<Boolean>();
    public p<Boolean> phoneError = new p<Boolean>();
    public p<Boolean> otpError = new p<Boolean>();


    public OtpViewModel(Application application) {
        super(application);
    }

    public final p<Boolean> getLoginSuccess() {
        return loginSuccess;
    }

    public final p<Boolean> getPhoneError() {
        return phoneError;
    }

    /**
     * Fetches the user once a code has been verified. The response body is stored with
     * setPushToken before onUserLoggedIn runs and before loginSuccess is set, so anything reacting
     * to loginSuccess sees both steps done.
     */
    public final void logInUser() {
        UserApi userApi = AuthInterceptor.Companion.getClient().b(UserApi.class);
        userApi.getUser().X(new f_2<g0>() {
            @Override
            public void a(d_2<g0> call, Throwable t) {
                h_2.f(call, "call");
                h_2.f(t, "t");
                Logger.error("~onFailure",t.getMessage());
                getOtpError().j(true);
                loading.j(false);
                showDialog("Error","Network communication error.");

            }

            @Override
            public void b(d_2<g0> call,
                           s<g0> response) {
                h_2.f(call, "call");
                h_2.f(response, "response");
                // Cleared before branching, so both outcomes end the loading state; verifyOtp
                // leaves it set on success until this point.
                loading.j(Boolean.valueOf(false));
                if (response.e()) {
                    g0 responseBody = response.a();
                    // A success response without a body sets neither loginSuccess nor otpError.
                    if (responseBody != null) {
                        String jsonString = null;
                        try {
                            jsonString = responseBody.g();
                            PreferencesStore.setPushToken(jsonString);
                            ValterixApplication.onUserLoggedIn();
                            getLoginSuccess().l(Boolean.valueOf(true));
                        } catch (IOException e) {
                            // The callback cannot declare IOException, so it escapes unchecked
                            // instead.
                            throw rethrowUnchecked(e);
                        }

                    }
                }
                else
                {
                    getOtpError().j(Boolean.valueOf(true));
                    ErrorMessageParser errorMessageParser = new ErrorMessageParser();
                    int code = response.b();
                    g0 errBody = response.d();
                    String errorResponseBody = null;
                    try {
                        // errBody may be null, and the parser then gets only the status code with
                        // a null body.
                        errorResponseBody = errBody != null ? errBody.g() : null;
                    } catch (IOException e) {
                        throw rethrowUnchecked(e);
                    }
                    String errorMessage = errorMessageParser.getStatusErrorMessage(code, errorResponseBody);
                    showDialog("Error", errorMessage);

                }
            }
        });
    }

    public final p<Boolean> getOtpError() {
        return otpError;
    }

    public final p<Boolean> getPhoneSent() {
        return phoneSent;
    }

    /**
     * Returns the six characters at indexes 4 to 9, so "abcd123456" gives "123456". The input
     * needs at least 10 characters, or substring throws StringIndexOutOfBoundsException.
     */
    public final String extractOtpCode(String otp) {
        String s =   otp.substring(4, 10);
        h_2.e(s, "(this as java.lang.Strin…ing(startIndex, endIndex)");

        return s;
    }



    public final void sendOtp(String phoneNumber) {
        h_2.f(phoneNumber, "phoneNumber");
        UserApi userApi = AuthInterceptor.Companion.getClient().b(UserApi.class);
        UserProfile userProfile = new UserProfile();
        userProfile.setUserId(phoneNumber);
        userApi.sendOtp(userProfile).X(new f_2<g0>() {
            @Override
            public void a(d_2<g0> call,
                           Throwable t) {
                h_2.f(call, "call");
                h_2.f(t, "t");
                getPhoneError().j(Boolean.valueOf(true));
                Logger.error("~onFailure",t.getMessage());
                loading.j(Boolean.valueOf(false));
                showDialog("Error","Network communication error.");
            }

            @Override
            public void b(d_2<g0> call,
                           s<g0> response) {
                h_2.f(call, "call");
                h_2.f(response, "response");
                loading.j(Boolean.valueOf(false));
                // Only status 200 counts as sent; any other code, even when response.e() holds,
                // takes the error branch.
                if (response.e() && response.b()==200) {
                    getPhoneSent().l(Boolean.valueOf(true));

                }
                else
                {
                    getPhoneError().j(Boolean.valueOf(true));
                    ErrorMessageParser errorMessageParser = new ErrorMessageParser();
                    int code = response.b();
                    g0 errBody = response.d();
                    String errorResponseBody = null;
                    try {
                        errorResponseBody = errBody != null ? errBody.g() : null;
                    } catch (IOException e) {
                        throw rethrowUnchecked(e);
                    }
                    String errorMessage = errorMessageParser.getStatusErrorMessage(code, errorResponseBody);
                    showDialog("Error", errorMessage);

                }
            }
        });

    }

    public final void verifyOtp(String mobile, String otp) {
        h_2.f(mobile, "mobile");
        h_2.f(otp, "otp");
        UserApi userApi = AuthInterceptor.Companion.getClient().b(UserApi.class);
        UserProfile userProfile = new UserProfile();
        userProfile.setUserId(mobile);
        userProfile.setOtp(otp);
        userApi.verifyOtp(userProfile).X(new f_2<g0>() {
            @Override
            public void a(d_2<g0> call,
                           Throwable t) {
                h_2.f(call, "call");
                h_2.f(t, "t");
                Logger.error("~onFailure", t.getMessage());
                getOtpError().j(Boolean.valueOf(true));
                loading.j(Boolean.valueOf(false));
                showDialog("Error", "Network communication error.");
            }

            @Override
            public void b(d_2 <g0> call,
                          s <g0> response) {
                h_2.f(call, "call");
                h_2.f(response, "response");
                // On success loading is not cleared here; the logInUser callback clears it.
                if (response.e() && response.b() == 200) {

                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    // The token fetch runs only when mAuth.g() is non-null, but logInUser runs
                    // either way.
                    if (mAuth.g() != null) {
                        ApiClient.fetchCurrentToken(null);
                    }
                    logInUser();
                }
                else
                {
                    getOtpError().j(Boolean.valueOf(true));
                    loading.j(Boolean.valueOf(false));
                    ErrorMessageParser errorMessageParser = new ErrorMessageParser();
                    int code = response.b();
                    g0 errBody = response.d();
                    String errorResponseBody = null;
                    try {
                        errorResponseBody = errBody != null ? errBody.g() : null;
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
        // The RuntimeException return type lets callers write "throw rethrowUnchecked(e)" so the
        // compiler sees the branch end; the method itself never returns normally.
        throw (T) thrown;
    }
}
