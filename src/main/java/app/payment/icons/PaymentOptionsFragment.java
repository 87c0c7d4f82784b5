/*
 * Shows the payment options as a vertical list of inflated row bindings and forwards taps to
 * PaymentOptionsPresenter, which owns the list and calls back through PaymentOptionsView. onCreate
 * builds the presenter from the fragment arguments. onCreateView inflates the layout and triggers
 * the first render, and onRefreshContent rebuilds the rows later. Row order in optionsContainer
 * follows the presenter's list order, which lets updatePaymentOption address a row by index.
 * pendingRefresh records that the screen was switched to, so the next refresh resets the selection
 * to the default option instead of keeping the current one.
 */
package app.payment.icons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.PaymentOptionsActivity;

import app.alert.NavigationChildFragment;
import app.model.PaymentType;
import app.model.SlideDirection;
import app.net.api.ApiClient;
import app.orders.tabs.OrderAheadTabsFragment;
import app.payment.data.PaymentOption;
import app.ui.binding.PaymentOptionsBinding;
import app.ui.binding.PaymentViewBinding;
import app.util.DecimalText;
import app.util.ValueUtils;

public class PaymentOptionsFragment extends NavigationChildFragment implements PaymentOptionsView, View.OnClickListener {

    public PaymentOptionsBinding binding;
    /**
     * Saved in onCreateView and reused by addPaymentOption to inflate rows, so rows can only be
     * added after onCreateView has run.
     */
    public LayoutInflater layoutInflater;
    public PaymentOptionsPresenter presenter;
    /**
     * Set by onSwitchedTo and reset to false by the next onRefreshContent.
     */
    public boolean pendingRefresh;

