package app.network.auth.api;

import account.profile.ProfileUpdateFlags;
import account.profile.UserProfile;

import k.g0;

import n.a0.a_2;
import n.a0.f_2;
import n.a0.o_2;
import n.a0.p;

import retrofit2.Call;

/**
 * createUser, sendOtp, verifyOtp, updateUser and updateUserAddresses all take the whole
 * UserProfile. Only updateProfileInfoStatus takes ProfileUpdateFlags.
 */
public interface UserApi {
    @o_2("user")
    Call<g0> createUser(@a_2 UserProfile userProfile);

    @o_2("sendotp")
    Call<g0> sendOtp(@a_2 UserProfile userProfile);

    @f_2("user")
    Call<g0> getUser();

    @p("user")
    Call<g0> updateUser(@a_2 UserProfile userProfile);

    @o_2("verifyotp")
    Call<g0> verifyOtp(@a_2 UserProfile userProfile);

    @o_2("profileinfostatus")
    Call<g0> updateProfileInfoStatus(@a_2 ProfileUpdateFlags profileUpdateFlags);

    @f_2("profileinforibbons")
    Call<g0> getProfileInfoRibbons();

    @p("user/addresses")
    Call<g0> updateUserAddresses(@a_2 UserProfile userProfile);
}
