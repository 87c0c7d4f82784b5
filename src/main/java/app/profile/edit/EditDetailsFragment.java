/*
 * Serves as the profile-editing screen and as the view half of EditDetailsPresenter. The presenter
 * reads and writes the form through the EditDetailsView getters and setters, and onClick forwards
 * button and row taps to it. onCreateView binds the widgets, creates the presenter, fills the form
 * from the session, and then calls onReturnedTo to sync the mobile number and set the toolbar. The
 * host must be a MainScreenActivity, because several methods cast getActivity() to it for the
 * toolbar, the date picker and navigation. A password popup handles re-authentication, and the
 * back key is intercepted while there are unsaved changes.
 */
package app.profile.edit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.core.content.ContextCompat;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import common.Logger;
import app.base.NativeActionHandler;
import app.net.api.ApiClient;
import app.util.UiUtils;

import java.util.Objects;

public class EditDetailsFragment extends NativeActionHandler implements EditDetailsView, TextView.OnEditorActionListener, View.OnClickListener {
    /**
     * Go by the code, not the field names: setMiddleName and getMiddleName use surnameInput,
     * setLastName and getLastName use genderInput, and getSelectedGender reads mobileInput.
     */
    public EditText mobileInput;
    public EditText firstNameInput;
    public EditText surnameInput;
    public TextView genderLabel;
    /**
     * genderInput is written by setLastName and genderSelectedListener and read back by
     * getLastName. genderLabel's visibility decides whether getLastName returns it.
     */
    public TextView genderInput, birthdayView;
    public EditText emailInput;
    public EditText homePostcodeInput;
    public EditText workPostcodeInput;
    public EditText twitterInput;
    public EditText instagramInput;
    public Spinner genderSpinner;
    public CardView offlineSyncCard;
    /**
     * Created in onCreateView after bindViews and null before then, so any click, key or view
     * callback that reaches it earlier would throw.
     */
    public EditDetailsPresenter presenter;
    public View mobileClickArea;
    /**
     * Holds only the most recently built password popup. showPasswordPopup replaces it on each
     * call, and hideProgress dismisses whichever one it refers to.
     */
    public AlertDialog passwordDialog;



