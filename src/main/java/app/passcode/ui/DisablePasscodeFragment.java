/*
 * Turns off the passcode. The user re-enters four characters, which are checked against the value
 * PreferencesStore.getCustomerEmail returns, and a match opens a Yes/No confirmation popup. Yes
 * sends ApiClient.deletePasscode when a connection is available; the reply arrives in onResponse,
 * and a 2xx status clears the stored value and pops the screen. No pops the screen directly, while
 * a mismatch or an offline Yes shows an alert whose OK pops it. The dialog field links
 * showConfirmDialog to the two button handlers.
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
import android.widget.TextView;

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
import app.util.Labels;
import app.util.PreferencesStore;

import java.util.Objects;

public class DisablePasscodeFragment extends NativeActionHandler implements TextWatcher,ResponseListener {
    public EditText passCodeField;
    public ImageView dot1, dot2, dot3, dot4;
    public ErrorMessageParser errorMessages;
    /**
     * Set only in showConfirmDialog. The Yes and No handlers dismiss it and are reachable only
     * from that dialog's buttons, so it is non-null whenever they run.
     */
    public AlertDialog dialog;

    public final void bindViews(View rootView) {
        passCodeField =  rootView.findViewById(R.id.edPassCode);
        passCodeField.addTextChangedListener(this);
        dot1 = rootView.findViewById(R.id.img_1);
        dot2 = rootView.findViewById(R.id.img_2);
        dot3 = rootView.findViewById(R.id.img_3);
        dot4 = rootView.findViewById(R.id.img_4);
        // bindViews does not call onReturnedTo itself; onCreateView calls it afterwards.
        errorMessages = new ErrorMessageParser();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // One dot is selected per character, so "951" lights dots 1 to 3. The fourth character
        // triggers verifyPasscode, which lights all four dots only on a match; lengths above four
        // are ignored.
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
            verifyPasscode();
        }
    }

    /**
     * Inflates the popup with a null parent because it becomes the dialog's content view, not part
     * of this screen's layout. The dialog cannot be cancelled, so the user must pick Yes or No.
     */
    public void showConfirmDialog() {
        View popupView = LayoutInflater.from(getActivity()).inflate(
                R.layout.confirm_disable_passcode_popup, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(popupView);

        TextView yesButton = popupView.findViewById(R.id.txtYes);
        yesButton.setOnClickListener(view -> onConfirmDisable(view));
        TextView noButton = popupView.findViewById(R.id.txtNo);
        noButton.setOnClickListener(view -> onCancelDisable(view));

        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void verifyPasscode() {
        // ConfirmPasscodeFragment writes this stored value after a successful save; the comparison
        // ignores case.
        if (PreferencesStore.getCustomerEmail().equalsIgnoreCase(passCodeField.getText().toString())) {
            dot1.setSelected(true);
            dot2.setSelected(true);
            dot3.setSelected(true);
            dot4.setSelected(true);

            showConfirmDialog();
        } else {
            showPair("Alert","Passcode doesn't match");
        }
    }

    /**
     * Views are bound before onReturnedTo runs, since it touches the dots.
     */
    @Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater,R.layout.
                disable_passcode_screen,container,false);
        View rootView = binding.getRoot();
        bindViews(rootView);
        onReturnedTo();
        return rootView;
    }

    /**
     * Posted to the UI thread so it can be called from any thread; nothing is shown when the
     * fragment has no activity.
     */
    @Override
    public void showPair(final String title, final String message) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showAlertDialog(activity, title, message));
        }
    }

    private void showAlertDialog(Activity activity, String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("OK", (dialog, which) -> onOkClicked(activity, dialog, which));
        alertDialog.show();
    }

    /**
     * Assumes a MainScreenActivity host; OK on any alert from this screen pops it.
     */
    private void onOkClicked(Activity activity, DialogInterface dialog, int which) {
        showEmptyState();
        MainScreenActivity mainActivity = (MainScreenActivity) activity;
        mainActivity.popFragment();
    }

    /**
     * The popup is dismissed only when the request is sent. When offline, it is not dismissed
     * here, and the connection alert is shown instead.
     */
    private void onConfirmDisable(View view) {
        if(NetworkUtil.isNetworkAvailable()) {
            dialog.dismiss();
            hideLoading();
            ApiClient.deletePasscode(DisablePasscodeFragment.this);
        } else {
            showPair("Unable to connect", "Please check your connection and try again.");
        }
    }

    private void onCancelDisable(View view) {
        showEmptyState();
        // requireNonNull throws at once if the fragment is no longer attached; the screen is
        // popped before the popup is dismissed.
        MainScreenActivity mainActivity = (MainScreenActivity) Objects.requireNonNull(getActivity());
        mainActivity.popFragment();
        dialog.dismiss();
    }

    /**
     * Unlike the other passcode screens, the field is not cleared here. Only the dots are reset,
     * and focus is requested 100 ms later on the thread's Looper.
     */
    @Override
    public void onReturnedTo() {
        ValterixApplication.logScreenView(getActivity(),Labels.paymentPasscode,DisablePasscodeFragment.class.getSimpleName());
        this.setScreenTitle(Labels.paymentPasscode);
        dot1.setSelected(false);
        dot2.setSelected(false);
        dot3.setSelected(false);
        dot4.setSelected(false);
        Handler handler = new Handler();
        handler.postDelayed(() -> focusPassCodeField(), 100);
        showKeyboard();
    }

    private void focusPassCodeField() {
        passCodeField.requestFocus();
    }

    @Override
    public void onResponse(String responseMessage, int code, int statusCode) {
        // Only replies tagged 66 are handled; refreshList runs whether or not the status is a
        // success.
        if(code == 66
        ) {
            refreshList();
            // A status counts as success when its decimal text starts with "2", so 200 passes and
            // 403 does not. Failures show the parser's message unless it is empty.
            if (String.valueOf(statusCode).startsWith("2")) {
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(() -> disablePasscodeAndExit());
                }
            } else {
                //inspect response for error messages
                String userMessage = errorMessages.getStatusErrorMessageFallback(statusCode,responseMessage);
                if (userMessage.length() > 0) {
                    showMessage(userMessage);
                }
            }
        }
    }

    /**
     * Clears the value that verifyPasscode compares against, then pops this screen from
     * MainScreenActivity.
     */
    private void disablePasscodeAndExit() {
        PreferencesStore.clearCustomerEmail();
        showEmptyState();
        ((MainScreenActivity) getActivity()).popFragment();
    }
}
