/*
 * Shows the security settings screen: an account section with a change-password row, and a
 * passcode section whose rows depend on stored preferences. onCreateView inflates the layout,
 * clears both static popup flags and calls bindViews, which looks up and wires the rows and then
 * runs onReturnedTo; refreshAccountSections then sets the account section's visibility.
 * onReturnedTo also runs whenever the screen is returned to: it resets the toolbar, chooses which
 * passcode rows show and shows at most one confirmation popup based on the static flags. Every row
 * click hands navigation to the host, which must be a MainScreenActivity or the casts throw.
 */
package app.security.password;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.util.Labels;
import app.util.PreferencesStore;
import app.util.StringConstants;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseUser;

import java.util.Objects;

public class SecuritySettingsFragment extends NativeActionHandler implements View.OnClickListener {

    /**
     * Change-password row and account header, which refreshAccountSections shows or hides
     * together.
     */
    public RelativeLayout changePasswordPanel;
    public View accountHeader;

    /**
     * Passcode rows: onReturnedTo shows either the create row alone or the change and disable rows
     * together, never all three.
     */
    public RelativeLayout createPassCodePanel;
    public RelativeLayout changePassCodePanel;
    public RelativeLayout disablePassCodePanel;
    /**
     * Holds whichever confirmation dialog was shown last; both OK handlers dismiss through this
     * field, so a newer popup replaces the reference to an older one.
     */
    public AlertDialog popupDialog;
    /**
     * Read and cleared by onReturnedTo. When both flags are true, only the created popup is shown and
     * the updated flag stays set until a later refresh.
     */
    public static boolean showCreatedPasscodePopup;
    public static boolean showUpdatedPasscodePopup;

    /**
     * Navigation for the change-password row, which uses this lambda instead of the shared
     * onClick; Objects.requireNonNull throws if the fragment is detached.
     */
    private void onChangePasswordClick(View view) {
        MainScreenActivity activity = (MainScreenActivity) Objects.requireNonNull(getActivity());
        activity.openChangePassword();
    }

    private void onUpdatedPopupOkClick(View v) {
        popupDialog.dismiss();
    }

    private void onCreatedPopupOkClick(View v) {
        popupDialog.dismiss();
    }

    public final void refreshAccountSections() {

        // The provider is compared ignoring case, and a null provider hides the section.
        String loginType = ValterixApplication.userSession.getCurrentSignInProvider();

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // The account section is only shown to a signed-in user with the matching login type
        if (firebaseUser != null && loginType != null && loginType.equalsIgnoreCase(StringConstants.passwordKey)) {
            changePasswordPanel.setVisibility(View.VISIBLE);
            accountHeader.setVisibility(View.VISIBLE);
        } else {
            changePasswordPanel.setVisibility(View.GONE);
            accountHeader.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public final void bindViews(View view) {
        accountHeader = view.findViewById(R.id.accountHeader);
        View paymentHeader = view.findViewById(R.id.paymentHeader);

        changePasswordPanel = view.findViewById(R.id.rlChangePasswordPanel);
        changePasswordPanel.setOnClickListener(this::onChangePasswordClick);

        createPassCodePanel = view.findViewById(R.id.rlCreatePassCodePanel);
        createPassCodePanel.setOnClickListener(this);

        // Both headers share the txtSectionHeaderTitle id, so each title is looked up inside its
        // own header view; SuppressLint silences lint's warning about literal setText strings.
        TextView sectionTitle = accountHeader.findViewById(R.id.txtSectionHeaderTitle);
        sectionTitle.setText("ACCOUNT");

        TextView paymentTitle = paymentHeader.findViewById(R.id.txtSectionHeaderTitle);
        paymentTitle.setText("PAYMENT");

        changePassCodePanel = view.findViewById(R.id.rlChangePassCodePanel);
        disablePassCodePanel = view.findViewById(R.id.rlDisablePassCodePanel);

        changePassCodePanel.setOnClickListener(this);
        disablePassCodePanel.setOnClickListener(this);

        onReturnedTo();
    }

    @SuppressLint("SetTextI18n")
    public final void showPasscodeUpdatedPopup() {

        FragmentActivity activity = getActivity();

        LayoutInflater inflater = LayoutInflater.from(activity);

        View content = inflater.inflate(R.layout.added_new_passcode_popup, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(content);

        TextView title = content.findViewById(R.id.txtTitle);
        title.setText("Passcode has been updated");

        TextView txtOkay = content.findViewById(R.id.txtOkay);

        txtOkay.setOnClickListener(this::onUpdatedPopupOkClick);

        popupDialog = builder.create();
        popupDialog.show();
    }

    /**
     * Same popup as showPasscodeUpdatedPopup, except that it leaves the layout's title text as
     * inflated.
     */
    public final void showPasscodeCreatedPopup() {

        FragmentActivity activity = getActivity();

        LayoutInflater inflater = LayoutInflater.from(activity);

        View content = inflater.inflate(R.layout.added_new_passcode_popup, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(content);

        TextView txtOkay = content.findViewById(R.id.txtOkay);

        txtOkay.setOnClickListener(this::onCreatedPopupOkClick);

        popupDialog = builder.create();
        popupDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewDataBinding rootBinding = DataBindingUtil.inflate(inflater, R.layout.security_setting_screen, container, false);
        View rootView = rootBinding.getRoot();

        // Cleared before bindViews calls onReturnedTo, so the first refresh of a new view never shows
        // a popup.
        showCreatedPasscodePopup = false;
        showUpdatedPasscodePopup = false;

        bindViews(rootView);

        // Runs after bindViews because it needs changePasswordPanel and accountHeader assigned.
        refreshAccountSections();

        return rootView;
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == createPassCodePanel.getId()) {
            MainScreenActivity activity = (MainScreenActivity) Objects.requireNonNull(getActivity());
            activity.openCreatePasscode(new Bundle());
        } else if (view.getId() == changePassCodePanel.getId()) {
            MainScreenActivity activity = (MainScreenActivity) Objects.requireNonNull(getActivity());
            activity.openChangePasscode();
        } else if (view.getId() == disablePassCodePanel.getId()) {
            MainScreenActivity activity = (MainScreenActivity) Objects.requireNonNull(getActivity());
            activity.openDisablePasscode();

        }
    }

    @Override
    public void onReturnedTo() {
        ValterixApplication.logScreenView(getActivity(), Labels.securitySettings, SecuritySettingsFragment.class.getSimpleName());
        setScreenTitle(Labels.securitySettings);

        MainScreenActivity activity = (MainScreenActivity) Objects.requireNonNull(getActivity());
        activity.setToolbarColor(R.color.white);
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setBackIconForState(0);

        // A stored customer email selects the change and disable rows; without one, only the
        // create row shows.
        if (PreferencesStore.hasCustomerEmail()) {
            createPassCodePanel.setVisibility(View.GONE);
            changePassCodePanel.setVisibility(View.VISIBLE);
            disablePassCodePanel.setVisibility(View.VISIBLE);
        } else {
            createPassCodePanel.setVisibility(View.VISIBLE);
            changePassCodePanel.setVisibility(View.GONE);
            disablePassCodePanel.setVisibility(View.GONE);
        }

        // Each flag is cleared right after its popup is shown, so a later return does not show
        // that popup again.
        if (showCreatedPasscodePopup) {
            showPasscodeCreatedPopup();
            showCreatedPasscodePopup = false;
        } else if (showUpdatedPasscodePopup) {
            showPasscodeUpdatedPopup();
            showUpdatedPasscodePopup = false;
        }
    }
}