    // The first selection comes from setting up the spinner and is ignored.
    public int spinnerChangeCount = 0;

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        Logger.debug("onClick","v ==  "+v);
        // The gender row and its label both open the spinner. The offline-scan case casts getActivity() to
        // MainScreenActivity, and requireNonNull throws if getActivity() returns null.
        switch(v.getId()) {
            case R.id.btnSave:
                this.presenter.saveChanges();
                return;
            case R.id.mobileClickableView:
                this.presenter.syncFromView();
                return;
            case R.id.rlGenderParent:
            case R.id.tvSelectGender:
                this.genderSpinner.performClick();
                return;
            case R.id.tvSetBirthday:
                presenter.updateDateFields();
                return;

            case R.id.txtReviewPrisaRio:
                ((MainScreenActivity) Objects.requireNonNull(getActivity())).openPrisaRioReview();
                return;
            default:
                return;
        }
    }

    private void leaveScreen() {
        // onBackPressed runs only while UiUtils.isActivityUnusable reports the activity usable.
        // goBack reaches this through runOnUiThreadSafely.
        if (!UiUtils.isActivityUnusable(getActivity())) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onReturnedTo() {
        ValterixApplication.logScreenView(getActivity(), "Edit Details", EditDetailsFragment.class.getSimpleName());
        if (ValterixApplication.userSession.getMobile() != null) {
            String mobileNumber = ValterixApplication.userSession.getMobile();
            // isChanged runs before setPhoneNumber because getSelectedGender reads mobileInput. It
            // therefore receives the number the field showed before this refresh; after
            // setPhoneNumber it would get the session value instead.
            if (this.presenter.isChanged(mobileNumber,getSelectedGender())) {
                BaseActivity.syncUserProfile(ValterixApplication.userSession, getActivity());
            }

            setPhoneNumber(mobileNumber);
        }
        this.presenter.updateItemCount();
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).updateTitle("Edit Details");
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
        ((MainScreenActivity) getActivity()).refreshToolbar();
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstNameInput.setText(firstName);
    }

    @Override
    public void setMiddleName(String middleName) {
        this.surnameInput.setText(middleName);
    }

    @Override
    public void setLastName(String lastName) {
        // For example, "FEMALE" selects spinner index 2 and "male" index 1; any other value, ""
        // included, selects index 0, and case is ignored. lastName must be non-null, because
        // equalsIgnoreCase is called on it. A selection change can reach genderSelectedListener,
        // which may then rewrite genderInput from the spinner item.
        genderInput.setText(presenter.capitalize(lastName));

        if (lastName.equalsIgnoreCase("female"))
        {
            genderSpinner.setSelection(2);
        }
        else if (lastName.equalsIgnoreCase("male"))
        {
            genderSpinner.setSelection(1);
        }
        else
        {
            genderSpinner.setSelection(0);
        }


    }

    @Override
    public String getFirstName() {
        return this.firstNameInput.getText().toString().trim();
    }

    @Override
    public String getMiddleName() {
        return this.surnameInput.getText().toString().trim();
    }

    @Override
    public String getLastName() {
        // Returns the trimmed gender text only while genderLabel is VISIBLE and the untrimmed text
        // is non-empty. With the label hidden it returns "" whatever the field holds. A field of
        // only spaces passes the check and trims to "".
        return  (this.genderLabel.getVisibility() == View.VISIBLE
                && !this.genderInput.getText().toString().equalsIgnoreCase(""))
                ?
                this.genderInput.getText().toString().trim():"";
    }

    public final void setupClickListeners() {
        mobileClickArea.setOnClickListener(this);
        // The mobile field cannot take focus or typing. Taps go to mobileClickArea instead, and
        // onClick forwards them to presenter.syncFromView.
        mobileInput.setFocusable(false);
        mobileInput.setFocusableInTouchMode(false);
    }

    @Override
    public void setEmail(String email) {
        this.emailInput.setText(email);
    }

    @Override
    public String getEmail() {
        return this.emailInput.getText().toString().trim();
    }

    @Override
    public void setPostcode(String postcode) {
        this.homePostcodeInput.setText(postcode);
    }

    @Override
    public String getPostcode() {
        return this.homePostcodeInput.getText().toString().trim();
    }

    @Override
    public void setAltPostcode(String altPostcode) {
        this.workPostcodeInput.setText(altPostcode);
    }

    @Override
    public String getAltPostcode() {
        return this.workPostcodeInput.getText().toString().trim();
    }

    @Override
    public void setBirthDate(int day, int month, int year) {
        // The parameters are passed on in year, month, day order, and nothing opens while the
        // activity is unusable.
        if (!UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity) getActivity()).showDatePicker(year, month, day);
        }
    }

    @Override
    public void showAltPostcodeError(String error, boolean isPopupShowing) {
        this.workPostcodeInput.setError(error);
        // Focus moves to the failing field only when no popup is showing, while the error text is
        // set either way. The postcode and email errors below follow the same rule.
        if (!isPopupShowing) {
            this.workPostcodeInput.requestFocus();
        }
    }

    @Override
    public void showPostcodeError(String error, boolean isPopupShowing) {
        this.homePostcodeInput.setError(error);
        if (!isPopupShowing) {
            this.homePostcodeInput.requestFocus();
        }
    }

    @Override
    public void showEmailError(String error, boolean isPopupShowing) {
        this.emailInput.setError(error);
        if (!isPopupShowing) {
            this.emailInput.requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The order matters. Views must be bound before the spinner adapter is set, and the
        // presenter must exist before populateFromSession and onReturnedTo, which both use it.
        View rootView = DataBindingUtil.inflate(layoutInflater, R.layout.edit_details_activity, viewGroup, false).getRoot();
        this.bindViews(rootView);
        setupGenderSpinner();
        this.presenter = new EditDetailsPresenter(this, new InputValidator());
        this.presenter.populateFromSession();
        this.onReturnedTo();
        this.setupClickListeners();
        return rootView;
    }

    public final void bindViews(View rootView) {
        this.genderSpinner = rootView.findViewById(R.id.spGender);
        // The listener is attached here, before setupGenderSpinner gives the spinner its adapter.
        this.genderSpinner.setOnItemSelectedListener(this.genderSelectedListener);


        ScrollView scrollView = rootView.findViewById(R.id.scrollView);
        UiUtils.applyOverscrollTint(getContext(), scrollView, ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.digital_blue));

        this.firstNameInput = rootView.findViewById(R.id.etFirstName);
        this.emailInput = rootView.findViewById(R.id.etEmail);
        this.surnameInput = rootView.findViewById(R.id.etSurName);
        this.mobileInput = rootView.findViewById(R.id.etMobile);
        this.workPostcodeInput = rootView.findViewById(R.id.etWorkPostcode);
        this.homePostcodeInput = rootView.findViewById(R.id.etHomePostcode);
        this.twitterInput = rootView.findViewById(R.id.etTwitterUsername);
        this.instagramInput = rootView.findViewById(R.id.etInstaGramUserName);
        this.genderLabel = rootView.findViewById(R.id.tvSelectGender);
        this.genderInput = rootView.findViewById(R.id.etGender);
        this.birthdayView = rootView.findViewById(R.id.etBirthday);
        this.genderLabel.setOnClickListener(this);
        this.mobileClickArea = rootView.findViewById(R.id.mobileClickableView);
        ((RelativeLayout) rootView.findViewById(R.id.rlGenderParent)).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.tvSetBirthday)).setOnClickListener(this);
        this.instagramInput.setOnEditorActionListener(this);
        rootView.findViewById(R.id.btnSave).setOnClickListener(this);
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
        this.offlineSyncCard = rootView.findViewById(R.id.offlineSyncBackgroundParent);
        // Both section headers contain a view with the same id, txtSectionHeaderTitle. Each lookup
        // is therefore made inside its own header view, because a search from rootView would find
        // only the first one.
        View accountSectionHeader = rootView.findViewById(R.id.sectionHeaderAccount);
        ((TextView) accountSectionHeader.findViewById(R.id.txtSectionHeaderTitle)).setText(getText(R.string.account));
        View additionalSectionHeader = rootView.findViewById(R.id.sectionHeaderAdditional);
        ((TextView) additionalSectionHeader.findViewById(R.id.txtSectionHeaderTitle)).setText(R.string.additional);
        rootView.findViewById(R.id.txtReviewPrisaRio).setOnClickListener(this);
    }

    @Override
    public void clearItems() {
        // Re-syncs the session profile through BaseActivity.syncUserProfile. onReturnedTo makes
        // the same call when the mobile number differs.
        BaseActivity.syncUserProfile(ValterixApplication.userSession, getActivity());
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // The back key is consumed only while the presenter reports unsaved changes: the
        // unsaved-changes dialog is shown, and returning true stops further handling. Any other
        // key, or back with nothing unsaved, goes to the superclass.
        if (keyCode != KeyEvent.KEYCODE_BACK || !this.presenter.hasUnsavedChanges()) {
            return super.handleKeyEvent(keyCode, event);
        }
        this.presenter.showUnsavedDialog();
        return true;
    }

    @Override
    public void showRecentLoginRequired() {
        ValterixApplication.logEvent("Edit Details", "Enter_Password_Screen_Visible", "");
        Activity activity = getActivity();
        // Nothing is shown when getActivity() returns null. The popup is built through runOnUiThread, so
        // this can be called from any thread.
        if (activity != null) {
            activity.runOnUiThread(() -> showPasswordPopup(activity));
        }
    }
    private void onForgotPasswordClicked(View view) {
        // The reset request is sent and showEmptyState runs at once. hideProgress then dismisses
        // the popup and schedules showEmptyState again 100 ms later.
        ValterixApplication.logEvent("Edit Details", "Forgot_Password_Button_Clicked", "Forgot password");
        this.presenter.sendPasswordReset();
        showEmptyState();
        hideProgress();
    }
    private void onCancelPasswordClicked(View view) {
        // Only dismisses the popup and queues showEmptyState; the presenter is not called.
        hideProgress();
    }

    private void showPasswordPopup(Activity activity) {
        // Inflated with a null parent because the AlertDialog holds the view, so the root's own
        // layout parameters are not applied.
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.enter_password_popup, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);

        EditText etPassword = dialogView.findViewById(R.id.etPassword);
        etPassword.setSelected(true);

        TextView okButton = dialogView.findViewById(R.id.txtDone);
        okButton.setSelected(true);
        okButton.setOnClickListener(view -> onPasswordDone(etPassword, view));

        TextView forgotPasswordButton = dialogView.findViewById(R.id.txtForgotPassword);
        forgotPasswordButton.setSelected(true);
        forgotPasswordButton.setOnClickListener(this::onForgotPasswordClicked);
        // Assigned to passwordDialog before the cancel listener is attached and before show. This
        // lets hideProgress, reached from the forgot-password and cancel handlers, dismiss it.
        passwordDialog = builder.create();

        TextView cancelButton = dialogView.findViewById(R.id.txtCancel);
        cancelButton.setOnClickListener(this::onCancelPasswordClicked);

        passwordDialog.show();
    }

    private void onPasswordDone(EditText etPassword, View view) {
        ValterixApplication.logEvent("Edit Details", "Done_Button_Clicked", "ReAuthenticated User");
        // The password text is passed untrimmed. This handler leaves the popup open, so closing it
        // depends on a later hideProgress call.
        this.presenter.reauthenticateWithPassword(etPassword.getText().toString());
    }



    @Override
    public void showLoading() {
        // Nothing is displayed here. When a Firebase user is signed in,
        // ApiClient.fetchCurrentToken is called with null, the same call verifyOtp makes.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() != null) {
            ApiClient.fetchCurrentToken(null);
        }
    }

    @Override
    public void hideProgress() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        // new Handler() binds to the calling thread's Looper, so showEmptyState runs there 100 ms later rather
        // than at once.
        new Handler().postDelayed(this::showEmptyState, 100);
    }

    @Override
    public void showProgress() {
        // Clears the errors on first name and both postcodes. An error set by showEmailError
        // stays.
        this.firstNameInput.setError(null);
        this.workPostcodeInput.setError(null);
        this.homePostcodeInput.setError(null);
    }

    @Override
    public void showItemCount(int count) {
        // count is not used, so the card becomes visible for any value, 0 included.
        this.offlineSyncCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideItemCount() {
        this.offlineSyncCard.setVisibility(View.GONE);
    }

    @Override
    public void showDialog(final AlertDialog dialog) {
        // The dialog is shown from a posted action, and only if the activity is still usable when
        // that action runs.
        runOnUiThreadSafely(() -> showPasswordDialog(dialog));
    }

    private void showPasswordDialog(AlertDialog dialog) {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            dialog.show();
        }
    }

    @Override
    public void goBack() {
        runOnUiThreadSafely(this::leaveScreen);
    }

    @Override
    public void setSelectedGender(String selectedGender) {
        // Passes selectedGender to MainScreenActivity.openPhoneEntry, but only while the activity
        // is usable.
        if (!UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity) getActivity()).openPhoneEntry(selectedGender);
        }
    }

    @Override
    public void setTwitterName(String twitterName) {
        this.twitterInput.setText(twitterName);
    }

    @Override
    public String getTwitterName() {
        return this.twitterInput.getText().toString().trim();
    }

    @Override
    public void setInstagramName(String instagramName) {
        this.instagramInput.setText(instagramName);
    }

    @Override
    public String getInstagramName() {
        return this.instagramInput.getText().toString().trim();
    }

    @Override
    public boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
        // 5 is EditorInfo.IME_ACTION_NEXT. On the Instagram field the action is consumed and showEmptyState
        // runs. On the first-name field focus moves to the surname, but false lets default
        // handling continue. All other actions return false.
        if (i2 == 5 && this.instagramInput.getId() == textView.getId()) {
            showEmptyState();
            return true;
        } else if (i2 != 5 || textView.getId() != this.firstNameInput.getId()) {
            return false;
        } else {
            this.surnameInput.requestFocus();
            return false;
        }
    }

    @Override
    public void setPhoneNumber(String mobile) {
        mobileInput.setText(mobile);
    }

    @Override
    public String getBirthDate() {
        return this.birthdayView.getText().toString();
    }

    @Override
    public void setBirthDateText(String date) {
        this.birthdayView.setText(date);
    }

    public void submitPassword(String dateString) {
        presenter.setDateFromString(dateString);
    }

    public final void setupGenderSpinner() {
        // The spinner is filled from R.array.genderlist in array order. The indices used by
        // setLastName (1 and 2) and by genderSelectedListener (0 clears) are positions in that
        // array.
        this.genderSpinner.setAdapter(new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.genderlist)));
    }

    @Override
    public String getSelectedGender() {
        // Returns the trimmed mobile field text, which onReturnedTo passes to presenter.isChanged.
        return this.mobileInput.getText().toString().trim();
    }

    /**
     * The first callback only moves spinnerChangeCount from 0 to 1. After that, position 0 empties
     * genderInput, and any other position copies that item's text; for example, position 2 writes
     * the third entry of the gender list.
     */
    public final AdapterView.OnItemSelectedListener genderSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (spinnerChangeCount != 0) {
                if (position != 0) {
                    genderInput.setText(genderSpinner.getSelectedItem().toString());
                } else {
                    genderInput.setText("");
                }
            }
            spinnerChangeCount = 1;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

}
