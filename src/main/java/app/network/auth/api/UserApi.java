/*
 * Declares Retrofit calls for user records, OTP sending and checking, profile status flags and
 * ribbons; each returns the raw ResponseBody for the caller to parse. Paths have no leading slash,
 * so they resolve under the base URL of whichever Retrofit instance creates the interface.
 */
package app.network.auth.api;

import account.profile.ProfileUpdateFlags;
import account.profile.UserProfile;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import retrofit2.Call;

public interface UserApi {
    @POST("user")
    Call<ResponseBody> createUser(@Body UserProfile userProfile);

    @POST("sendotp")
    Call<ResponseBody> sendOtp(@Body UserProfile userProfile);

    @GET("user")
    Call<ResponseBody> getUser();

    @PUT("user")
    Call<ResponseBody> updateUser(@Body UserProfile userProfile);

    @POST("verifyotp")
    Call<ResponseBody> verifyOtp(@Body UserProfile userProfile);

    @POST("profileinfostatus")
    Call<ResponseBody> updateProfileInfoStatus(@Body ProfileUpdateFlags profileUpdateFlags);

    @GET("profileinforibbons")
    Call<ResponseBody> getProfileInfoRibbons();

    @PUT("user/addresses")
    Call<ResponseBody> updateUserAddresses(@Body UserProfile userProfile);
}
