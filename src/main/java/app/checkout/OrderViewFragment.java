/*
 * Runs the order review screen of checkout: it lists the cart, lets the user change quantities or
 * remove items, shows the chosen payment method and fee text, and starts payment. It implements
 * CheckoutView, so a CheckoutPresenter created in bindViews decides what to show and calls back
 * into the view methods here, while clicks and activity results are passed to the presenter. Cart
 * contents live in the static OrderAheadTabsFragment.cartItems list, which this screen edits in
 * place before asking the presenter to refresh totals. Payment goes one of two ways: Google Pay
 * (request code 533), whose token becomes a Stripe payment method id, or a saved method picked in
 * PaymentOptionsActivity (request codes 2 and 3). Placing an order may raise a four-digit passcode
 * dialog that calls processPayment on success.
 */
package app.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.PaymentOptionsActivity;
import com.valterix.valterix.base.BaseActivity;

import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import common.Logger;
import app.analytics.PanelLoader;
import app.base.NativeActionHandler;
import app.core.NetworkUtil;
import app.model.PaymentType;
import app.net.api.ApiClient;
import app.orders.tabs.OrderAheadTabsFragment;
import app.payment.GooglePayHelper;
import app.payment.data.PaymentOption;
import app.payment.icons.PaymentOptionFactory;
import app.giftcard.model.CartItem;
import app.ui.binding.AddCardFormBinding;
import app.ui.binding.ButtonAddNewPaymentBinding;
import app.ui.binding.PaymentViewBinding;
import app.util.Labels;
import app.util.MessageUtils;
import app.util.PreferencesStore;
import app.util.UiUtils;
import app.util.ValueUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderViewFragment extends NativeActionHandler
        implements View.OnClickListener, CheckoutView {

    /**
     * Data binding for the screen layout; its rowSeven container holds exactly the payment row or
     * the add-payment button, rebuilt on each selection change.
     */
    public AddCardFormBinding binding;
    public LinearLayout emptyView;
    public LinearLayout itemDetailView;
    public LinearLayout merchantOfflineView;
    public RelativeLayout paymentPanel, convenienceFeePanel;
    public ImageView cartEditAddImage;
    public LinearLayout cartItemsLayout, googlePayPanel;
    public TextView convenienceFeeText , convenienceFeeGPayText;
    public TextView placeOrderButton;
    /**
     * Created in bindViews, so it is null until onCreateView has run; methods that can be called
     * earlier check it first.
     */
    public CheckoutPresenter presenter;
    public LayoutInflater layoutInflater;
    public View googlePayButton;
    /**
     * Set together with paymentsClient in updateSelection; both must be set before the Google Pay
     * button can build a working request.
     */
    public boolean hasGooglePay = false;
    public PaymentsClient paymentsClient;
    @Override
    public void setContentVisibility(int visibility) {
    }

    // Dialog for passcode.
    public AlertDialog dialog;



    /**
     * Order matters: bindViews finds the views and creates the presenter, and setupClickListeners
     * and the presenter refresh both rely on them being non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ValterixApplication.logScreenView(getActivity(), "View Order", OrderViewFragment.class.getSimpleName());
        this.layoutInflater = inflater;
        // Inflate the view
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.view_order_screen, container, false);
        View orderView = binding.getRoot();

        bindViews(orderView);
        setupClickListeners();
        presenter.refreshOnUiThread();
        showEmptyState();
        setupGooglePay();
        return orderView;
    }

    /**
     * Routes taps by view id; the payment container only opens the method list when it carries a
     * PaymentOption tag, meaning a method is shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == placeOrderButton.getId()) {
            presenter.validateAndPay();
        } else if (R.id.tvAddNewPayment == v.getId()) {
            openAddPaymentOptions();
        } else if (v.getId() == R.id.rlPaymentViewContainer) {
            if (v.getTag() != null) {
                presenter.showPaymentMethods();
            }
        } else if (googlePayButton.getId() == v.getId()) {
            double subTotal = presenter.getSubtotal();
            BigDecimal fee = presenter.getConvenienceFee();
            double total;
            // The fee is rounded to two decimals with US symbols so the formatted text always uses
            // a '.' that BigDecimal can parse whatever the device locale; for example a fee of
            // 0.456 formats to "0.46", and with a 10.00 subtotal the total becomes 10.46.
            if (fee.doubleValue() > 0) {
                fee = new BigDecimal(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(fee));
                total = new BigDecimal(subTotal).add(fee).doubleValue();
            } else {
                total = subTotal;
            }
            String currencyCode = OrderAheadTabsFragment.establishment.getTitle();
         PaymentDataRequest paymentDataRequest = GooglePayHelper.buildPaymentDataRequest(subTotal, fee.doubleValue(), total, currencyCode);

            if (paymentDataRequest != null) {
                // The request code 533 used here is the one onActivityResult checks to recognize
                // the Google Pay result.
                com.google.android.gms.wallet.AutoResolveHelper.resolveTask(paymentsClient.loadPaymentData(paymentDataRequest),requireActivity(), 533);
            }
        }
    }

    /**
     * Google Pay is set up only when the session flag is on (it defaults to true when absent) and
     * the shared checkout state allows credit cards; otherwise hasGooglePay stays false and its
     * panel stays hidden.
     */
    public void setupGooglePay() {
        Activity activity = getActivity();
        if (activity != null && ValterixApplication.sessionManager.getBoolean("capp-enable-google-pay-for-order-ahead", true) &&
                OrderAheadTabsFragment.checkoutState.isCreditCardEnabled()) {
            GooglePayHelper.initializeGooglePay((BaseActivity) activity, this);
        }
    }

    // Click listener
    public final void setupClickListeners() {
        placeOrderButton.setOnClickListener(this);
        cartEditAddImage.setOnClickListener(this);
        paymentPanel.setOnClickListener(this);
        googlePayButton.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    public final void addSavedCardRow(PaymentOption option) {
        PaymentViewBinding  itemBinding =PaymentViewBinding.inflate(getLayoutInflater(), binding.rowSeven, false);
        int iconResId = PaymentOptionFactory.getCardIcon(option.getPaymentType(), option.getCardType());

        // A non-positive resource id means the factory has no icon for this type, so the layout's
        // default image is kept.
        if (iconResId > 0) {
            itemBinding.cardIcon.setImageResource(iconResId);
        }

        if (ValueUtils.isNotEmpty(option.getCardLabel())) {
            itemBinding.footerText.setText(option.getCardLabel());
            itemBinding.footerText.setVisibility(View.VISIBLE);
        }

        itemBinding.amountText.setText("•••• •••• •••• " + option.getCardNumber());
        itemBinding.methodRow.setOnClickListener(savedCardClickListener);
        itemBinding.getRoot().setTag(option);
        itemBinding.methodRow.setTag(option);
        binding.rowSeven.addView(itemBinding.getRoot());
        itemBinding.infoContainer.setVisibility(View.VISIBLE);
        itemBinding.titleText.setVisibility(View.GONE);
        itemBinding.iconImage.setVisibility(View.GONE);
        itemBinding.subtitleText.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the row for a prepaid method; the shown amount comes from the shared order total
     * rather than from the option, and the tags match the card row so the same click handling
     * applies.
     */
    public final void addPrepaidCreditRow(PaymentOption option) {
        PaymentViewBinding  itemBinding =PaymentViewBinding.inflate(getLayoutInflater(), binding.rowSeven, false);
        itemBinding.footerText.setVisibility(View.GONE);
        String text = String.format("Prepaid Credit: %s", MainScreenActivity.currencyFormat.format(OrderAheadTabsFragment.orderTotal));
        itemBinding.titleText.setVisibility(View.GONE);
        itemBinding.amountText.setText(text);
        int iconResId = PaymentOptionFactory.getCardIcon(option.getPaymentType(), option.getCardType());

        if (iconResId > 0) {
            itemBinding.cardIcon.setImageResource(iconResId);
        }

        itemBinding.getRoot().setTag(option);
        itemBinding.methodRow.setTag(option);
        itemBinding.methodRow.setOnClickListener(savedCardClickListener);

        binding.rowSeven.addView(itemBinding.getRoot());

        itemBinding.infoContainer.setVisibility(View.VISIBLE);
        itemBinding.titleText.setVisibility(View.GONE);
        itemBinding.iconImage.setVisibility(View.GONE);
        itemBinding.subtitleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Reloads only when the fragment becomes visible and getView() is non-null.
        if (isVisible && getView()!=null) {
            presenter.reloadPaymentMethods();
            presenter.refreshTotals();
        }
    }

    @Override
    public void setFeeWarning(boolean show) {
        if (hasGooglePay && show) {
            googlePayPanel.setVisibility(View.VISIBLE);
        } else {
            googlePayPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Bind views
    public final void bindViews(View v) {
        emptyView = v.findViewById(R.id.llEmptyView);
        itemDetailView = v.findViewById(R.id.llItemDetail);
        merchantOfflineView = v.findViewById(R.id.llMerchantOfflineView);
        cartItemsLayout = v.findViewById(R.id.llItemFromCartList);
        convenienceFeePanel = v.findViewById(R.id.rlConvenienceFeePanel);
        paymentPanel = v.findViewById(R.id.rlPaymentPanel);
        convenienceFeeText = v.findViewById(R.id.txtConvenienceFee);
        placeOrderButton = v.findViewById(R.id.btnOrders);
        convenienceFeeGPayText = v.findViewById(R.id.txtConvenienceFeeForGPay);
        cartEditAddImage = v.findViewById(R.id.imgCartEditAdd);
        googlePayButton = v.findViewById(R.id.googlePayButton);
        presenter = new CheckoutPresenter(this, new FeeCalculator());

        View sections = v.findViewById(R.id.sectionHeaderItems);
        TextView txtSectionHeaderItems = sections.findViewById(R.id.txtSectionHeaderTitle);
        txtSectionHeaderItems.setText(getString(R.string.items));

        View sections2 = v.findViewById(R.id.sectionHeaderPayment);
        TextView txtSectionHeaderPayment = sections2.findViewById(R.id.txtSectionHeaderTitle);
        txtSectionHeaderPayment.setText(getString(R.string.payment));

        googlePayPanel = v.findViewById(R.id.llGooglePayPanel);

    }

    @Override
    public void setEmptyState(boolean removeAll) {
        if (removeAll){binding.rowSeven.removeAllViews();}
        ButtonAddNewPaymentBinding addButton = ButtonAddNewPaymentBinding.inflate(getLayoutInflater(), binding.rowSeven, false);
        addButton.addNewPaymentText.setOnClickListener(this);
        binding.rowSeven.addView(addButton.getRoot());
    }

    @Override
    public void showSelectedPayment(PaymentOption option) {
        binding.rowSeven.removeAllViews();
        if (option != null) {
            if (option.getPaymentType().equals(PaymentType.PREPAID)) {
                addPrepaidCreditRow(option);
            } else {
                addSavedCardRow(option);
            }
        } else {
            setEmptyState(true);
        }
    }

    @Override
    public void showMethods(ArrayList<PaymentOption> options)
    {
        if (options!=null) {
            MainScreenActivity.quickDrawShown = true;
            MainScreenActivity.resumeCheck = false;
            Intent intent = new Intent(getActivity(), PaymentOptionsActivity.class);
            intent.putExtra("paymentOptions", options);
            intent.putExtra("isComingFromOrdering", true);
            intent.putExtra("showAddPaymentPanel", presenter.isCreditCardEnabled());
            intent.putExtra("requestCode", 2);
            startActivityForResult(intent, 2);
            Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.slide_in_right, 0);

        }
    }

    @Override
    public void notifyCartChanged() {
        cartItemsLayout.addView(createCartDivider());
    }

    @Override
    public void setReceiptVisibility(int v) {
        // Ensure this runs on the UI thread
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> setMerchantOfflineVisibility(v));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackViewOrder();

    }

    @Override
    public void setTotalText(String total) {
        placeOrderButton.setEnabled(true);
        String txtOrderAndPay = getString(R.string.txtOrderAndPay);
        placeOrderButton.setText(String.format(txtOrderAndPay, total));
    }

    @Override
    public void setSubtotalText(String subtotal) {
        convenienceFeeText.setText(subtotal);
    }

    @Override
    public void showFeeNotice(String total) {
        placeOrderButton.setEnabled(false);
        placeOrderButton.setText(total);
    }

    @Override
    public void onItemChanged(String subtotal, int count) {
        presenter.onNavigation(subtotal, count);
    }

    @Override
    public void addCartItemView(CartItem item, int position) {
        View mainView = androidx.databinding.DataBindingUtil.inflate(layoutInflater, R.layout.order_cart_list_item, null, false).getRoot();

        TextView itemName   = mainView.findViewById(R.id.txtItemName);
        TextView itemDesc   = mainView.findViewById(R.id.txtItemDesc);
        TextView itemQty    = mainView.findViewById(R.id.txtItemQty);
        TextView itemPrice  = mainView.findViewById(R.id.txtItemPrice);

        StringBuilder additions = new StringBuilder();
        if (item.getOptions() != null) {
            // Options are joined with commas, and a merchant name is written only the first time
            // it appears; for options (Size, L), (Size, XL), (Milk, Oat) the text is "Size:
            // L,XL,Milk: Oat". The check is a substring test on all text so far, so a name
            // contained in earlier text is also treated as already written.
            for (int i1 = 0; i1 < item.getOptions().size(); i1++) {
                if (additions.toString().contains(item.getOptions().get(i1).getMerchantName())) {
                    additions.append(item.getOptions().get(i1).getReferenceCode());
                } else {
                    additions.append(item.getOptions().get(i1).getMerchantName())
                            .append(": ")
                            .append(item.getOptions().get(i1).getReferenceCode());
                }
                if (i1 != item.getOptions().size() - 1) {
                    additions.append(',');
                }
            }
        }

        itemName.setText(item.getName());
        if (additions.length() > 0) {
            itemDesc.setVisibility(View.VISIBLE);
        } else {
            itemDesc.setVisibility(View.GONE);
        }

        itemDesc.setText(additions.toString());
        itemQty.setText(String.format(Locale.US, "%d", item.getQuantity()));
        itemPrice.setText(MainScreenActivity.currencyFormat.format(item.getPrice()));

        // The quantity stepper starts hidden, and tapping the row toggles it.
        View inflate = mainView.findViewById(R.id.subMenuItemCount);
        inflate.setVisibility(View.GONE);

        mainView.setOnClickListener(v -> {
            if (inflate.getVisibility() == View.VISIBLE) {
                inflate.setVisibility(View.GONE);
            } else {
                inflate.setVisibility(View.VISIBLE);
            }
        });

        TextView inflateAdd    = inflate.findViewById(R.id.txtAdd);
        TextView inflateRemove = inflate.findViewById(R.id.txtRemove);
        TextView inflateCount  = inflate.findViewById(R.id.txtCount);

        inflateCount.setText(String.format(Locale.US, "%d", item.getQuantity()));

        // Add and remove share one listener; updateCartItemQuantity tells them apart by the
        // clicked view's id.
        View.OnClickListener increment = clickedView ->
                updateCartItemQuantity(
                        inflateCount,
                        item,
                        position,
                        itemQty,
                        itemPrice,
                        clickedView
                );


        inflateAdd.setOnClickListener(increment);
        inflateRemove.setOnClickListener(increment);

        cartItemsLayout.addView(mainView);
    }

    /**
     * Handles Add/Remove of quantity for a given CartItem.
     */
    private void updateCartItemQuantity(
            TextView inflateCount,
            CartItem item,
            int position,
            TextView itemQty,
            TextView itemPrice,
            View clickedView
    ) {
        // The item's price holds the line total, not the unit price, so a quantity change divides
        // by the old quantity to get the unit price and multiplies by the new one.
        int id = clickedView.getId();

        if (id == R.id.txtAdd) {
            // The stepper count is read back from its own text, so that text must always hold a
            // plain integer.
            int newCount = Integer.parseInt(inflateCount.getText().toString()) + 1;
            inflateCount.setText(String.format(Locale.US, "%d", newCount));

            int newQty = item.getQuantity() + 1;
            OrderAheadTabsFragment.cartItems.get(position).setQuantity(newQty);
            // The divisor newQty - 1 is the old quantity, which must be at least one. Example: a
            // price of 10.00 at quantity 2 becomes 10.00 / 2 * 3 = 15.00 at quantity 3.
            double newItemTotal = BigDecimal.valueOf(OrderAheadTabsFragment.cartItems.get(position).getPrice())
                    .divide(new BigDecimal(newQty).subtract(new BigDecimal("1")), MathContext.DECIMAL128)
                    .multiply(new BigDecimal(newQty))
                    .doubleValue();

            OrderAheadTabsFragment.cartItems.get(position).setPrice(newItemTotal);
            itemQty.setText(String.format(Locale.US, "%d", item.getQuantity()));
            itemPrice.setText(MainScreenActivity.currencyFormat.format(item.getPrice()));
            presenter.refreshTotals();

        } else if (id == R.id.txtRemove) {
            // At quantity 1 a decrement would reach zero, so removal is confirmed with the user
            // instead.
            if (item.getQuantity() > 1) {
                int newQty = item.getQuantity() - 1;
                item.setQuantity(newQty);
                // Example: 15.00 at quantity 3 becomes 15.00 / 3 * 2 = 10.00 at quantity 2;
                // DECIMAL128 keeps divisions such as 10.00 / 3 from throwing on a non-terminating
                // result.
                double newItemTotal = BigDecimal.valueOf(item.getPrice())
                        .divide(new BigDecimal(newQty).add(new BigDecimal("1")), MathContext.DECIMAL128)
                        .multiply(new BigDecimal(newQty))
                        .doubleValue();
                item.setPrice(newItemTotal);
                inflateCount.setText(String.format(Locale.US, "%d", item.getQuantity()));
                itemQty.setText(String.format(Locale.US, "%d", item.getQuantity()));
                itemPrice.setText(MainScreenActivity.currencyFormat.format(item.getPrice()));
                presenter.refreshTotals();

            } else {
                confirmRemoveItem(position);
            }
        }
    }


    @Override
    public  void navigateToConfirmation() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.confirm_passcode_popup, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
         ImageView imageOne = view.findViewById(R.id.img_1);
         ImageView imageTwo = view.findViewById(R.id.img_2);
         ImageView imageThree = view.findViewById(R.id.img_3);
         ImageView imageFour = view.findViewById(R.id.img_4);
         EditText passcodeEditText = view.findViewById(R.id.edPassCode);
         View btnPassCodeCancel = view.findViewById(R.id.tvPassCodeCancel);
         btnPassCodeCancel.setOnClickListener(this::dismissPasscodeDialog);
        view.findViewById(R.id.rlPassCodeContainer).setOnClickListener(v->focusPasscodeField(passcodeEditText, v));

        // Slight delay to request focus on the field and show keyboard
        new Handler().postDelayed(passcodeEditText::requestFocus, 100);
        showKeyboard();

        passcodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No action needed before text changes
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // No action needed while text is changing
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The number of selected dots equals the entered length from 0 to 3; lengths above
                // four match no branch and change nothing.
                if (s.length() == 0) {
                    imageOne.setSelected(false);
                    imageTwo.setSelected(false);
                    imageThree.setSelected(false);
                    imageFour.setSelected(false);
                } else if (s.length() == 1) {
                    imageOne.setSelected(true);
                    imageTwo.setSelected(false);
                    imageThree.setSelected(false);
                    imageFour.setSelected(false);
                } else if (s.length() == 2) {
                    imageOne.setSelected(true);
                    imageTwo.setSelected(true);
                    imageThree.setSelected(false);
                    imageFour.setSelected(false);
                } else if (s.length() == 3) {
                    imageOne.setSelected(true);
                    imageTwo.setSelected(true);
                    imageThree.setSelected(true);
                    imageFour.setSelected(false);
                } else if (s.length() == 4) {
                    // The check runs only once the fourth character is entered; on a mismatch the
                    // alert's OK handler also dismisses this passcode dialog.
                    String stringPassCode = passcodeEditText.getText().toString();

                    if (!PreferencesStore
                            .getCustomerEmail()
                            .equalsIgnoreCase(stringPassCode)) {
                        // Password doesn't match
                        showPair("Alert", "Passcode doesn't match");
                    } else {
                        // Password is correct
                        imageOne.setSelected(true);
                        imageTwo.setSelected(true);
                        imageThree.setSelected(true);
                        imageFour.setSelected(true);

                        // Slight delay before hiding the keyboard
                        new Handler().postDelayed(this::onPasscodeComplete, 100);

                        // Close this dialog
                        closeDialog(OrderViewFragment.this);

                        // Finally, try to pay
                        getPresenter(OrderViewFragment.this).processPayment();
                    }
                }
            }

            private void onPasscodeComplete() {
                showEmptyState();
            }
        });

        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void openTarget(String target, String data) {
        sendEvent(target, data);
    }

    @Override
    public void refreshScreen() {
        // An empty shared cart shows the empty view; otherwise the presenter redraws the items
        // before the detail view is shown.
        if (OrderAheadTabsFragment.cartItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            itemDetailView.setVisibility(View.GONE);
        } else {
            presenter.showCartItems();
            emptyView.setVisibility(View.GONE);
            itemDetailView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null-guarded because it can be called before onCreateView has created the presenter;
     * releasePresenter below is guarded for the same reason.
     */
    public void reloadCart() {

        if (presenter!=null){
            presenter.refreshOnUiThread();
        }
    }

    public void releasePresenter() {
        if (presenter != null) {
            presenter.cancelRefresh();
        }
    }

    /**
     * Opens the payment options screen to add a new payment method.
     */
    public final void openAddPaymentOptions() {
        // Unlike showMethods, no option list is passed, and the result comes back as code 3.
        MainScreenActivity.quickDrawShown = true;
        MainScreenActivity.resumeCheck = false;
        Intent intent = new Intent(getActivity(), PaymentOptionsActivity.class);
        intent.putExtra("requestCode", 3);
        startActivityForResult(intent, 3);
        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.slide_in_right,0);
    }


    /**
     * Handles results from Google Pay and the payment options activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 533 is the Google Pay flow. On an OK result the intent carries the PaymentData, and
        // result code 1 carries a Status read through AutoResolveHelper for logging.
        if (requestCode == 533) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    handleGooglePayResult(data);
                } else {
                  showError("Something went wrong. Please try again.");
                }
            } else if (resultCode == 1) {
                showError("Something went wrong. Please try again.");
                Status status = com.google.android.gms.wallet.AutoResolveHelper.getStatusFromIntent(data);
                Logger.log("loadPaymentData failed", String.format(Locale.US, "Error code: %d", status.getStatusCode()));
            }
        } else if (resultCode == Activity.RESULT_OK) {

            // When the intent has no list, null is passed to the presenter.
            ArrayList<PaymentOption> paymentOptions = null;
            if (data != null && data.hasExtra("paymentOptions")) {
                paymentOptions = data.getParcelableArrayListExtra("paymentOptions");
            }

            // Code 2 is a pick from the existing list, and code 3 is a newly added method; either
            // way the list comes back with the chosen method checked, and the presenter keeps it.
            if (requestCode == 2 || requestCode == 3) {
                presenter.setPaymentMethods(paymentOptions, true);
            }
        } else {
            // Any result other than OK for codes besides 533, cancellation included, refreshes the
            // payment list and shows the generic error.
            refreshList();
            showError("Something went wrong. Please try again.");
        }
    }

    @Override
    public void updateSelection(boolean hasGooglePay, PaymentsClient paymentsClient) {
        this.paymentsClient = paymentsClient;
        this.hasGooglePay = hasGooglePay;
        if (OrderAheadTabsFragment.cartItems.size() > 0) {
            presenter.loadPaymentMethods();
        }
    }

    /**
     * Converts the Google Pay result into a Stripe payment method. The call is asynchronous, and
     * only the returned id reaches the presenter as the payment token. A null PaymentData returns
     * early.
     */
    public final void handleGooglePayResult(Intent data) {
        PaymentData paymentData = PaymentData.getFromIntent(data);

        if (paymentData == null) {
            return;
        }
        hideLoading();
        try {
            String json = paymentData.toJson();
            JSONObject object = new JSONObject(json);
            com.stripe.android.model.PaymentMethodCreateParams gatewayRequest = com.stripe.android.model.PaymentMethodCreateParams.createFromGooglePay(object);
            com.stripe.android.Stripe paymentRequestClient = new com.stripe.android.Stripe(getActivity(), ApiClient.stripePublishableKey);
            // Both failure paths refresh the payment list; the Stripe error shows its message to
            // the user, while a JSON parse error is only printed.
            paymentRequestClient.createPaymentMethod(gatewayRequest, new com.stripe.android.ApiResultCallback<com.stripe.android.model.PaymentMethod>() {
                @Override
                public void onError(Exception e) {
                    refreshList();
                    showError(e.getMessage());
                }
                @Override
                public void onSuccess(com.stripe.android.model.PaymentMethod gatewayResponse) {
                    getPresenter(OrderViewFragment.this).setPaymentToken(gatewayResponse.id);
                }
            });
        } catch (JSONException e) {
            refreshList();
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void setFeeText(int viewId, String fee) {
        convenienceFeeGPayText.setText(fee  + " convenience fee will be charged on credit card transactions");
        convenienceFeeGPayText.setVisibility(viewId);
    }

    @Override
    public void setFeeVisibility(int viewId) {
        convenienceFeePanel.setVisibility(viewId);
    }

    // Dismisses the passcode dialog if it exists
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns a horizontal divider view between cart items.
     */
    public final View createCartDivider() {
        // The height of 2 is in pixels because LayoutParams takes raw pixel sizes; the width fills
        // the parent.
        View divider = new View(getActivity());
        divider.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 2));
        divider.setBackgroundColor(MessageUtils.getColor(R.color.low_light_color));

        return divider;
    }

    @Override
    public void openDalroRia() {
        // Skipped when the shared establishment name is null or empty.
        if (OrderAheadTabsFragment.establishmentName != null && OrderAheadTabsFragment.establishmentName.length() > 0) {
        PanelLoader.loadWithFallback("vieworder",this, OrderAheadTabsFragment.selectedEstablishmentId,OrderAheadTabsFragment.establishmentName);
        }
    }

    @Override
    public void setLoading(boolean disabled) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> setPlaceOrderButtonEnabled(disabled));
        }

    }

    @Override
    public void showResultDialog(String title, String message, boolean shouldCallUnioPay) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showAlertWithOptionalMessage(activity, title, message, shouldCallUnioPay));
        }
    }

    @Override
    public void showAlert(AlertDialog.Builder dialogBuilder) {
        // Skips the dialog when the activity can no longer show windows, which avoids a crash from
        // showing a dialog on a finishing activity.
        if (!UiUtils.isActivityUnusable(getActivity())) {
            runOnUiThreadSafely(dialogBuilder::show);
        }
    }

    @Override
    public void clearCartView() {
        cartItemsLayout.removeAllViews();
    }


    @Override
    public void showPair(String title, String message) {
        // Ensure this runs on the UI thread
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showAlert(activity,title, message));
        }
    }

    /**
     * Runs on each resume. It acts only when the host activity's current screen label equals the
     * view-order label, ignoring case, and it loads the panel only when the network is available.
     */
    public void trackViewOrder() {

        if (UiUtils.isActivityUnusable(getActivity())) return;

        Activity activity = getActivity();
        if (((MainScreenActivity) activity).getCurrentScreen().equalsIgnoreCase(Labels.viewOrder)) {
            openDalroRia();
            if (NetworkUtil.isNetworkAvailable()) {
                PanelLoader.load("vieworder", OrderAheadTabsFragment.establishmentName,  OrderAheadTabsFragment.selectedEstablishmentId, this);
            }
        }
    }


    private void showAlert(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> onPasscodeDialogOk(dialog, which));
        builder.show();
    }

    /**
     * The screen refresh is posted after a 100 ms delay while the passcode dialog is dismissed
     * right away.
     */
    private void onPasscodeDialogOk(DialogInterface dialog, int which) {
        new Handler().postDelayed(this::showEmptyState, 100);
        dismissDialog();
    }

    private void showAlertWithOptionalMessage(Activity activity,
                                              String title,
                                              String message,
                                              boolean shouldCallUnioPay) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog, which) -> onPaymentAlertConfirmed(
                shouldCallUnioPay,
                activity,
                dialog,
                which
        ));
        builder.show();
    }

    /**
     * The dialog and which parameters are unused; only the flag decides whether the order result
     * is handed to the host activity.
     */
    private void onPaymentAlertConfirmed(boolean shouldCallUnioPay,
                                         Activity activity,
                                         DialogInterface dialog,
                                         int which) {
        if (shouldCallUnioPay) {
            ((MainScreenActivity) activity).handleOrderResult(getArguments());
        }

    }
    private void setPlaceOrderButtonEnabled(boolean disabled) {
        placeOrderButton.setEnabled(disabled);
    }


    /**
     * Positions were captured when the rows were built, so the cart is redrawn and totals are
     * refreshed right after the removal so that later clicks use current indexes.
     */
    private void onRemoveItemConfirmed(int position,
                                       DialogInterface dialog,
                                       int which) {
        OrderAheadTabsFragment.cartItems.remove(position);
        presenter.showCartItems();
        presenter.refreshTotals();
        refreshScreen();
    }

    public final void confirmRemoveItem(int position) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showRemoveItemConfirmation(activity, position));
        }

    }

    /**
     * The negative button is given a do-nothing handler, so cancelling only closes the dialog and
     * leaves the cart unchanged.
     */
    private void showRemoveItemConfirmation(Activity activity, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert");
        builder.setMessage("Are you sure you want to remove this item from your order?");

        builder.setPositiveButton("REMOVE ITEM",
                (dialog, which) -> onRemoveItemConfirmed(position, dialog, which));

        builder.setNegativeButton("CANCEL", (dialog, which) -> {
            // no-op
        });

        builder.show();
    }

    /**
     * Reads the PaymentOption that addSavedCardRow or addPrepaidCreditRow stored as the tag and
     * opens the method list; untagged views are ignored.
     */
    public final View.OnClickListener savedCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PaymentOption option = (PaymentOption) v.getTag();
            if (option != null) {

                if (option.getPaymentType().equals(PaymentType.PREPAID)) {
                    getPresenter(OrderViewFragment.this).showPaymentMethods();
                } else {
                    getPresenter(OrderViewFragment.this).showPaymentMethods();
                }
            }
        }
    };

    private void dismissPasscodeDialog(View view) {
        if (dialog != null) {
            dialog.dismiss();
            // Hides the keyboard shortly after closing, only if getActivity() is still non-null.
            new Handler().postDelayed(this::refreshIfAttached, 50);
        }
    }
    private void focusPasscodeField(EditText passcodeEditText, View view) {
        passcodeEditText.requestFocus();
        showKeyboard();

    }
    /**
     * These static helpers let anonymous classes such as the TextWatcher and Stripe callback reach
     * this fragment's dialog and presenter through OrderViewFragment.this.
     */
    public static void closeDialog(OrderViewFragment fragment) {
        fragment.dismissDialog();
    }

    public static CheckoutPresenter getPresenter(OrderViewFragment fragment) {
        return fragment.presenter;
    }

    private void setMerchantOfflineVisibility(int view) {
        merchantOfflineView.setVisibility(view);
    }

    /**
     * Needed because the delayed callback can run after the fragment has detached, when
     * getActivity returns null.
     */
    private void refreshIfAttached() {
        if (getActivity() != null) {
            showEmptyState();
        }
    }
}
