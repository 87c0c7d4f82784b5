/*
 * Drives the prepaid credit top-up screen as the view half of PrepaidTopupPresenter: onCreateView
 * binds the widgets, creates the presenter with a CreditAmountParser and lets it restore state
 * from the fragment arguments, after which the presenter pushes data back through the
 * PrepaidTopupView callbacks. Amount choices are drawn as radio buttons, and checking one reports
 * to the presenter, which updates the pay button. Payment methods are picked in
 * PaymentOptionsActivity under request codes 2 and 3, and onActivityResult passes the returned
 * list back to the presenter. Paying goes through a four-character passcode dialog when
 * PreferencesStore reports a customer email, then calls presenter.submitIfCreditCard; a successful
 * response swaps the main scroll view for a confirmation view.
 */
package app.prepaid.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.activities.PaymentOptionsActivity;

import app.core.NetworkUtil;
import app.analytics.PanelLoader;
import app.base.NativeActionHandler;
import app.giftcard.model.CreditAmount;
import app.model.PaymentType;
import app.orders.tabs.OrderAheadTabsFragment;
import app.payment.data.PaymentOption;
import app.payment.icons.PaymentOptionFactory;
import app.ui.binding.ButtonAddNewPaymentBinding;
import app.ui.binding.PaymentViewBinding;
import app.ui.binding.ProfileDetailBinding2;
import app.util.Labels;
import app.util.PreferencesStore;
import app.util.MessageUtils;
import app.util.UiUtils;
import app.util.ValueUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;

/**
 * Every widget field is filled by bindViews, so the callbacks below assume onCreateView has
 * already run.
 */
public class PrepaidTopUpFragment extends NativeActionHandler implements PrepaidTopupView, View.OnClickListener {
  public ImageView merchantIcon;
  public TextView merchantNameText;
  public TextView prepaidCreditText;
  public LinearLayout addCreditList;
  public TextView ordersButton;
  public ScrollView mainScroll;
  public ScrollView confirmScroll;
  public TextView remainingDetailsText;
  public LayoutInflater inflater;
  public LinearLayout paymentPanel;
  public RelativeLayout mainContent;
  public TextView noSetupInfoText;
  public TextView topUpContentText;
  /**
   * merchantName and merchantIconUri are cached by setEstablishmentName and setHeaderText so the
   * confirmation view can show them again later.
   */
  public String merchantName;
  public ImageView confirmIcon;
  public TextView confirmMerchantName;
  public TextView confirmCreditText;
  public String merchantIconUri;
  /**
   * Kept so that onPasscodeCancel, dismissPasscodeDialog and the alert's OK button can close the
   * dialog shown by showPasscodeDialog.
   */
  public AlertDialog passcodeDialog;
  public PrepaidTopupPresenter presenter;
  public ProfileDetailBinding2 binding;

  @Override
  public void setOptions(ArrayList<CreditAmount> options) {
    // Appends a new option group rather than replacing one, so each call adds another block of
    // radio rows to the list.
    addCreditList.addView(buildAmountOptions(options));
  }

