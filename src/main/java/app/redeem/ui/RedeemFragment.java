/*
 * Shows one reward redemption, first as a details screen and then as a countdown screen, driven by
 * a RewardRedeemPresenter created in onCreate from the fragment arguments. The presenter calls
 * back through the RedeemView methods, most of which post their view changes with
 * runOnUiThreadSafely, while clicks, key events and the countdown's end go back to the presenter
 * or close the screen. onPause and onResume share the resumed and backPressedWhileHidden flags, so
 * a countdown that ends while the fragment is paused closes it only after it resumes.
 */
package app.redeem.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.util.Labels;
import app.util.UiUtils;
import app.webview.WebViewFragment;

import java.util.Locale;
import java.util.Objects;

public class RedeemFragment extends NativeActionHandler implements View.OnClickListener, RedeemView {

    /* container of the redeem instructions */
    public View redeemInfoContainer;

    /* container consist of the countdown screen*/
    public View countdownContainer;

    public TextView merchantName;
    public TextView rewardPoints;
    public TextView rewardName;
    public TextView merchantAddress;
    public TextView redeemButton;
    public TextView dateTime;
    public TextView cashierInfo;
    public ProgressBar progressBar;
    public TextView timerText;
    public TextView redeemInfoCaution;
    public TextView countdownRewardName;

    public SimpleDraweeView merchantIcon;

    /**
     * Created in startTimer and cancelled in hasLocationPermission; null until the countdown
     * starts.
     */
    public RewardRedeemPresenter.RedeemCountdownTimer countDownTimer;

    public RewardRedeemPresenter presenter;
    /* set in r8 and cleared in w8; while it is set, the close
     * for a finished countdown is deferred until w8 */
    public boolean resumed = false;

    /* set when the countdown finishes while the close is deferred;
     * the screen is then closed in w8 */
    public boolean backPressedWhileHidden = false;

    /**
     * Data travels in the arguments bundle, so the presenter can read it in onCreate, also after
     * the system recreates the fragment.
     */
    public static RedeemFragment newInstance(Bundle bundle) {
        RedeemFragment fragment = new RedeemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new RewardRedeemPresenter(new RedeemTextHelper(), this);
        presenter.loadFromBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValterixApplication.logScreenView(getActivity(), Labels.redeem, RedeemFragment.class.getSimpleName());
        // The binding is used only to inflate; views are found by id later in initViews.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_redeem_screen, container, false).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because populateHeader and updateRewardPoints call setters
        // that write into these views.
        initViews();
        presenter.populateHeader();
        presenter.updateRewardPoints();
    }

    @Override
    public void enableRedeemButton() {
        runOnUiThreadSafely(() -> {
            redeemButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        });
    }

    @Override
    public void setRewardName(String rewardName) {
        runOnUiThreadSafely(() -> this.rewardName.setText(rewardName));
    }

    @Override
    public void setButtonText(String text) {
        runOnUiThreadSafely(() -> redeemButton.setText(text));
    }

    @Override
    public void showText(String title, String message) {
        runOnUiThreadSafely(() -> showTitledDialog(title, message));
    }

    @Override
    public void setTimerText(String time) {
        runOnUiThreadSafely(() -> timerText.setText(time));
    }

    @Override
    public void setCountdownRewardName(String rewardName) {
        runOnUiThreadSafely(() -> this.countdownRewardName.setText(rewardName));
    }

