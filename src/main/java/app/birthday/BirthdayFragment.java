/*
 * Runs the birthday entry screen: a numeric input field whose digits the presenter reformats as DD
 * / MM / YYYY, plus a title view that shows the styled text with placeholder letters. Calls must
 * come in order: onCreate builds the presenter and seeds it from the arguments, onCreateView
 * inflates the binding, and onViewCreated wires the listeners and fills the fields. Each edit goes
 * through dateWatcher to the presenter, which calls back through the BirthdayView methods to
 * restyle the title, rewrite the input, move the cursor and toggle the submit view.
 */
package app.birthday;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.ui.binding.EditFieldBaseBinding;
import app.util.UiUtils;

public class BirthdayFragment extends NativeActionHandler implements BirthdayView, View.OnClickListener {

    public EditFieldBaseBinding binding;
    public BirthdayPresenter presenter;

    /**
     * The parts become arguments that BirthdayPresenter.restoreState reads; month is zero-based,
     * since formatMonth adds one (0 shows as "01").
     */
    public static BirthdayFragment newInstance(int day, int month, int year) {
        BirthdayFragment fragment = new BirthdayFragment();
        Bundle args = new Bundle();
        args.putInt("day", day);
        args.putInt("month", month);
        args.putInt("year", year);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.trackScreenView();
        setupViews(view);
        openMainScreen();
    }

    public final void setupViews(View view) {
        if (view != null) {
            binding.iconImage.setImageResource(R.drawable.list_icon_grey_birthday);
            // The watcher is added before the delayed setText below, so the prefilled date also
            // passes through the presenter.
            binding.inputField.addTextChangedListener(dateWatcher);

            binding.inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            binding.inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        showEmptyState();
                        return true;
                    }
                    return false;
                }
            });

            binding.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);

            InputFilter[] arrayOfInputFilter = new InputFilter[1];
            // 14 is the length of "DD / MM / YYYY", the same length at which validateInput treats
            // the text as a complete date.
            arrayOfInputFilter[0] = new InputFilter.LengthFilter(14);
            binding.inputField.setFilters(arrayOfInputFilter);

            binding.detailText.setOnClickListener(this);
            binding.titleText.setOnClickListener(this);
            // Returning true consumes every touch on the title; on press down it shows the
            // keyboard and puts the cursor after the input's last character.
            binding.titleText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        showKeyboard();
                        binding.inputField.requestFocus();
                        binding.inputField.setSelection(binding.inputField.getText().length());
                    }
                    return true;
                }
            });

            // Runs 50 ms later and only while the activity is still usable. Setting the input
            // fires dateWatcher, which restyles the title; the title is then overwritten with the
            // restored date, or with the placeholder when getFormattedDate came back empty because
            // a restored part was null.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!UiUtils.isActivityUnusable(getActivity())) {
                        SpannableString date = presenter.getFormattedDate();
                        binding.inputField.setText(date.toString());
                        if (date.length() <= 0) {
                            date = presenter.getPlaceholder();
                        }
                        binding.titleText.setText(date);
                    }
                }
            }, 50);
        }
    }

    public TextWatcher dateWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            presenter.onInputChanged(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onViewCreated runs; without arguments from newInstance,
        // restoreState leaves the date parts null.
        presenter = new BirthdayPresenter(new DateValidator(), this);
        presenter.restoreState(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.birthday_enter_screen, container, false);
        return binding.getRoot();
    }

    /**
     * Casts the host to MainScreenActivity, so this fragment must be attached to that activity.
     */
    public void openMainScreen() {
        ((MainScreenActivity) getActivity()).updateTitle("Birthday");
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
        ((MainScreenActivity) getActivity()).setToolbarBack();
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    public void showError4(String message) {
        binding.subtitleText.setText(message);
        binding.subtitleText.setVisibility(View.VISIBLE);
    }

    public void hideError() {
        binding.subtitleText.setVisibility(View.GONE);
    }

    @Override
    public void enableSubmit() {
        binding.detailText.setEnabled(true);
    }

    @Override
    public void disableSubmit() {
        binding.detailText.setEnabled(false);
    }

    /**
     * Hands the title text, separators included, to the host activity as the result.
     */
    @Override
    public void proceedWithDate(String dob) {
        showEmptyState();
        ((MainScreenActivity) getActivity()).popWithResult(dob);
    }

    /**
     * The equality check stops a loop: setText fires dateWatcher again, the presenter produces the
     * same separated text, and this second call then does nothing.
     */
    @Override
    public void setDateInput(String date) {
        if (date != null && !date.equals(binding.inputField.getText().toString())) {
            binding.inputField.setText(date);
            binding.inputField.setSelection(date.length());
        }
    }

    /**
     * Reads the title view, not the input, so the result includes the separators and, before all
     * digits are typed, placeholder letters.
     */
    @Override
    public String getEnteredText() {
        return binding.titleText.getText().toString().trim();
    }

    public void setFormattedText(SpannableString formatted) {
        if (formatted != null && !formatted.toString().equals(binding.titleText.getText().toString())) {
            binding.titleText.setText(formatted);
        }
    }

    @Override
    public void setCursorPosition(int position) {
        binding.inputField.setSelection(position);
    }

    /**
     * A tap on the submit view runs the presenter's full check; a tap on the title focuses the
     * input the same way the touch listener does.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.detailText) {
            showEmptyState();
            presenter.onSubmit();
        } else if (view == binding.titleText) {
            showKeyboard();
            binding.inputField.requestFocus();
            binding.inputField.setSelection(binding.inputField.getText().length());
        }
    }
}
