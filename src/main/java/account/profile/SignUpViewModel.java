/*
 * Base view model for the sign-up screens, holding alert state that observers show and hide.
 * showMessage and showDialog store the texts in public fields, post alertVisible as true, and
 * start a thread that posts false after one second. loading and saving are LiveData flags for
 * subclasses. getProviderIds lists a Firebase user's linked sign-in providers.
 */
package account.profile;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public class SignUpViewModel extends AndroidViewModel {

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * Plain fields, not LiveData. They are written before alertVisible is posted, so an observer
     * reacting to true can read them.
     */
    public String title;
    public String message;
    public MutableLiveData<Boolean> alertVisible = new MutableLiveData<Boolean>();
    public MutableLiveData<Boolean> saving = new MutableLiveData<>();

    public SignUpViewModel(@NonNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "<set-?>");
        this.title = title;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final void showMessage(String message) {

        Intrinsics.checkNotNullParameter(message, "message");
        // The title is cleared so that a title from an earlier dialog is not shown with this
        // message.
        this.setTitle("");
        this.setMessage(message);

        this.alertVisible.postValue(true);
        // Each call starts its own one-second timer, and nothing cancels an earlier timer. Showing
        // at 0 s and again at 0.5 s therefore hides the alert at 1.0 s, only half a second after
        // the second call.
        new Thread(() -> {
            SignUpViewModel viewModel = SignUpViewModel.this;
            dismissMessageAfterDelay(viewModel);
        }).start();
    }

    public final void showDialog(String title, String message) {

        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");

        this.setTitle(title);
        this.setMessage(message);
        this.alertVisible.postValue(true);
        (new Thread(() -> {
            SignUpViewModel viewModel = SignUpViewModel.this;
            dismissAlertAfterDelay(viewModel);
        })).start();
    }

    /**
     * postValue is used because this runs off the main thread. If the sleep is interrupted, the
     * stack trace is printed and the alert stays visible.
     */
    public static final void dismissMessageAfterDelay(SignUpViewModel this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        try {
            Thread.sleep(1000L);
            this$0.alertVisible.postValue(false);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static final void dismissAlertAfterDelay(SignUpViewModel this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        try {
            Thread.sleep(1000L);
            this$0.alertVisible.postValue(false);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the provider id of each linked account, excluding "firebase" in any case. A null
     * user gives an empty list. For example, providers firebase, google.com and password give
     * [google.com, password].
     */
    public List<String> getProviderIds(FirebaseUser firebaseUser) {
        List<String> providerIds = new ArrayList<>();
        if (firebaseUser != null) for (UserInfo user : firebaseUser.getProviderData()) {
            if (!StringsKt.equals(user.getProviderId(), "firebase", true)) {
                String providerId = user.getProviderId();
                Intrinsics.checkNotNullExpressionValue(providerId, "ui.providerId");
                providerIds.add(providerId);
            }
        }
        return providerIds;
    }
}
