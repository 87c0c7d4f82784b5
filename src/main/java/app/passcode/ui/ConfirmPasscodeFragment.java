/*
 * Checks a second four-character entry against the passcode passed in through the arguments. When
 * they match and the network is up, it sends the code to the server; once a success reply comes
 * back, it stores the code locally and leaves the screen. onCreateView binds the field and dot
 * images, then readArguments fills firstPasscode and isFromCreate, which decide what happens when
 * afterTextChanged sees the fourth character. ApiClient reports back through onResponse, which
 * hands 2xx results to savePasscodeAndExit on the UI thread and turns other results into a
 * message. A mismatch or an offline attempt ends in an alert whose OK button leaves the screen.
 */
package app.passcode.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.security.password.SecuritySettingsFragment;
import app.util.Labels;
import app.util.PreferencesStore;

import java.util.Objects;

public class ConfirmPasscodeFragment extends NativeActionHandler implements TextWatcher,ResponseListener {
    public EditText passCodeField;
    public ImageView dot1, dot2, dot3, dot4;
    /**
     * Passcode from the earlier entry screen. readArguments must set it before the fourth
     * character is typed, because confirmPasscode calls equalsIgnoreCase on it.
     */
    public String firstPasscode;
    /**
     * When true, ApiClient.setPasscode is used and savePasscodeAndExit raises
     * showUpdatedPasscodePopup; when false, postPasscode and showCreatedPasscodePopup. It defaults
     * to false when the key is absent.
     */
    public boolean isFromCreate;
    public ErrorMessageParser errorMessages;
    /**
     * Bundle key shared with CreatePasscodeFragment, which writes true under it; it is read here
     * with a default of false.
     */
    public static String fromCreateKey;

    /**
     * Does nothing when arguments are null, so both fields keep their Java defaults (null and
     * false).
     */
    public final void readArguments(Bundle arguments) {
        if(null != arguments){
            firstPasscode = arguments.getString(MainScreenActivity.passcodeKey);
            isFromCreate = arguments.getBoolean(fromCreateKey,false);
        }
    }