    /**
     * Returns early if the view is gone, leaving every view field null.
     */
    public final void initViews() {
        View view = getView();
        if (view == null) {
            return;
        }

        redeemInfoContainer = view.findViewById(R.id.frs_llRedeemInfoContainer);
        countdownContainer = view.findViewById(R.id.frs_llRedeemCountdownContainer);
        merchantName = (TextView) view.findViewById(R.id.frs_tvMerchantName);
        merchantName.setSelected(true);
        merchantAddress = (TextView) view.findViewById(R.id.frs_tvMerchantAddress);
        rewardPoints = (TextView) view.findViewById(R.id.frs_tvRewardPoints);
        merchantIcon = (SimpleDraweeView) view.findViewById(R.id.frs_sdvMerchentIcon);
        rewardName = (TextView) view.findViewById(R.id.frs_tvRewardName);
        redeemButton = (TextView) view.findViewById(R.id.frs_tvButton);
        redeemButton.setOnClickListener(this);
        redeemInfoCaution = (TextView) view.findViewById(R.id.frs_tvRedeemInfoCaution);
        timerText = (TextView) view.findViewById(R.id.frs_tvTimmer);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        dateTime = (TextView) view.findViewById(R.id.frs_tvDateTime);
        countdownRewardName = (TextView) view.findViewById(R.id.frs_tvCountDownRewardName);
        cashierInfo = (TextView) view.findViewById(R.id.tvShowToCashierInfo);
        redeemInfoContainer.setVisibility(View.VISIBLE);
        this.redeemInfoCaution.setVisibility(View.VISIBLE);
        rewardName.setOnClickListener(this);

        // Same view as redeemInfoCaution, looked up again; the branches below override the
        // visibility set just above.
        TextView redeemInfoCautionView = view.findViewById(R.id.frs_tvRedeemInfoCaution);
        boolean hasWebUrl = presenter.hasWebUrl();
        if (hasWebUrl) {
            redeemInfoCautionView.setVisibility(View.GONE);
        } else {
            redeemInfoCautionView.setVisibility(View.VISIBLE);
            String redeemInfoTerms = presenter.getTermsText();
            // A non-empty terms text wins; otherwise the caution resource is formatted in
            // Locale.US with the duration text, e.g. terms "" falls back to the formatted string.
            // getTermsText must not return null.
            if (redeemInfoTerms.length() > 0)
                redeemInfoCautionView.setText(redeemInfoTerms);
            else
                redeemInfoCautionView.setText(String.format(Locale.US, getString(R.string.txtRedeemCaution), presenter.getDurationText()));
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void setRewardPoints(int integer) {
        runOnUiThreadSafely(() -> {
            // Resources pick the plural form for the count, e.g. 1 selects the "one" form and 5
            // the "other" form in English, and the number itself is put in front.
            String pointTest = getResources().getQuantityString(R.plurals.points_count, integer);
            rewardPoints.setText(integer + " " + pointTest);
        });
    }

    @Override
    public void showReceipt(WebViewFragment webViewFragment) {
        // Requires the host activity to be MainScreenActivity; beforeFragmentChange runs before
        // the receipt fragment is shown.
        runOnUiThreadSafely(() -> {
            ((MainScreenActivity) Objects.requireNonNull(getActivity())).beforeFragmentChange();
            ((MainScreenActivity) getActivity()).showFragment(webViewFragment);
        });
    }

    @Override
    public void disableRedeemButton() {
        runOnUiThreadSafely(() -> {
            redeemButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void setMerchantName(String merchantName) {
        runOnUiThreadSafely(() -> this.merchantName.setText(merchantName));
    }

    @Override
    public void setDateTime(String dateTime) {
        runOnUiThreadSafely(() -> this.dateTime.setText(dateTime));
    }

    @Override
    public void hideProgress() {
        runOnUiThreadSafely(() -> progressBar.setVisibility(View.GONE));
    }

    @Override
    public void startTimer() {
        runOnUiThreadSafely(() -> {
            // Ticks every 1000 ms over presenter.getDurationMillis(); it is created on the UI
            // thread, so its callbacks, including onCountdownFinished, also run there.
            countDownTimer = presenter.new RedeemCountdownTimer(presenter.getDurationMillis(), 1000L);
            countDownTimer.start();
        });
    }

    @Override
    public void showProgress() {
        // Touches the view directly, so the caller must already be on the UI thread.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCashierInfo(String cashierInfo) {
        runOnUiThreadSafely(() -> this.cashierInfo.setText(cashierInfo));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCountdownFinished() {
        timerText.setText("00:00");
        // While the fragment is paused, closing is put off by setting the flag that onResume
        // checks; otherwise the screen closes now unless the activity is unusable.
        if (!resumed) {
            if(!UiUtils.isActivityUnusable(getActivity())) {
                hasLocationPermission();
            }
        } else {
            backPressedWhileHidden = true;
        }
    }

    @Override
    public void setMerchantAddress(String merchantAddress) {
        runOnUiThreadSafely(() -> this.merchantAddress.setText(merchantAddress));
    }

    @Override
    public boolean handleKeyEvent(int i, KeyEvent event) {
        // Every key event, whatever its code, goes to the presenter's back handling and is
        // reported as consumed.
        presenter.onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rewardName.getId()) {
            presenter.cancelRedemption();
        } else if (v == redeemButton) {
            // The button's own text holds the state: "Redeem" in any case starts the redemption,
            // and any other text set through setButtonText means done.
            if (redeemButton.getText().toString().equalsIgnoreCase("Redeem")) {
                presenter.onRedeemClicked();
            } else {
                presenter.onDoneClicked();
            }
        }
    }

    @Override
    public void dismissRedeem() {
        // Closes the screen through the same path as the countdown end, which also cancels the
        // timer.
        hasLocationPermission();
    }

    @Override
    public void showDialog(AlertDialog alertDialog) {
        runOnUiThreadSafely(alertDialog::show);
    }

    @Override
    public void onPause() {
        super.onPause();
        // true here means the fragment is paused, which onCountdownFinished reads to put off
        // closing.
        resumed = true;
    }

    private void showTitledDialog(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The empty listener still gives an OK button, and tapping it dismisses the dialog.
        alertDialog.setPositiveButton("OK", (dialog, which) -> {

        });
        alertDialog.show();
    }

    @Override
    public void setMerchantIcon(String url) {
        // url must not be null, since Uri.parse rejects null.
        runOnUiThreadSafely(() -> this.merchantIcon.setImageURI(Uri.parse(url)));
    }

    @Override
    public void hasLocationPermission() {
        // Closes the screen as NativeActionHandler does (a back press would ask the presenter
        // again). The timer is cancelled first so it cannot finish later and close a second time.
        if(countDownTimer != null) countDownTimer.cancel();
        super.hasLocationPermission();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showCountdownScreen() {
        runOnUiThreadSafely(() -> {
            redeemInfoContainer.setVisibility(View.GONE);
            redeemInfoCaution.setVisibility(View.GONE);
            countdownContainer.setVisibility(View.VISIBLE);
            // Shows 02:00 until setTimerText writes another value.
            timerText.setText("02:00");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainScreenActivity) Objects.requireNonNull(getActivity())).updateTitle("Redeem");
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
        ((MainScreenActivity) getActivity()).refreshToolbar();
        // Cleared before the deferred close so that onCountdownFinished no longer defers.
        resumed = false;
        // Closes the screen for a countdown that finished while the fragment was paused.
        if(backPressedWhileHidden) {
            hasLocationPermission();
        }

    }
}