  @Override
  public void onResume() {
    super.onResume();
    ((MainScreenActivity) Objects.requireNonNull(getActivity())).updateTitle(Labels.prepaidCredit);
    ((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
    ((MainScreenActivity) getActivity()).setToolbarForProfile();
    ((MainScreenActivity) getActivity()).setBackIconForState(0);
    ((MainScreenActivity) getActivity()).setToolbarBack();
    // The toolbar title is set just before this call, and logTopUpEvent only loads panels when the
    // current title matches Labels.prepaidCredit.
    logTopUpEvent();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
               Bundle savedInstanceState) {
    ValterixApplication.logScreenView(getActivity(), "Prepaid Credit", PrepaidTopUpFragment.class.getSimpleName());
    binding = DataBindingUtil.inflate(inflater, R.layout.prepaid_top_up_screen, container, false);
    View root = binding.getRoot();
    // Saved for buildAmountOptions, which inflates its rows and separators with this inflater
    // after onCreateView has returned.
    this.inflater = inflater;
    bindViews(root);
    // Must follow bindViews, because the presenter it calls is created there; calling it earlier
    // would dereference a null presenter.
    presenter.restoreState(getArguments());
    return root;
  }

  public final void bindViews(View root) {
    // A new presenter is created on each view creation, so any state it held before is lost except
    // what restoreState rebuilds from the arguments.
    presenter = new PrepaidTopupPresenter(this, new CreditAmountParser());
    merchantIcon = root.findViewById(R.id.imgMerchantIcon);
    merchantNameText = root.findViewById(R.id.txtMerchantName);
    prepaidCreditText = root.findViewById(R.id.txtPatronPrepaidCredit);
    addCreditList = root.findViewById(R.id.llAddPrepaidCreditList);
    ordersButton = root.findViewById(R.id.btnOrders);
    ordersButton.setOnClickListener(this);
    mainScroll = root.findViewById(R.id.scrollView);
    confirmScroll = root.findViewById(R.id.scrollViewConfirm);
    remainingDetailsText = root.findViewById(R.id.txtRemainingPrepaidDetails);
    confirmIcon = root.findViewById(R.id.imgMerchantIcon1);
    confirmMerchantName = root.findViewById(R.id.txtMerchantName1);
    confirmCreditText = root.findViewById(R.id.txtPatronPrepaidCredit1);
    paymentPanel = root.findViewById(R.id.llPaymentPanel);
    noSetupInfoText = root.findViewById(R.id.txtNoSetupListInfo);
    topUpContentText = root.findViewById(R.id.tvTopupPrepaidContent);
    mainContent = root.findViewById(R.id.llMainContent);
    // Hidden until the presenter calls clearOptions, which makes the content visible again.
    mainContent.setVisibility(View.GONE);
    TextView tvSave = root.findViewById(R.id.btnSave);
    tvSave.setOnClickListener(this);
  }

  /**
   * Builds a non-cancelable alert whose OK button runs onPasscodeCancel(null), closing any open
   * passcode dialog and scheduling a reload; the dialog is skipped when UiUtils reports the
   * activity unusable.
   */
  private void showAlert(Activity activity, String title, String message) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
    dialog.setTitle(title);
    dialog.setMessage(message);
    dialog.setCancelable(false);
    dialog.setPositiveButton("OK", (dialog1, which) -> onAlertOk(dialog1, which));
    if (!UiUtils.isActivityUnusable(getActivity())) {
      dialog.show();
    }
  }

  @Override
  public void showPair(String title, String message) {
    Activity activity = getActivity();

    if (activity != null) {
      // The alert is built on the UI thread, so showPair and showPaymentError can be called from
      // any thread; nothing is shown once the fragment is detached.
      activity.runOnUiThread(() -> showAlert(activity, title, message));
    }
  }

  private void onAlertOk(DialogInterface dialog, int which) {
    onPasscodeCancel(null);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void showOptions(JSONArray response) {
    Activity activity = getActivity();
    if (activity != null) {
      // Marshals to the UI thread like showPair; a detached fragment drops the confirmation.
      activity.runOnUiThread(() -> showConfirmation(activity, response));
    }
  }

  /**
   * Switches to the confirmation scroll view and fills it from the first element of the response
   * only; a missing key yields NaN from optDouble, and that value is formatted as it is.
   */
  private void showConfirmation(Activity activity, JSONArray response) {
    confirmScroll.setVisibility(View.VISIBLE);
    mainScroll.setVisibility(View.GONE);
    ((MainScreenActivity) activity).setToolbarClose();
    double creditRemaining = response.optJSONObject(0).optDouble(MainScreenActivity.availableCreditKey);
    double amountAdded = response.optJSONObject(0).optDouble(MainScreenActivity.amountKey);
    double amountBonus = response.optJSONObject(0).optDouble(MainScreenActivity.bonusKey);
    confirmCreditText.setText("Available credit: " + MainScreenActivity.currencyFormat.format(creditRemaining));
    confirmMerchantName.setText(merchantName);
    confirmIcon.setImageURI(Uri.parse(merchantIconUri));
    TextAppearanceSpan blackTextSpan1 =
        new TextAppearanceSpan(activity, R.style.black);
    TextAppearanceSpan blackTextSpan2 =
        new TextAppearanceSpan(activity, R.style.black);
    TextAppearanceSpan blackTextSpan3 =
        new TextAppearanceSpan(activity, R.style.black);
    StyleSpan bIspan = new StyleSpan(Typeface.BOLD);
    String str1 = MainScreenActivity.currencyFormat.format(amountAdded) + " prepaid credit has been added to your account at " + merchantName + ".\n\nYou also got a";
    String str2 = " bonus " + MainScreenActivity.currencyFormat.format(amountBonus) + " prepaid credit ";
    String str3 = "for adding prepaid credit using the " + ValterixApplication.getAppName() + " app.";
    Spannable spannable =
        new SpannableStringBuilder(str1 + str2 + str3);
    // The three parts are spanned back to back over one string: with str1 of length 60 and str2 of
    // length 25, the black-only span covers 0 to 60, the bold span 60 to 85, and the last span 85
    // to the end.
    spannable.setSpan(blackTextSpan1, 0, str1.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(blackTextSpan2, str1.length(),
        str1.length() + str2.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(bIspan, str1.length(),
        str1.length() + str2.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannable.setSpan(blackTextSpan3,
        str1.length() + str2.length(),
        str1.length() + str2.length() + str3.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    remainingDetailsText.setText(spannable, TextView.BufferType.SPANNABLE);
  }

  @SuppressLint("SetTextI18n")
  public final View buildAmountOptions(ArrayList<CreditAmount> creditAmountList) {
    View view = DataBindingUtil.inflate(inflater, R.layout.order_required_list_item, addCreditList, false).getRoot();
    RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
    LinearLayout llPriceContainer = view.findViewById(R.id.llPriceContainer);
    radioGroup.setOrientation(RadioGroup.VERTICAL);
    RelativeLayout.LayoutParams tllParams = new RelativeLayout
        .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MainScreenActivity.dpToPx(72));
    tllParams.addRule(RelativeLayout.CENTER_VERTICAL);
    RadioGroup.LayoutParams rbParams =
        new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
            RadioGroup.LayoutParams.WRAP_CONTENT);
    rbParams.setMargins(0, 0, 0, 0);
    TextView tvAddedPrice;
    TextView tvBonus;
    LinearLayout.LayoutParams pllParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, MainScreenActivity.dpToPx(72));
    // Every value derived here comes from creditAmountList in order, so row i, its radio button
    // tag and its text block all carry index i.
    for (int i = 0; i < creditAmountList.size(); i++) {
      LinearLayout topLinearLayout = new LinearLayout(getActivity());
      topLinearLayout.setOrientation(LinearLayout.VERTICAL);
      topLinearLayout.setLayoutParams(tllParams);
      topLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
      tvAddedPrice = new TextView(getActivity());
      tvAddedPrice.setText(MainScreenActivity.currencyFormat.format(creditAmountList.get(i).getAmount()) + " prepaid credit");
      tvAddedPrice.setTextColor(MessageUtils.getColor(R.color.black));
      tvAddedPrice.setTypeface(ValterixApplication.openSansFont);
      tvAddedPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.4f);
      tvAddedPrice.setLayoutParams(rbParams);
      tvBonus = new TextView(getActivity());
      tvBonus.setText("+" +
          MainScreenActivity.currencyFormat.format(creditAmountList.get(i).getBonus()) + " credit bonus");
      tvBonus.setTextColor(MessageUtils.getColor(R.color.dark_wall_desc_color));
      tvBonus.setTypeface(ValterixApplication.openSansFont);
      tvBonus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.3f);
      tvBonus.setPadding(0, 4, 0, 0);
      tvBonus.setLayoutParams(rbParams);
      RadioButton radioButton = new RadioButton(getActivity());
      // Each button gets its own drawable instance, and the bounds below set the drawable's size
      // in pixels.
      Drawable rbDrawable = getResources().getDrawable(R.drawable.selector_btn_checkbox);
      DisplayMetrics metrics = new DisplayMetrics();
      Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
      int densityDpi = metrics.densityDpi;
      // Larger checkbox drawable on high-density screens
      if ((densityDpi == 400) || (densityDpi == 420) || (densityDpi == 480) || (densityDpi == 560) || (densityDpi == 640)) {
        // Only the listed densities take the 89px size; a screen at 440 dpi, for example, falls
        // through to 57px.
        rbDrawable.setBounds(0, 0, 89, 89);
      } else {
        rbDrawable.setBounds(0, 0, 57, 57);
      }
      radioButton.setGravity(Gravity.CENTER_VERTICAL);
      radioButton.setButtonDrawable(rbDrawable);
      // All buttons share one listener, so the presenter sees every check and reads the chosen
      // index from the button's tag.
      radioButton.setOnCheckedChangeListener(radioCheckedListener);
      radioButton.setLayoutParams(pllParams);
      view.setTag(i);
      view.setId(radioButton.getId());
      view.setTag(R.id.radioGroup, i);
      radioButton.setTag(i);
      radioGroup.addView(radioButton);
      topLinearLayout.addView(tvAddedPrice);
      topLinearLayout.addView(tvBonus);
      // The text block carries its radio button as a tag, so tapping the label can check the
      // button through onOptionClick.
      topLinearLayout.setTag(R.id.tag_view, radioButton);
      topLinearLayout.setOnClickListener(this::onOptionClick);
      llPriceContainer.addView(topLinearLayout);

      // Separators go between rows only, and into both columns so they stay aligned; three amounts
      // give two separators per column.
      if (i != creditAmountList.size() - 1) {
        inflater.inflate(R.layout.low_light_separator, radioGroup, true);
        inflater.inflate(R.layout.low_light_separator, llPriceContainer, true);
      }
    }
    return view;
  }

  // Radio item selected listener
  public final CompoundButton.OnCheckedChangeListener radioCheckedListener =
      (buttonView, isChecked) -> {
        if (isChecked) {
          presenter.onOptionChecked(buttonView);
        }
      };


  /**
   * Checks the tagged radio button only when it is not already checked, so tapping the current row
   * again does not notify the presenter a second time. A tag that is not a RadioButton is caught
   * and logged.
   */
  private void onOptionClick(View view) {
    if ((view.getTag(R.id.tag_view) != null)) {
      try {
        RadioButton selectedRadioButton =
            (RadioButton) view.getTag(R.id.tag_view);
        if (!selectedRadioButton.isChecked()) {
          selectedRadioButton.setChecked(true);
        }
      } catch (final ClassCastException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void setSelectedAmount(double totalAmount) {
    // Fills the txtOrderPay format string with the currency-formatted total for the pay button.
    ordersButton.setText(String.format(getString(R.string.txtOrderPay), MainScreenActivity.currencyFormat.format(totalAmount)));
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void setAmount(double amount) {
    prepaidCreditText.setText("Available credit: " + MainScreenActivity.currencyFormat.format(amount));
  }

  @Override
  public void setHeaderText(String uri) {
    merchantIcon.setImageURI(Uri.parse(uri));
    merchantIconUri = uri;
  }

  @Override
  public void setEstablishmentName(String name) {
    merchantNameText.setText(name);
    merchantName = name;
  }

  @Override
  public void setEmptyState(boolean clear) {
    if (clear) {
      // With clear set, earlier panel content is removed first, so exactly one add-payment button
      // remains; without it, the button is appended after whatever is already there.
      binding.panelText.removeAllViews();
    }
    final ButtonAddNewPaymentBinding bind =
        ButtonAddNewPaymentBinding.inflate(getLayoutInflater(), binding.panelText, false);
    // Taps on this button go to onClick, which routes the add-payment id to openAddPaymentOptions.
    bind.addNewPaymentText.setOnClickListener(this);
    binding.panelText.addView(bind.getRoot());
  }

  @Override
  public void showMethodList(ArrayList<PaymentOption> options) {
    // A null list opens nothing; otherwise the picker result returns with request code 2, and
    // onActivityResult forwards it with false.
    if (options != null) {
      MainScreenActivity.quickDrawShown = true;
      Intent intent = new Intent(getActivity(), PaymentOptionsActivity.class);
      intent.putExtra("paymentOptions", options);
      intent.putExtra("requestCode", 2);
      startActivityForResult(intent, 2);
      Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.slide_in_right, 0);
    }
  }

  @Override
  public void showSelectedMethod(PaymentOption option) {
    // The panel is always cleared first, so it shows exactly one row: a prepaid row, a card row,
    // or the add-payment button when option is null.
    binding.panelText.removeAllViews();
    if (option != null) {
      if (option.getPaymentType().equals(PaymentType.PREPAID)) {
        showPrepaidPaymentItem(option);
      } else {
        showCardPaymentItem(option);
      }
    } else {
      setEmptyState(true);
    }
  }

  @Override
  public void showEmptyOptions() {
    paymentPanel.setVisibility(View.GONE);
    noSetupInfoText.setVisibility(View.VISIBLE);
  }

  @Override
  public void clearOptions() {
    mainContent.setVisibility(View.VISIBLE);
  }

  @Override
  public void showDalroRia() {
    // The fallback variant of the panel load is used here, while logTopUpEvent also calls
    // PanelLoader.load when the network is available.
    PanelLoader.loadWithFallback("topupprepaid", this, presenter.getAccountId(), presenter.getHost());
  }

  @SuppressLint("SetTextI18n")
  public final void showCardPaymentItem(PaymentOption option) {
    final PaymentViewBinding paymentItem =
        PaymentViewBinding.inflate(getLayoutInflater(), binding.panelText, false);
    final int cardIcon = PaymentOptionFactory.getCardIcon(option.getPaymentType(), option.getCardType());
    // The icon is set only when the factory returns a positive resource id; otherwise the layout's
    // default image stays.
    if (cardIcon > 0) {
      paymentItem.cardIcon.setImageResource(cardIcon);
    }
    if (ValueUtils.isNotEmpty(option.getCardLabel())) {
      paymentItem.footerText.setText(option.getCardLabel());
      paymentItem.footerText.setVisibility(View.VISIBLE);
    }
    // Only getCardNumber's value follows the fixed mask, so the full number is never rebuilt here.
    paymentItem.amountText.setText("•••• •••• •••• " + option.getCardNumber());
    paymentItem.methodRow.setOnClickListener(cardClickListener);
    // Both the root and the row carry the option, because cardClickListener reads it back from the
    // clicked view's tag.
    paymentItem.getRoot().setTag(option);
    paymentItem.methodRow.setTag(option);
    binding.panelText.addView(paymentItem.getRoot());
    paymentItem.infoContainer.setVisibility(View.VISIBLE);
    paymentItem.titleText.setVisibility(View.GONE);
    paymentItem.iconImage.setVisibility(View.GONE);
    paymentItem.subtitleText.setVisibility(View.VISIBLE);
  }

  public final void showPrepaidPaymentItem(PaymentOption option) {
    final PaymentViewBinding item = PaymentViewBinding.inflate(getLayoutInflater(), binding.panelText, false);
    item.footerText.setVisibility(View.GONE);
    // The amount shown comes from OrderAheadTabsFragment.orderTotal, not from the option passed
    // in.
    String prepaidString = String.format("Prepaid Credit: %s", MainScreenActivity.currencyFormat.format(OrderAheadTabsFragment.orderTotal));
    item.titleText.setVisibility(View.GONE);
    item.amountText.setText(prepaidString);
    final int cardIcon = PaymentOptionFactory.getCardIcon(option.getPaymentType(), option.getCardType());
    if (cardIcon > 0) {
      item.cardIcon.setImageResource(cardIcon);
    }
    item.getRoot().setTag(option);
    item.methodRow.setTag(option);
    item.methodRow.setOnClickListener(cardClickListener);
    binding.panelText.addView(item.getRoot());
    item.infoContainer.setVisibility(View.VISIBLE);
    item.titleText.setVisibility(View.GONE);
    item.iconImage.setVisibility(View.GONE);
    item.subtitleText.setVisibility(View.VISIBLE);
  }

  public View.OnClickListener cardClickListener = new View.OnClickListener() {
    @Override
    public void onClick(final View v) {
      // Rows without an option tag do nothing; any tagged row opens the payment method list
      // through the presenter.
      PaymentOption option = (PaymentOption) v.getTag();
      if (option != null) {
        if (option.getPaymentType().equals(PaymentType.PREPAID)) {
          presenter.showPaymentMethods();
        } else {
          presenter.showPaymentMethods();
        }
      }
    }
  };

  @Override
  public void showPaymentError(String title, String message) {
    showPair(title, message);
  }

  @Override
  public void onItemChanged(String itemId, int count) {
    presenter.handleCallback(itemId, count);
  }

  @Override
  public void onClick(View v) {
    // With a customer email stored, paying is gated behind the passcode dialog; without one, the
    // presenter submits directly.
    if (v.getId() == ordersButton.getId()) {
      if (PreferencesStore.hasCustomerEmail()) {
        showPasscodeDialog();
      } else {
        presenter.submitIfCreditCard();
      }
    } else if (R.id.tvAddNewPayment == v.getId()) {
      openAddPaymentOptions();
    } else if (R.id.btnSave == v.getId()) {
      // The save button leaves the screen through the activity's back handling.
      Objects.requireNonNull(getActivity()).onBackPressed();
    }
  }

  @Override
  public void setSubmitEnabled(boolean isEnabled) {
    ordersButton.setEnabled(isEnabled);
  }

  @Override
  public void setPrepaidContent(String content) {
    // Null or empty content hides the text view instead of showing a blank line.
    if (content != null && content.length() > 0) {
      topUpContentText.setVisibility(View.VISIBLE);
      topUpContentText.setText(content);
    } else {
      topUpContentText.setVisibility(View.GONE);
    }
  }

  @Override
  public void onReturnedTo() {
    // Runs before the title is reset, so panels load only if the activity title already equals
    // Labels.prepaidCredit.
    logTopUpEvent();
    ((MainScreenActivity) Objects.requireNonNull(getActivity())).updateTitle(Labels.prepaidCredit);
    ((MainScreenActivity) getActivity()).setToolbarBack();
  }

  public final void openAddPaymentOptions() {
    MainScreenActivity.quickDrawShown = true;
    Intent intent = new Intent(getActivity(), PaymentOptionsActivity.class);
    // No option list is sent; the result returns under request code 3 and is forwarded with true.
    intent.putExtra("requestCode", 3);
    startActivityForResult(intent, 3);
    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.slide_in_right, 0);
  }

  public void showPasscodeDialog() {
    final View passcodeLayout =
        LayoutInflater.from(getActivity()).inflate(R.layout.confirm_passcode_popup, null, false);
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setView(passcodeLayout);
    ImageView image1 = passcodeLayout.findViewById(R.id.img_1);
    ImageView image2 = passcodeLayout.findViewById(R.id.img_2);
    ImageView image3 = passcodeLayout.findViewById(R.id.img_3);
    ImageView image4 = passcodeLayout.findViewById(R.id.img_4);
    EditText passcodeBox = passcodeLayout.findViewById(R.id.edPassCode);
    passcodeLayout.findViewById(R.id.tvPassCodeCancel).setOnClickListener(this::onPasscodeCancel);
    passcodeLayout.findViewById(R.id.rlPassCodeContainer).setOnClickListener(view -> onPasscodeContainerClick(passcodeBox, view));
    // Focus is requested after 100ms, so the box takes focus after the dialog has been built and
    // shown.
    new Handler().postDelayed(passcodeBox::requestFocus, 100);
    showKeyboard();
    passcodeBox.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // The entry length picks how many of the four dots are selected: two characters select
        // image1 and image2 only. Lengths above four match no branch and leave the dots as they
        // are.
        if (s.length() == 0) {
          image1.setSelected(false);
          image2.setSelected(false);
          image3.setSelected(false);
          image4.setSelected(false);
        } else if (s.length() == 1) {
          image1.setSelected(true);
          image2.setSelected(false);
          image3.setSelected(false);
          image4.setSelected(false);
        } else if (s.length() == 2) {
          image1.setSelected(true);
          image2.setSelected(true);
          image3.setSelected(false);
          image4.setSelected(false);
        } else if (s.length() == 3) {
          image1.setSelected(true);
          image2.setSelected(true);
          image3.setSelected(true);
          image4.setSelected(false);
        } else if (s.length() == 4) {
          // On the fourth character the entry is compared, ignoring case, with the string
          // PreferencesStore returns. A match fills all dots, schedules showEmptyState after
          // 100ms, closes the dialog and submits.
          if (PreferencesStore.getCustomerEmail().equalsIgnoreCase(passcodeBox.getText().toString())) {
            image1.setSelected(true);
            image2.setSelected(true);
            image3.setSelected(true);
            image4.setSelected(true);
            new Handler().postDelayed(PrepaidTopUpFragment.this::showEmptyState, 100);
            dismissPasscodeDialog();
            presenter.submitIfCreditCard();
          } else {
            // A mismatch leaves the dialog open; the alert's OK button then closes it through
            // onPasscodeCancel.
            showPair("Alert", "Passcode doesn't match");
          }
        }
      }
    });

    passcodeDialog = builder.create();
    passcodeDialog.show();
  }

