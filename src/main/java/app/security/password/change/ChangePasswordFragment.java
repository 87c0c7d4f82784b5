/*
 * Runs the change-password form: three password inputs, a save button and the toolbar, with
 * validation and submission handed to a PasswordChangePresenter created in onCreateView. Every
 * text edit in any input calls updateSaveButtonState, which re-validates all three values and
 * enables or disables save through setSaveEnabled. Tapping save or the keyboard's Go action calls
 * submitPasswordChange, which reads the inputs back through the getters. The host activity must be
 * a MainScreenActivity for the toolbar casts.
 */
package app.security.password.change;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.util.Objects;

public class ChangePasswordFragment extends NativeActionHandler implements ChangePasswordView,
        View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    public PasswordChangePresenter presenter;
    public View currentPasswordLayout;
    public View newPasswordLayout;
    public View repeatPasswordLayout;

    public EditText currentPasswordInput;
    public EditText newPasswordInput;
    public EditText repeatPasswordInput;

    public TextView saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ValterixApplication.logScreenView(getActivity(), "Change Password",
                ChangePasswordFragment.class.getSimpleName());

        setScreenTitle(R.string.change_password_title);

        ViewDataBinding rootBinding = DataBindingUtil
                .inflate(inflater, R.layout.change_password_screen, container, false);

        View rootView = rootBinding.getRoot();

        // Created before bindViews so that the text watchers registered there already have a
        // presenter when the first edit arrives.
        presenter = new PasswordChangePresenter(this, new PasswordValidator());

        bindViews(rootView);
        configureToolbar();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void focusCurrentPassword() {
        currentPasswordInput.requestFocus();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    /**
     * Each field is an included layout with the same inner ids (etInput, tilInput), so inputs and
     * hints are found within their own layout rather than the root; each layout must be assigned
     * before its hint setter runs.
     */
    public final void bindViews(View view) {
        currentPasswordLayout = view.findViewById(R.id.layoutCurrentPassword);
        setCurrentPasswordHint();

        newPasswordLayout = view.findViewById(R.id.layoutNewPassword);
        setNewPasswordHint();

        repeatPasswordLayout = view.findViewById(R.id.layoutRepeatPassword);
        setRepeatPasswordHint();

        currentPasswordInput = currentPasswordLayout.findViewById(R.id.etInput);
        currentPasswordInput.addTextChangedListener(this);

        newPasswordInput = newPasswordLayout.findViewById(R.id.etInput);
        newPasswordInput.addTextChangedListener(this);

        repeatPasswordInput = repeatPasswordLayout.findViewById(R.id.etInput);
        repeatPasswordInput.addTextChangedListener(this);

        saveButton = view.findViewById(R.id.btnSave);
        // Save starts disabled and is enabled only once the validator returns OK for all three
        // fields.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);

        // Focus is requested 100 ms later through a Handler on the current thread's looper, after
        // onCreateView has returned the view.
        new Handler().postDelayed(this::focusCurrentPassword, 100);

        // Only the current and repeat fields get the editor listener, so the new field's keyboard
        // actions keep their default handling.
        currentPasswordInput.setOnEditorActionListener(this);
        repeatPasswordInput.setOnEditorActionListener(this);

        showKeyboard();
    }

    public final void setCurrentPasswordHint() {
        final String hint = "Current Password";
        TextInputLayout inputLayout = currentPasswordLayout.findViewById(R.id.tilInput);
        inputLayout.setHint(hint);
    }

    public final void setNewPasswordHint() {
        final String hint = "New Password";
        TextInputLayout inputLayout = newPasswordLayout.findViewById(R.id.tilInput);
        inputLayout.setHint(hint);
    }

    public final void setRepeatPasswordHint() {
        final String hint = "Retype Password";
        TextInputLayout inputLayout = repeatPasswordLayout.findViewById(R.id.tilInput);
        inputLayout.setHint(hint);
    }
    /**
     * Requires a host MainScreenActivity; Objects.requireNonNull throws if the fragment is not
     * attached.
     */
    public final void configureToolbar() {
        MainScreenActivity activity = (MainScreenActivity) Objects.requireNonNull(getActivity());
        activity.setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
    }

    @Override
    public String getCurrentPassword() {
        return currentPasswordInput.getText().toString();
    }

    @Override
    public String getNewPassword() {
        return newPasswordInput.getText().toString();
    }

    @Override
    public String getRepeatPassword() {
        return repeatPasswordInput.getText().toString();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == saveButton.getId()) {
            ValterixApplication.logEvent("Button", "Clicked",
                    "Save");

            presenter.submitPasswordChange();
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        if (actionId == EditorInfo.IME_ACTION_GO) {
            presenter.submitPasswordChange();
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_NEXT
                && textView.getId() == currentPasswordInput.getId()) {

            newPasswordInput.requestFocus();
            return true;
        }

        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        presenter.updateSaveButtonState();
    }
}
