/*
 * Sends profile-related requests through Retrofit services taken from AuthInterceptor.Companion
 * and reports each outcome to the OrderListView passed to the constructor. submitTransfer and
 * submitUserUpdate each raise their own pending flag and send the profile. On an HTTP 200 they
 * clear that flag, call showLoading and chain into syncTransactions. syncTransactions refuses to
 * start while either flag is set; on success it stores the returned body text through
 * PreferencesStore.setPushToken, reloads the session with ValterixApplication.loadUserSession and
 * posts an information message. refreshQuietly repeats that fetch and store without the guard or
 * any messages, and fetchBalance stores a different response through
 * PreferencesStore.setPreferredLanguage.
 */
package app.profile.edit;

import com.valterix.valterix.ValterixApplication;

import account.profile.UserProfile;

import app.cards.OrderListView;
import app.network.auth.AuthInterceptor;
import app.network.auth.api.UserApi;
import app.parse.ErrorMessageParser;
import app.parse.TokenApi;
import app.util.PreferencesStore;
import app.util.StringConstants;

import common.Logger;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BalanceUpdater {
    /**
     * Turns a status code and the raw error-body text into the message given to showSubtitle on
     * the error branches.
     */
    public final ErrorMessageParser errorParser;
    public final OrderListView view;
    /**
     * Set by submitTransfer and cleared when its request completes. While it is true,
     * syncTransactions returns at once.
     */
    public boolean transferPending;
    /**
     * Raised by submitUserUpdate and lowered by either of its callbacks; together with
     * transferPending it makes syncTransactions skip its request.
     */
    public boolean userUpdatePending;

    public BalanceUpdater(OrderListView baseView) {
        Intrinsics.checkNotNullParameter(baseView, "baseView");
        this.view = baseView;
        errorParser = new ErrorMessageParser();
    }

    /**
     * Fetches TokenApi.getActiveTags and keeps the raw body text through
     * PreferencesStore.setPreferredLanguage; refreshList is called first in both callbacks, so the
     * view is refreshed whatever the outcome.
     */
    public final void fetchBalance() {
        TokenApi api = AuthInterceptor.Companion.getAuthorizerService().create(TokenApi.class);
        api.getActiveTags().enqueue(new Callback<ResponseBody>(){

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                BalanceUpdater.this.view.refreshList();
                Logger.error("~onFailure", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                BalanceUpdater.this.view.refreshList();
                // A response that fails response.isSuccessful(), or one that arrives without a body, is
                // dropped with no message to the view.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // body.string() reads the whole body at once, and an OkHttp
                            // ResponseBody can be read only once; if reading throws IOException
                            // the trace is printed and clearItems is not reached.
                            PreferencesStore.setPreferredLanguage(body.string());
                            BalanceUpdater.this.view.clearItems();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Both flags must be false for the request to go out; the submit callbacks clear their own
     * flag before calling this, but if the other submit is still in flight the chained refresh is
     * skipped.
     */
    public final void syncTransactions() {
        if (userUpdatePending || transferPending) {
            return;
        }
        UserApi api = AuthInterceptor.Companion.getUsersService().create(UserApi.class);
        api.getUser().enqueue(new Callback<ResponseBody>(){

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                BalanceUpdater.this.view.refreshList();
                Logger.error("~onFailure", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                BalanceUpdater.this.view.refreshList();
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            // The response text is stored first, then the session is reloaded, and
                            // only after that is the list cleared and the "Message" pair shown.
                            PreferencesStore.setPushToken(body.string());
                            ValterixApplication.loadUserSession();
                            BalanceUpdater.this.view.clearItems();
                            BalanceUpdater.this.view.showPair("Message", StringConstants.msgInfoUpdated);
                            BalanceUpdater.this.view.refreshList();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    // Non-2xx path: the view is refreshed and, when there is an error body, its
                    // text and the status code go through errorParser to showSubtitle.
                    BalanceUpdater.this.view.refreshList();
                    try {
                        if (response.errorBody() != null) {
                            OrderListView orderListView = BalanceUpdater.this.view;
                            ErrorMessageParser errorMessageParser = BalanceUpdater.this.errorParser;
                            int statusCode = response.code();
                            ResponseBody errorBody = response.errorBody();
                            orderListView.showSubtitle(errorMessageParser.getStatusErrorMessage(statusCode, errorBody != null ? errorBody.string() : null));
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs the same getUser fetch as syncTransactions but ignores the pending flags and never
     * calls refreshList or showPair; it returns Unit.INSTANCE at once, before the request has
     * finished.
     */
    public final Unit refreshQuietly() {
        UserApi api = AuthInterceptor.Companion.getUsersService().create(UserApi.class);
        api.getUser().enqueue(new Callback<ResponseBody>(){

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                // Failures are only logged, so the view gets no signal from this path.
                Logger.error("~onFailure", t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        try {
                            PreferencesStore.setPushToken(body.string());
                            ValterixApplication.loadUserSession();
                            BalanceUpdater.this.view.clearItems();
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return Unit.INSTANCE;
    }

    /**
     * Sends the profile through updateUserAddresses; user must be non-null, since
     * Intrinsics.checkNotNull throws on null.
     */
    public final void submitTransfer(UserProfile user) {
        // Raised before the request is built so any syncTransactions call made while the update is
        // in flight returns at once.
        transferPending = true;
        UserApi api = AuthInterceptor.Companion.getUsersService().create(UserApi.class);
        Intrinsics.checkNotNull(user);
        api.updateUserAddresses(user).enqueue(new Callback<ResponseBody>(){

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                Logger.error("~onFailure", t.getMessage());
                BalanceUpdater.this.view.refreshList();
                // Network failures clear transferPending and show an error pair.
                BalanceUpdater.this.transferPending = false;
                BalanceUpdater.this.view.showPair("Error", "Network communication error.");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Both response.isSuccessful() and a response.code() of exactly 200 are required; anything else
                // takes the error branch.
                if (response.isSuccessful() && response.code() == 200) {
                    // Cleared before syncTransactions is called, because that method returns
                    // immediately while this flag is set.
                    BalanceUpdater.this.transferPending = false;
                    // showLoading comes before the chained request; that request's callbacks call
                    // refreshList.
                    BalanceUpdater.this.view.showLoading();
                    BalanceUpdater.this.syncTransactions();
                }
                else {
                    // On this path the pending flag is cleared so later syncTransactions calls run.
                    BalanceUpdater.this.transferPending = false;
                    BalanceUpdater.this.view.refreshList();
                    try {
                        if (response.errorBody() != null) {
                            OrderListView orderListView = BalanceUpdater.this.view;
                            ErrorMessageParser errorMessageParser = BalanceUpdater.this.errorParser;
                            int statusCode = response.code();
                            ResponseBody errorBody = response.errorBody();
                            orderListView.showSubtitle(errorMessageParser.getStatusErrorMessage(statusCode, errorBody != null ? errorBody.string() : null));
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends the whole profile through updateUser; user must be non-null.
     */
    public final void submitUserUpdate(UserProfile user) {
        Intrinsics.checkNotNullParameter(user, "user");
        userUpdatePending = true;
        UserApi api = AuthInterceptor.Companion.getUsersService().create(UserApi.class);
        // Writes the session's current sign-in provider into the caller's UserProfile before
        // sending, so the passed object itself is changed.
        user.setSignInProvider(ValterixApplication.userSession.getCurrentSignInProvider());
        api.updateUser(user).enqueue(new Callback<ResponseBody>(){

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(t, "t");
                Logger.error("~onFailure", t.getMessage());
                BalanceUpdater.this.userUpdatePending = false;
                BalanceUpdater.this.view.refreshList();
                BalanceUpdater.this.view.showPair("Error", "Network communication error.");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Intrinsics.checkNotNullParameter(call, "call");
                Intrinsics.checkNotNullParameter(response, "response");
                // Only a 200 counts as success; for example a 204 is successful but falls to the
                // else branch, where Retrofit gives a null errorBody for 2xx codes, so the view is
                // only refreshed and no subtitle is shown.
                if (response.isSuccessful() && response.code() == 200) {
                    BalanceUpdater.this.userUpdatePending = false;
                    BalanceUpdater.this.view.showLoading();
                    BalanceUpdater.this.syncTransactions();
                }
                else {
                    // Cleared on every non-200 result so later syncTransactions calls are not
                    // blocked.
                    BalanceUpdater.this.userUpdatePending = false;
                    BalanceUpdater.this.view.refreshList();
                    try {
                        if (response.errorBody() != null) {
                            OrderListView orderListView = BalanceUpdater.this.view;
                            ErrorMessageParser errorMessageParser = BalanceUpdater.this.errorParser;
                            int statusCode = response.code();
                            ResponseBody errorBody = response.errorBody();
                            orderListView.showSubtitle(errorMessageParser.getStatusErrorMessage(statusCode, errorBody != null ? errorBody.string() : null));
                        }
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
