/*
 * First step of choosing a new passcode. It collects four characters, mirrors progress on four dot
 * images, and at the fourth character passes the code to the host activity's showConfirmPasscode
 * with the create flag set. onReturnedTo resets the dots, empties the field and requests focus; it
 * runs from bindViews when the view is built and again whenever the base class calls it on a
 * return to this screen. The host must be a MainScreenActivity, since both the hand-off and the
 * alert's OK button cast to it.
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
import app.util.Labels;

public class CreatePasscodeFragment extends NativeActionHandler implements TextWatcher {
    public ImageView dot1, dot2, dot3, dot4;
    public EditText passCodeField;

    public final void bindViews(View rootView) {
        passCodeField =  rootView.findViewById(R.id.edPassCode);
        passCodeField.addTextChangedListener(this);
        dot1 = rootView.findViewById(R.id.img_1);
        dot2 = rootView.findViewById(R.id.img_2);
        dot3 = rootView.findViewById(R.id.img_3);
        dot4 = rootView.findViewById(R.id.img_4);
        // Runs the reset only after every view is looked up, because onReturnedTo touches the dots
        // and the field.
        onReturnedTo();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each length selects that many dots, counting from the first: typing "4" selects dot 1
        // only. Lengths above four fall through every branch and change nothing.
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
            dot1.setSelected(true);
            dot2.setSelected(true);
            dot3.setSelected(true);
            dot4.setSelected(true);
            //hide keyboard and move on...
            showEmptyState();
            // The bundle carries the entered code under passcodeKey and true under fromCreateKey,
            // the same keys ConfirmPasscodeFragment.readArguments reads. A confirmation screen
            // built from it therefore calls ApiClient.setPasscode.
            Bundle newPasscodeArguments = new Bundle();
            newPasscodeArguments.putString(MainScreenActivity.passcodeKey,passCodeField.getText().toString());
            newPasscodeArguments.putBoolean(ConfirmPasscodeFragment.fromCreateKey,true);
            MainScreenActivity mainActivity = (MainScreenActivity) getActivity();
            mainActivity.showConfirmPasscode(newPasscodeArguments);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater,R.layout.
                create_new_passcode_screen,container,false);
        View rootView = binding.getRoot();
        bindViews(rootView);
        return rootView;
    }

    /**
     * Shows a non-cancellable alert on the UI thread and skips it when the fragment is detached.
     * Its OK button always pops this screen from MainScreenActivity rather than letting the user
     * retry.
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
                            showEmptyState();
                            MainScreenActivity mainActivity = (MainScreenActivity) activity;
                            mainActivity.popFragment();
                        }
                    });
                    alertDialog.show();
                }
            });
        }
    }

    @Override
    public void onReturnedTo() {
        ValterixApplication.logScreenView(getActivity(),Labels.paymentPasscode,CreatePasscodeFragment.class.getSimpleName());
        this.setScreenTitle(Labels.paymentPasscode);
        dot1.setSelected(false);
        dot2.setSelected(false);
        dot3.setSelected(false);
        dot4.setSelected(false);
        // Clearing the text also fires afterTextChanged with length zero. A screen returned to
        // after the hand-off therefore starts empty instead of holding the old four characters.
        passCodeField.setText("");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                passCodeField.requestFocus();
            }
        }, 100);
        showKeyboard();
    }
}