    @Override
    public void onBackRequested() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void hideAddPanel() {
        binding.paymentView.addNewPaymentText.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PaymentOptionsPresenter(this);
        // State comes from getArguments(), not savedInstanceState; with no arguments the presenter
        // keeps its defaults.
        presenter.restoreState(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = PaymentOptionsBinding.inflate(inflater, container, false);
        logScreenView();
        // Must be assigned before presenter.render(), because render calls addPaymentOption for
        // each option.
        layoutInflater = inflater;
        bindAddPaymentClick();
        presenter.render();
        return binding.getRoot();
    }

    /**
     * Rows carry their PaymentOption as tag. The add-payment branch casts the result of getActivity() to
     * PaymentOptionsActivity, so that must be the host.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (getActivity() != null) {
            if (id == R.id.paymentViewParent) {
                PaymentOption paymentOption = (PaymentOption) view.getTag();
                presenter.selectPaymentOption(paymentOption);
            } else if (id == R.id.layoutAddNewPayment) {
                ((PaymentOptionsActivity) getActivity()).showPasscodeScreen(SlideDirection.SLIDE_RIGHT_TO_LEFT);
            }
        }
    }

    @Override
    public void updatePaymentOption(int index, PaymentOption option) {
        // A negative index, as passed when the presenter recorded no position, or a null option
        // leaves every row untouched.
        if ((index > -1) && (option != null)) {
            if (getActivity() != null) {
                // Recovers the row's binding from the child view at that index; this local shadows
                // the fragment's binding field.
                PaymentViewBinding binding = (PaymentViewBinding) androidx.databinding.DataBindingUtil.getBinding(this.binding.optionsContainer.getChildAt(index));
                if (option.isChecked()) {
                    binding.selectRadio.setChecked(true);
                } else {
                    binding.selectRadio.setChecked(false);
                }
                // Re-tagging keeps the row's tag pointing at the current option, since onClick
                // hands the tag to the presenter.
                binding.getRoot().setTag(option);
            }
        }
    }

    @Override
    public void addPaymentOption(PaymentOption paymentOption, boolean showDivider) {
        if (paymentOption != null) {
            if (getActivity() != null) {
                PaymentViewBinding paymentViewBinding = PaymentViewBinding.inflate(layoutInflater, binding.optionsContainer, false);
                // The presenter passes false only for the last row, so every row but the last
                // shows its background view as a divider.
                if (showDivider) {
                    paymentViewBinding.backgroundView.setVisibility(View.VISIBLE);
                } else {
                    paymentViewBinding.backgroundView.setVisibility(View.GONE);
                }
                int resourceId = PaymentOptionFactory.getCardIcon(paymentOption.getPaymentType(), paymentOption.getCardType());
                // getCardIcon returns 0 for types it does not map, and the inflated icon is then
                // kept.
                if (resourceId > 0) {
                    paymentViewBinding.cardIcon.setImageDrawable(getResources().getDrawable(resourceId));
                }
                // VALTERIX_PREPAID rows show the option's balance through
                // DecimalText.formatTwoDecimals. PREPAID rows format the static
                // OrderAheadTabsFragment.orderTotal with MainScreenActivity.currencyFormat rather
                // than a value from the option. All other rows show a masked prefix followed by
                // getCardNumber().
                if (paymentOption.getPaymentType().equals(PaymentType.VALTERIX_PREPAID)) {
                    StringBuilder amountBuilder = new StringBuilder();
                    amountBuilder.append("Prepaid Credit: $")
                            .append(DecimalText.formatTwoDecimals(paymentOption.getBalance()));
                    paymentViewBinding.amountText.setText(amountBuilder.toString());
                } else if(paymentOption.getPaymentType().equals(PaymentType.PREPAID)){
                    StringBuilder amountBuilder = new StringBuilder();
                    amountBuilder.append(String.format("Prepaid Credit: %s", MainScreenActivity.currencyFormat.format(OrderAheadTabsFragment.orderTotal)));
                    paymentViewBinding.amountText.setText(amountBuilder.toString());
                } else {
                    StringBuilder amountBuilder = new StringBuilder();
                    amountBuilder.append("•••• •••• •••• ").append(paymentOption.getCardNumber());
                    paymentViewBinding.amountText.setText(amountBuilder.toString());
                }
                if (ValueUtils.isNotEmpty(paymentOption.getCardLabel())) {
                    paymentViewBinding.footerText.setText(paymentOption.getCardLabel());
                    paymentViewBinding.footerText.setVisibility(View.VISIBLE);
                } else {
                    paymentViewBinding.footerText.setVisibility(View.GONE);
                }
                if (paymentOption.isChecked()) {
                    paymentViewBinding.selectRadio.setChecked(true);
                } else {
                    paymentViewBinding.selectRadio.setChecked(false);
                }
                // The radio is always made visible; its checked state mirrors isChecked when the
                // row is inflated and changes later only through updatePaymentOption.
                paymentViewBinding.selectRadio.setVisibility(View.VISIBLE);
                // The option tag and this listener are what onClick reads when the row is tapped.
                paymentViewBinding.rootLayout.setTag(paymentOption);
                paymentViewBinding.rootLayout.setOnClickListener(this);
                binding.optionsContainer.addView(paymentViewBinding.getRoot());
            }
        }
    }

    @Override
    public void onSwitchedTo() {
        // Only sets the flag; the selection is reset in the next onRefreshContent.
        pendingRefresh = true;
    }

    @Override
    public void showAddPanel() {
        binding.paymentView.addNewPaymentText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshContent() {
        // On a fresh switch, any remembered position is discarded. Otherwise the checked position
        // is saved before refresh rebuilds the list, so render re-applies it.
        if (pendingRefresh) {
            presenter.clearSelection();
        } else {
            presenter.rememberSelection();
        }
        // Existing rows are removed first because render only appends rows.
        binding.optionsContainer.removeAllViews();
        presenter.refresh();
        // After a switch, the first option flagged default is checked once the new rows exist, so
        // its row can be redrawn.
        if (pendingRefresh) {
            presenter.selectInitialOption();
        }
        pendingRefresh = false;
    }

    public final void bindAddPaymentClick() {
        // Registers the fragment as the click listener on the included add-payment view's root.
        binding.paymentView.getRoot().setOnClickListener(this);
    }

    public final void logScreenView() {
        // Reports the screen to the application's screen logger and also as an event via
        // ApiClient, under the same name.
        ValterixApplication.logScreenView(getActivity(), "Payment Option Select Screen",
                PaymentOptionsFragment.class.getSimpleName());
        ApiClient.trackEvent("Payment Option Select Screen", "", null);
    }
}