    public final void bindViews(View rootView) {
        passCodeField =  rootView.findViewById(R.id.edPassCode);
        passCodeField.addTextChangedListener(this);
        // A Handler built here uses the calling thread's Looper. The focus request therefore runs
        // 100 ms later on that thread, while showKeyboard runs right away.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusPassCodeField();
            }
        }, 100);
        showKeyboard();
        dot1 = rootView.findViewById(R.id.img_1);
        dot2 = rootView.findViewById(R.id.img_2);
        dot3 = rootView.findViewById(R.id.img_3);
        dot4 = rootView.findViewById(R.id.img_4);
        ValterixApplication.logScreenView(getActivity(),Labels.paymentPasscode,ConfirmPasscodeFragment.class.getSimpleName());
        super.setScreenTitle(Labels.paymentPasscode);

        // Created here, so onResponse relies on bindViews having run before any server reply
        // arrives.
        errorMessages = new ErrorMessageParser();
    }

    private void focusPassCodeField() {
        passCodeField.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Lights one dot per character typed: for "37", dots 1 and 2 are selected and dots 3 and 4
        // are cleared. At four characters the dots are left as they are and the entry is checked
        // instead; lengths above four change nothing.
        if (editable.length() == 0) {
            dot1.setSelected(false);
            dot2.setSelected(false);
            dot3.setSelected(false);
            dot4.setSelected(false);
        }
        else if (editable.length() == 1) {
            dot1.setSelected(true);
            dot2.setSelected(false);
            dot3.setSelected(false);
            dot4.setSelected(false);
        }
        else if (editable.length() == 2) {
            dot1.setSelected(true);
            dot2.setSelected(true);
            dot3.setSelected(false);
            dot4.setSelected(false);
        }
        else if (editable.length() == 3) {
            dot1.setSelected(true);
            dot2.setSelected(true);
            dot3.setSelected(true);
            dot4.setSelected(false);
        }
        else if (editable.length() == 4) {
            confirmPasscode();
        }
    }

    public final void confirmPasscode() {
        // The comparison ignores case. On a match, the request is sent only when NetworkUtil
        // reports a connection; otherwise an alert is shown and nothing is sent.
        if (firstPasscode.equalsIgnoreCase(passCodeField.getText().toString())) {
            if(NetworkUtil.isNetworkAvailable()) {
                hideLoading();
                if(isFromCreate){
                    ApiClient.setPasscode(firstPasscode,ConfirmPasscodeFragment.this);
                } else {
                    ApiClient.postPasscode(firstPasscode,ConfirmPasscodeFragment.this);
                }
            } else {
                super.showPair("Unable to connect","Please check your connection and try again.");
            }
        }
        else {
            showPair("Alert", "Passcode doesn't match");
        }
    }

    /**
     * Views are bound before the arguments are read, and both happen before the view is returned,
     * so no typing can reach confirmPasscode with firstPasscode unset.
     */
    @Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater,R.
                layout.confirm_passcode_screen,container,false);
        View rootView = binding.getRoot();
        bindViews(rootView);
        readArguments(getArguments());
        return rootView;
    }

    /**
     * Posts the dialog to the UI thread so it can be called from response callbacks; when the
     * fragment has no activity, nothing is shown. The dialog cannot be cancelled, so OK is the
     * only way out, and it always leaves this screen through onOkClicked.
     */
    @Override
    public void showPair(final String title, final String message) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    alertDialog.setTitle(title);
                    alertDialog.setMessage(message);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onOkClicked(activity, dialog, which);
                        }
                    });
                    alertDialog.show();
                }
            });
        }
    }

    private void onOkClicked(Activity activity, DialogInterface dialog, int which) {
        showEmptyState();
        // Inside MainScreenActivity the screen is popped off its stack; any other host gets a back
        // press instead.
        if(getActivity() instanceof  MainScreenActivity){
            MainScreenActivity mainActivity = (MainScreenActivity) activity;
            mainActivity.popFragment();
        } else {
            Objects.requireNonNull(getActivity()).onBackPressed();
        }
    }

    /**
     * Marks all four dots and stores the typed passcode through PreferencesStore.setCustomerEmail,
     * the value DisablePasscodeFragment and PasscodeEntryFragment later compare against. It then
     * leaves two screens, and a third when isFromCreate is true. The static flags on
     * SecuritySettingsFragment are raised only after these pops.
     */
    private void savePasscodeAndExit() {
        dot1.setSelected(true);
        dot2.setSelected(true);
        dot3.setSelected(true);
        dot4.setSelected(true);

        PreferencesStore.setCustomerEmail(passCodeField.getText().toString());
        showEmptyState();
        if(getActivity() instanceof  MainScreenActivity){
            //pop twice
            MainScreenActivity mainActivity = (MainScreenActivity) getActivity();
            mainActivity.popFragment();
            mainActivity.popFragment();
        } else {
            Objects.requireNonNull(getActivity()).onBackPressed();
            getActivity().onBackPressed();
        }

        //show popup on settings fragment
        if(this.isFromCreate){
            SecuritySettingsFragment.showUpdatedPasscodePopup = true;
            if (getActivity() instanceof MainScreenActivity) {
                MainScreenActivity mainActivity = (MainScreenActivity) getActivity();
                mainActivity.popFragment();
            } else {
                getActivity().onBackPressed();
            }
        } else {
            SecuritySettingsFragment.showCreatedPasscodePopup = true;
        }
    }

    @Override
    public void onResponse(String responseMessage, int code, int statusCode) {
        // Only replies tagged 64 or 65 are handled here; any other code is ignored. refreshList
        // runs for both success and failure.
        if(code == 64
                || code == 65 ) {
            refreshList();
            // Success is any status whose decimal text starts with "2": 200 and 204 pass, while
            // 401 and 500 do not.
            if (String.valueOf(statusCode).startsWith("2")) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            savePasscodeAndExit();
                        }
                    });
                }
            } else {
                //inspect response for error messages
                String userMessage = errorMessages.getStatusErrorMessageFallback(statusCode,responseMessage);
                // An empty message from the parser shows nothing to the user.
                if (userMessage.length() > 0) {
                    showMessage(userMessage);
                }
            }
        }
    }

}