  private void onPasscodeContainerClick(EditText passcodeBox, View view) {
    passcodeBox.requestFocus();
    showKeyboard();
  }

  private void onPasscodeCancel(View v) {
    // Does nothing if no dialog was ever created; the reload is delayed 50ms and guarded by
    // reloadIfAttached, because the fragment may detach in the meantime.
    if (passcodeDialog != null) {
      passcodeDialog.dismiss();
      new Handler().postDelayed(this::reloadIfAttached, 50);
    }
  }

  private void reloadIfAttached() {
    if (getActivity() != null)
      showEmptyState();
  }

  public void dismissPasscodeDialog() {
    if (passcodeDialog != null) {
      passcodeDialog.dismiss();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Items are null when the picker returned no data or no list, and that null is still passed to
    // the presenter. The boolean tells it whether the result came from the add-payment flow (3) or
    // from choosing an existing method (2); other request codes are ignored.
    ArrayList<PaymentOption> items = (data != null && data.hasExtra("paymentOptions")) ? data.getParcelableArrayListExtra("paymentOptions") : null;
    if (requestCode == 2) {
      presenter.setMethods(items, false);
    } else if (requestCode == 3) {
      presenter.setMethods(items, true);
    }
  }

  public void logTopUpEvent() {
    // Guarded by the current title, so calls made while another screen's title is shown load
    // nothing. The fallback panel always loads, and the direct load only with a network
    // connection.
    if (((MainScreenActivity) Objects.requireNonNull(getActivity())).getCurrentTitle().equalsIgnoreCase(Labels.prepaidCredit)) {
      showDalroRia();
      if (NetworkUtil.isNetworkAvailable()) {
        PanelLoader.load("topupprepaid", presenter.getHost(), presenter.getAccountId(), this);
      }
    }
  }
}
