/*
 * View model that sends onboarding profile data to the user service and reports the outcome
 * through completion and dialogs. saveUserProfile copies name, birth date and social handles from
 * the onboarding flow into the user, keeps its JSON under the session key and calls updateUser.
 * updateUserProfile does the same with addresses under the guest session id and calls
 * updateUserAddresses. A 200 reply refreshes the Firebase token when a user is signed in, calls
 * fetchProfile and clears the stored JSON. Every failure posts false to completion and shows an
 * error dialog. submitProfileChanges separately reports which profile parts are present.
 */
package account.profile;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.valterix.valterix.ValterixApplication;

import common.Logger;
import app.network.auth.AuthInterceptor;
import app.network.auth.api.UserApi;
import app.net.api.ApiClient;
import app.onboarding.OnboardingFragment;
import app.parse.ErrorMessageParser;
import app.util.PreferencesStore;
import app.util.StringConstants;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileViewModel extends SignUpViewModel {

    /**
     * Set to true only by a successful fetchProfile; every failure path posts false, so observers
     * see the final outcome of a save chain.
     */
    public final MutableLiveData<Boolean> completion = new MutableLiveData();

    public ProfileViewModel(@NotNull Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
    }

    /**
     * When the flow is null the user is left unchanged and nothing is stored. getFlow is re-read
     * before each copy, so each field comes from the flow as it is at that moment.
     */
    public final void populateUserDetails(UserProfile user) {
        if (OnboardingFragment.accessors.getFlow() != null) {
            UserProfile flow = OnboardingFragment.accessors.getFlow();
            user.setFirstName(flow == null ? null : flow.getFirstName());

            UserProfile profile = OnboardingFragment.accessors.getFlow();
            user.setSurName(profile == null ? null : profile.getSurName());

            profile = OnboardingFragment.accessors.getFlow();
            user.setDateOfBirth(profile == null ? null : profile.getDateOfBirth());

            profile = OnboardingFragment.accessors.getFlow();
            user.setSocialHandles(profile == null ? null : profile.getSocialHandles());
            // The whole user, not just the copied fields, is serialized; saveUserProfile clears
            // this key after a 200 reply.
            PreferencesStore.setSessionKey((new Gson()).toJson((Object)user).toString());
        }
    }

    /**
     * Copies the flow's address list into the user and keeps the user's JSON under the guest
     * session id, which updateUserProfile clears after a 200 reply.
     */
    public final void populateAddress(UserProfile user) {
        if (OnboardingFragment.accessors.getFlow() != null) {
            UserProfile profile = OnboardingFragment.accessors.getFlow();
            user.setAddresses(profile == null ? null : profile.getAddresses());
            PreferencesStore.setGuestSessionId((new Gson()).toJson((Object)user).toString());
        }

    }

    public final MutableLiveData<Boolean> getCompletion() {
        return this.completion;
    }

    /**
     * Requests the current user. On success the raw body is stored, the user session is reloaded
     * and completion becomes true; on error or network failure completion becomes false and a
     * dialog is shown.
     */
    public final void fetchProfile() {
        AuthInterceptor.Companion.getUsersService().create(UserApi.class).getUser().enqueue((Callback)(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");

                try {
                    if (response.isSuccessful()) {
                        // loading is cleared only on the success branch; the error branch leaves
                        // it unchanged.
                        loading.postValue(false);
                        ResponseBody body = (ResponseBody)response.body();
                        if (body != null) {
                            // body.string() consumes the whole body, which can be read only once.
                            // The text is saved before loadUserSession is called.
                            PreferencesStore.setPushToken(body.string());
                            ValterixApplication.loadUserSession();
                            // setValue needs the main thread, where Retrofit delivers callbacks on
                            // Android. A successful reply with a null body leaves completion
                            // unchanged.
                            ProfileViewModel.this.getCompletion().setValue(true);

                        }
                    } else {
                        ProfileViewModel.this.getCompletion().postValue(false);
                        ErrorMessageParser parser = new ErrorMessageParser();
                        int code = response.code();
                        ResponseBody errorBody = response.errorBody();
                        // Reading the error body can throw IOException, which the catch below
                        // rethrows unchecked.
                        String errorMessage = parser.getStatusErrorMessage(code, errorBody == null ? null : errorBody.string());
                        SignUpViewModel viewModel = ProfileViewModel.this;
                        Intrinsics.checkNotNullExpressionValue(errorMessage, "errorMessage");
                        viewModel.showDialog("Error", errorMessage);

                    }
                } catch (Throwable thrown) {
                    // Propagates any throwable, checked ones included, without wrapping. The
                    // declared return type only allows the call to sit in a throw statement,
                    // because rethrow never returns.
                    throw rethrow(thrown);
                }

            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                Logger.error("~onFailure", t.getMessage());
                ProfileViewModel.this.getCompletion().postValue(false);
                ProfileViewModel.this.showDialog("Error", "Network communication error.");
            }

            // Rethrows checked exceptions (such as reading the body) without declaring them
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // T is erased at runtime, so this cast never fails and the original throwable is
                // thrown as is.
                throw (T) thrown;
            }
        }));
    }

    /**
     * Scans the list in order and returns true at the first entry whose address type equals
     * StringConstants.homeLabel, ignoring case, and whose post code is not null. An empty list
     * gives false. For example, an office entry with a post code followed by a home entry with a
     * null post code also gives false. A null element fails checkNotNullExpressionValue with a
     * NullPointerException.
     */
    public final boolean hasResidentialAddress(ArrayList<SavedAddress> addresses) {
        int index = 0;

        for(int size = addresses.size(); index < size; ++index) {
            Object item = addresses.get(index);
            Intrinsics.checkNotNullExpressionValue(item, "addressesArrayList[index]");
            SavedAddress address = (SavedAddress)item;
            if (address.getAddress() != null) {
                AddressDetails details = address.getAddress();
                // Entries with a null address or a null type are skipped, not treated as errors.
                if ((details == null ? null : details.getAddressType()) != null) {
                    AddressDetails typeDetails = address.getAddress();
                    if (StringsKt.equals(typeDetails == null ? null : typeDetails.getAddressType(), StringConstants.homeLabel, true)) {
                        AddressDetails postCodeDetails = address.getAddress();
                        String postCode = postCodeDetails == null ? null : postCodeDetails.getPostCode();
                        // Only null is rejected, so an empty post code string still counts.
                        if (postCode != null) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Same scan as hasResidentialAddress, except the address type is matched against
     * StringConstants.officeLabel.
     */
    public final boolean hasPostalAddress(ArrayList<SavedAddress> addresses) {
        int index = 0;

        for(int size = addresses.size(); index < size; ++index) {
            Object item = addresses.get(index);
            Intrinsics.checkNotNullExpressionValue(item, "addressesArrayList[index]");
            SavedAddress address = (SavedAddress)item;
            if (address.getAddress() != null) {
                AddressDetails details = address.getAddress();
                if ((details == null ? null : details.getAddressType()) != null) {
                    AddressDetails typeDetails = address.getAddress();
                    if (StringsKt.equals(typeDetails == null ? null : typeDetails.getAddressType(), StringConstants.officeLabel, true)) {
                        AddressDetails postCodeDetails = address.getAddress();
                        String postCode = postCodeDetails == null ? null : postCodeDetails.getPostCode();
                        if (postCode != null) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * populateAddress runs first so the request body carries the flow's addresses. With no flow
     * the user is sent as passed in.
     */
    public final void updateUserProfile(UserProfile user) {
        populateAddress(user);
        AuthInterceptor.Companion.getUsersService().create(UserApi.class).updateUserAddresses(user)
                .enqueue((Callback)(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NotNull Call call, @NotNull Response response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        // Success needs exactly 200. Any other 2xx, such as 204, takes the error
                        // branch: completion becomes false, and because such replies have no error
                        // body, no dialog is shown.
                        if (response.isSuccessful() && response.code() == 200) {
                            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                                ApiClient.fetchCurrentToken(null);
                            }

                            fetchProfile();
                            // Cleared once fetchProfile has been queued, not after it completes.
                            PreferencesStore.clearGuestSessionId();
                        } else {
                            ProfileViewModel.this.getCompletion().postValue(false);

                            try {
                                if (response.errorBody() != null) {
                                    ErrorMessageParser parser = new ErrorMessageParser();
                                    int code = response.code();
                                    ResponseBody errorBody = response.errorBody();

                                    String errorMessage = parser.getStatusErrorMessage(code, errorBody != null ? errorBody.string() : null);
                                    SignUpViewModel viewModel = ProfileViewModel.this;
                                    Intrinsics.checkNotNullExpressionValue(errorMessage, "errorMessage");
                                    viewModel.showDialog("Error", errorMessage);
                                }
                            } catch (IOException e) {
                                // An error body that cannot be read is only printed; completion is
                                // already false and no dialog appears.
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onFailure(@NotNull Call call, @NotNull Throwable t) {

                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        Logger.error("~onFailure", t.getMessage());
                        completion.postValue(false);
                        ProfileViewModel.this.showDialog("Error", "Network communication error.");
                    }
                }));
    }

    /**
     * Builds ProfileUpdateFlags from the onboarding flow and sends them without waiting for the
     * result. The name flag needs both first name and surname. The home and work flags need an
     * address list containing a matching typed entry with a post code. completion and dialogs are
     * not touched.
     */
    public final void submitProfileChanges() {
        ProfileUpdateFlags flags = new ProfileUpdateFlags();
        ArrayList<SavedAddress> addressList = null;
        UserProfile profile = OnboardingFragment.accessors.getFlow();
        if ((profile == null ? null : profile.getFirstName()) != null) {
            profile = OnboardingFragment.accessors.getFlow();
            if ((profile == null ? null : profile.getSurName()) != null) {
                flags.setName(true);
            }
        }

        profile = OnboardingFragment.accessors.getFlow();
        if ((profile == null ? null : profile.getDateOfBirth()) != null) {
            flags.setDateOfBirth(true);
        }

        profile = OnboardingFragment.accessors.getFlow();
        if ((profile == null ? null : profile.getSocialHandles()) != null) {
            flags.setInstagram(true);
        }

        profile = OnboardingFragment.accessors.getFlow();
        if ((profile == null ? null : profile.getAddresses()) != null) {
            profile = OnboardingFragment.accessors.getFlow();
            addressList = profile == null ? null : profile.getAddresses();
            Intrinsics.checkNotNull(addressList);
            if (this.hasResidentialAddress(addressList)) {
                flags.setHomePostcode(true);
            }
        }

        profile = OnboardingFragment.accessors.getFlow();
        if ((profile == null ? null : profile.getAddresses()) != null) {
            profile = OnboardingFragment.accessors.getFlow();
            addressList = profile == null ? null : profile.getAddresses();
            Intrinsics.checkNotNull(addressList);
            if (this.hasPostalAddress(addressList)) {
                flags.setWorkPostcode(true);
            }
        }

        // NoOpCallback only logs failures, so whether this status request succeeds never reaches
        // the UI.
        AuthInterceptor.Companion.getUsersService().create(UserApi.class).updateProfileInfoStatus(flags)
                .enqueue((Callback)(new NoOpCallback()));
    }

    /**
     * The user is filled from the onboarding flow first, and then tagged with the current sign-in
     * provider and every linked provider id of the Firebase user. The list is empty when nobody is
     * signed in.
     */
    public final void saveUserProfile(@NotNull UserProfile user) {
        Intrinsics.checkNotNullParameter(user, "user");
        populateUserDetails(user);
        UserApi api = AuthInterceptor.Companion.getUsersService().create(UserApi.class);
        user.setSignInProvider(ValterixApplication.userSession.getCurrentSignInProvider());
        user.setExistingSignInProviders(getProviderIds(FirebaseAuth.getInstance().getCurrentUser()));
        api.updateUser(user).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // As in updateUserProfile, only a 200 reply counts as success, and a 200 leads to
                // the fetchProfile chain that finally sets completion.
                if (response.isSuccessful() && response.code() == 200) {
                    if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                        ApiClient.fetchCurrentToken(null);
                    }

                    fetchProfile();
                    // Cleared once fetchProfile has been queued, not after it completes.
                    PreferencesStore.clearSessionKey();
                } else {
                    ProfileViewModel.this.getCompletion().postValue(false);

                    try {
                        if (response.errorBody() != null) {
                            ErrorMessageParser parser = new ErrorMessageParser();
                            int code = response.code();
                            ResponseBody errorBody = response.errorBody();

                            String errorMessage = parser.getStatusErrorMessage(code, errorBody != null ? errorBody.string() : null);
                            SignUpViewModel viewModel = ProfileViewModel.this;
                            Intrinsics.checkNotNullExpressionValue(errorMessage, "errorMessage");
                            viewModel.showDialog("Error", errorMessage);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                Logger.error("~onFailure", t.getMessage());
                ProfileViewModel.this.getCompletion().postValue(false);
                ProfileViewModel.this.showDialog("Error", "Network communication error.");
            }
        });
    }
}
