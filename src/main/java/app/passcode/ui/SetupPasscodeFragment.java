/*
 * First step of setting a passcode from either MainScreenActivity or PaymentOptionsActivity: it
 * collects four characters and passes them in a bundle to that activity's next screen.
 * readArguments decides whether a "set up later" label is shown and what a tap on it does; it must
 * run after bindViews because it uses that label. skipNextChange is set in onCreateView when the
 * view is being rebuilt, and it suppresses the next four-character hand-off. onReturnedTo resets
 * the entry and, under MainScreenActivity, reports that the setup screen is showing.
 */
package app.passcode.ui;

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
import com.valterix.valterix.activities.PaymentOptionsActivity;

import app.base.NativeActionHandler;
import app.util.Labels;

public class SetupPasscodeFragment extends NativeActionHandler implements TextWatcher {
    public EditText passCodeField;
    public ImageView dot1, dot2, dot3, dot4;
    public TextView setupLaterLabel;
    /**
     * True when the view is rebuilt for an instance that already had one. It is cleared by the
     * first change that reaches four characters, and that change does not navigate.
     */
    public boolean showSetupLater;
    public boolean skipNextChange;

    /**
     * When arguments are null, neither visibility nor the click listener is set, so the label
     * keeps its layout visibility and gets no listener from this code.
     */
    public final void readArguments(Bundle arguments) {
        if(null != arguments){
            showSetupLater = arguments.getBoolean(MainScreenActivity.setupLaterKey,false);
            if(showSetupLater) {
                setupLaterLabel.setVisibility(View.VISIBLE);
            } else {
                setupLaterLabel.setVisibility(View.GONE);
            }
            setupLaterLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEmptyState();
                    // Inside MainScreenActivity the tap goes to the base class's
                    // hasLocationPermission; any other host gets a back press.
                    if (getActivity() instanceof MainScreenActivity) {
                        hasLocationPermission();
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    public final void bindViews(View rootView) {
        passCodeField =  rootView.findViewById(R.id.edPassCode);
        passCodeField.addTextChangedListener(this);
        dot1 = rootView.findViewById(R.id.img_1);
        dot2 = rootView.findViewById(R.id.img_2);
        dot3 = rootView.findViewById(R.id.img_3);
        dot4 = rootView.findViewById(R.id.img_4);
        setupLaterLabel = rootView.findViewById(R.id.lblSetupLater);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each length lights that many dots from the first; for example, "52" selects dots 1 and
        // 2. At four all dots are lit before the skip check, so a skipped change still shows a
        // full row.
        if (editable.length() == 0) {
            dot1.setSelected(false);
            dot2.setSelected(false);
            dot3.setSelected(false);
            dot4.setSelected(false);
        } else if (editable.length() == 1) {
            dot1.setSelected(true);
            dot2.setSelected(false);
            dot3.setSelected(false);
            dot4.setSelected(false);
        } else if (editable.length() == 2) {
            dot1.setSelected(true);
            dot2.setSelected(true);
            dot3.setSelected(false);
            dot4.setSelected(false);
        } else if (editable.length() == 3) {
            dot1.setSelected(true);
            dot2.setSelected(true);
            dot3.setSelected(true);
            dot4.setSelected(false);
        } else if (editable.length() == 4) {
            dot1.setSelected(true);
            dot2.setSelected(true);
            dot3.setSelected(true);
            dot4.setSelected(true);
            //hide keyboard and move on...
            if(skipNextChange){
                skipNextChange = false;
                return;
            }
            showEmptyState();
            Bundle newPasscodeArguments = new Bundle();
            newPasscodeArguments.putString(MainScreenActivity.passcodeKey, passCodeField.getText().toString());
            // setupLaterKey is copied forward only when it was true here, so the next screen can
            // read it.
            if(this.showSetupLater){
                newPasscodeArguments.putBoolean(MainScreenActivity.setupLaterKey,true);
            }
            // Hosts other than these two activities get no next screen; only showEmptyState has
            // run.
            if(getActivity() instanceof MainScreenActivity) {
                MainScreenActivity mainActivity = (MainScreenActivity) getActivity();
                mainActivity.showConfirmPasscode(newPasscodeArguments);
            } else if (getActivity() instanceof  PaymentOptionsActivity) {
                PaymentOptionsActivity paymentOptionsActivity = (PaymentOptionsActivity) getActivity();
                paymentOptionsActivity.showNewPaymentScreen(newPasscodeArguments);
            }
        }
    }

    @Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

        // Must be computed before bindViews, which always assigns passCodeField. A non-null value
        // here means an earlier view of this instance existed.
        skipNextChange = passCodeField != null;

        ViewDataBinding binding = DataBindingUtil.inflate(inflater,R.layout.
                create_passscode_screen,container,false);
        View rootView = binding.getRoot();
        bindViews(rootView);
        // onReturnedTo runs before readArguments. Clearing the field there fires afterTextChanged
        // with length zero, which only clears the dots.
        onReturnedTo();
        readArguments(getArguments());
        return rootView;
    }

    @Override
    public void onReturnedTo() {
        ValterixApplication.logScreenView(getActivity(),Labels.paymentPasscode,SetupPasscodeFragment.class.getSimpleName());
        this.setScreenTitle(Labels.paymentPasscode);
        dot1.setSelected(false);
        dot2.setSelected(false);
        dot3.setSelected(false);
        dot4.setSelected(false);
        passCodeField.setText("");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                passCodeField.requestFocus();
            }
        }, 100);
        showKeyboard();
        // Only a MainScreenActivity host is told through onPasscodeSetupShown; a
        // PaymentOptionsActivity host gets no such call.
        if (getActivity() instanceof MainScreenActivity) {
            MainScreenActivity mainActivity = (MainScreenActivity) getActivity();
            mainActivity.onPasscodeSetupShown();
        }
    }
}
