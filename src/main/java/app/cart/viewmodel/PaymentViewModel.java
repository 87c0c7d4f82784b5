/*
 * Backs a checkout payment screen: it holds a PurchaseSummary and mirrors its state into LiveData
 * fields that the UI observes. Every change goes through upsModel first: a discount, a picked
 * saved card, or the initial discounts applied in the constructor. refreshAll then recomputes all
 * derived fields in a fixed order, and several steps read values cached by earlier ones (amount,
 * cardAvailable). Payments are sent through the pay service as asynchronous Retrofit calls. Their
 * callbacks clear inProgress and then set paymentSucceeded or errorMessage.
 */
package app.cart.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.valterix.valterix.R;

import app.parse.ErrorMessageParser;
import app.cards.LoadingViewModel;
import app.model.CardType;
import app.model.PaymentType;
import app.checkout.giftcard.Discount;
import app.checkout.giftcard.PaymentMethod;
import app.checkout.giftcard.PurchaseSummary;
import app.util.PreferencesStore;
import app.util.StringConstants;
import app.util.ValueUtils;
import app.giftcard.model.OrderLine;
import app.payment.data.PaymentOption;
import app.network.auth.AuthInterceptor;
import app.payment.api.AutoPaymentApi;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Amounts coming from upsModel are treated as integer cents throughout and only turned into
 * dollars for display.
 */
public class PaymentViewModel extends LoadingViewModel {

    public MutableLiveData<Boolean> useSavedCard;
    public MutableLiveData<Boolean> confirmRequested;
    public MutableLiveData<Boolean> canApplyDiscount;
    public MutableLiveData<String> amountText;
    public MutableLiveData<String> payButtonText;
    public MutableLiveData<Boolean> discountApplicable;
    public MutableLiveData<String> pointsText;
    public MutableLiveData<String> ribbonsText;
    public MutableLiveData<Integer> ribbonsCredit;
    public MutableLiveData<Integer> ribbonsTotal;
    public MutableLiveData<String> ribbonsPriceText;
    public MutableLiveData<Integer> prepaidCredit;
    public MutableLiveData<Integer> prepaidSavings;
    public MutableLiveData<String> prepaidPriceText;
    public MutableLiveData<String> balanceText;
    /**
     * Created here and exposed through getters, but never written by this class.
     */
    public final MutableLiveData<Boolean> processing;
    public final MutableLiveData<Boolean> removable;
    
    public PurchaseSummary upsModel;
    public MutableLiveData<Integer> cardIcon;
    public MutableLiveData<String> maskedCardNumber;
    public MutableLiveData<String> cardLabel;
    public MutableLiveData<Boolean> noCardSaved;
    public MutableLiveData<Boolean> cardAvailable;
    public MutableLiveData<Boolean> ribbonsDiscountAvailable;
    public MutableLiveData<Boolean> ribbonsAvailable;
    public MutableLiveData<Boolean> prepaidAvailable;
    public MutableLiveData<Boolean> inProgress;
    public MutableLiveData<Boolean> paymentSucceeded;
    /**
     * Raised by checkoutWithRibbons so an observer can start the Google Pay flow, which presumably
     * ends in payWithGoogleToken.
     */
    public final MutableLiveData<Boolean> googlePayPrompt;

    public MutableLiveData<String> errorMessage;

    /**
     * Groups whole numbers with commas and shows no decimals; used for the ribbon count, e.g.
     * 12500 becomes "12,500".
     */
    public final DecimalFormat wholeFormat;
    /**
     * Always shows two decimals and a leading dollar sign, e.g. 1234.5 formats as "$1,234.50" and
     * 0 as "$0.00".
     */
    public final DecimalFormat moneyFormat;
    /**
     * Remaining amount in cents as of the last updateAmount; updateDiscountFlag, updatePayText and
     * updateCanApply read this cached value rather than asking upsModel again.
     */
    public int amount;
    public final BigDecimal centUnit = new BigDecimal("0.01");

    /**
     * Every LiveData is created before any refresh runs, because the update methods write to them
     * unconditionally.
     */
    public PaymentViewModel(PurchaseSummary upsModel) {
        this.upsModel = upsModel;
        processing = new MutableLiveData<>();
        removable = new MutableLiveData<>();
        googlePayPrompt = new MutableLiveData<>();
        wholeFormat = new DecimalFormat("###,###,###,###");
        moneyFormat = new DecimalFormat("$###,###,###,##0.00");
        cardAvailable = new MutableLiveData<>();
        noCardSaved = new MutableLiveData<>();
        cardIcon = new MutableLiveData<>();
        maskedCardNumber = new MutableLiveData<>();
        cardLabel = new MutableLiveData<>();
        ribbonsDiscountAvailable = new MutableLiveData<>();
        ribbonsAvailable = new MutableLiveData<>();
        prepaidAvailable = new MutableLiveData<>();
        inProgress = new MutableLiveData<>();
        errorMessage = new MutableLiveData<>();
        paymentSucceeded = new MutableLiveData<> ();
        useSavedCard = new MutableLiveData<>();
        confirmRequested = new MutableLiveData<>();
        canApplyDiscount = new MutableLiveData<>();
        amountText = new MutableLiveData<>();
        payButtonText = new MutableLiveData<>();
        discountApplicable = new MutableLiveData<>();
        pointsText = new MutableLiveData<>();
        ribbonsText = new MutableLiveData<>();
        ribbonsCredit = new MutableLiveData<>();
        ribbonsTotal = new MutableLiveData<>();
        ribbonsPriceText = new MutableLiveData<>();
        prepaidCredit = new MutableLiveData<>();
        prepaidSavings = new MutableLiveData<>();
        prepaidPriceText = new MutableLiveData<>();
        balanceText = new MutableLiveData<>();
        // Only these three get explicit starting values; the other LiveData stay null until a
        // refresh writes them.
        inProgress.setValue(false);
        useSavedCard.setValue(false);
        canApplyDiscount.setValue(false);
        // The item's capacity is treated as cents and shown in dollars, e.g. 2500 becomes
        // "$25.00".
        pointsText.setValue(moneyFormat.format(toDollars(upsModel.getUpsItem().getCapacity())));
        // Each discount already on the summary is re-applied, and every application triggers its
        // own refreshAll.
        applyInitialDiscounts();
        // Runs one more time so the derived fields are filled even when neither discount exists.
        refreshAll();
    }

    /**
     * Static hook so the anonymous Retrofit callbacks can route an error response back through
     * showError on the enclosing instance.
     */
    public static final void notifyError(PaymentViewModel viewModel, int errorCode, String errorResponse) {
        viewModel.showError(errorCode, errorResponse);
    }

    // Rethrows a checked exception without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the compiler sees no checked exception. The
        // RuntimeException return type only lets callers write throw in front of the call so their
        // branch counts as ending.
        throw (T) thrown;
    }

    /**
     * Sends the payment with the given Google Pay token and reports the outcome through
     * inProgress, paymentSucceeded and errorMessage.
     */
    public final void payWithGoogleToken(String googlePayToken) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // setValue is used in these callbacks, so they must run on the main thread.
                getInProgress().setValue(false);
                getErrorMessage().setValue("Network communication error.");
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only 202 Accepted counts as success. Any other status, including other 2xx
                // codes, takes the error path. Either way the request is no longer in progress.
                getInProgress().setValue(false);
                if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_ACCEPTED) {
                    getPaymentSucceeded().setValue(true);
                } else {
                    int errorCode = response.code();
                    // Only the error body is read; the body of a non-202 success response is
                    // ignored.
                    ResponseBody body = response.errorBody();
                    String errorResponse;
                    try {
                        // string() reads and consumes the body; a null body passes null on to the
                        // error parser.
                        errorResponse = body == null ? null : body.string();
                    } catch (IOException e) {
                        // A read failure is rethrown unchecked out of onResponse, so no error
                        // message is set in that case.
                        throw PaymentViewModel.<RuntimeException>sneakyThrow(e);
                    }
                    notifyError(PaymentViewModel.this, errorCode, errorResponse);
                }
            }

        };

        Call<ResponseBody> call = AuthInterceptor.Companion.getPayService()
                .create(AutoPaymentApi.class)
                .submitPayment(upsModel.buildRequest(googlePayToken));

        // Set before enqueue so the in-progress state is visible before any callback can clear it.
        inProgress.setValue(true);
        call.enqueue(callback);
    }
    /**
     * Copies each checked option onto the summary's credit card, creating the card if there is
     * none yet. With several checked options each one overwrites the last, so the final checked
     * option wins. A null or empty list changes nothing.
     */
    public final void addCardOptions(ArrayList<PaymentOption> newOptions) {
        if (ValueUtils.isNotEmpty(newOptions)) {
            assert newOptions != null;
            for (PaymentOption option : newOptions) {
                if (option.isChecked()) {
                    if (!upsModel.hasCreditCard()) {
                        // A new PaymentMethod is built from the number and token; an existing one
                        // is updated in place instead.
                        upsModel.setCreditCard(new PaymentMethod(option.getCardNumber(), option.getCcToken()));
                    } else {
                        upsModel.getCreditCard().setLastFourDigits(option.getCardNumber());
                        upsModel.getCreditCard().setNonce(option.getCcToken());
                    }
                    upsModel.getCreditCard().setCardLabel(option.getCardLabel());
                    upsModel.getCreditCard().setVerified(option.isChecked());
                    // The option's CardType is converted by enum name, because PaymentMethod uses
                    // its own CardType.
                    upsModel.getCreditCard().setCardType(mapCardBrand(option.getCardType()));
                    upsModel.getCreditCard().setPriority(option.getServiceProvider());
                    upsModel.getCreditCard().setDisplayName(option.getPaymentServiceCustomerId());
                    // Runs once per checked option, so the card display and pay text follow the
                    // card just applied.
                    refreshAll();
                }
            }
        }
    }

    /**
     * Lets the parser turn the status code and body into a message. An empty result is replaced
     * with the generic network message, so errorMessage never gets an empty string from here.
     */
    public final void showError(int errorCode, String errorResponse) {
        ErrorMessageParser errorMessageParser = new ErrorMessageParser();
        String errMsg = errorMessageParser.getStatusErrorMessageFallback(errorCode,
                errorResponse);
        if ("".equals(errMsg)) {
            errMsg = "Network communication error.";
        }
        errorMessage.setValue(errMsg);
    }

    /**
     * The cents value goes through its decimal string so the multiplication is exact; for example
     * 1999 becomes 19.99. Only the final result is converted to double.
     */
    public final double toDollars(int cents) {
        BigDecimal converted = new BigDecimal(String.valueOf(cents)).multiply(centUnit);
        return converted.doubleValue();
    }

    /**
     * Order matters: updateCardDisplay must set cardAvailable before updateDiscountFlag unboxes
     * it. updateAmount must cache amount before the discount flag, pay text and canApply checks
     * read it.
     */
    public final void refreshAll() {
        updateCardDisplay();
        updateAmount();
        updateDiscountFlag();
        updateAvailability();
        updatePayText();
        updateRibbonsAmounts();
        updatePrepaidAmounts();
        updateRibbonsLabels();
        updateCanApply();
    }

    /**
     * Ribbons are applied before prepaid; each call to applyDiscount refreshes all fields.
     */
    public final void applyInitialDiscounts() {
        Discount ribbons = upsModel.findDiscount(Discount.DiscountType.RIBBONS);
        if (ribbons != null) {
            applyDiscount(ribbons.getBonusAmount(), Discount.DiscountType.RIBBONS);
        }
        Discount prepaid = upsModel.findDiscount(Discount.DiscountType.VALTERIX_PREPAID);
        if (prepaid != null) {
            applyDiscount(prepaid.getBonusAmount(), Discount.DiscountType.VALTERIX_PREPAID);
        }
    }

    /**
     * Stores the amount on the summary for that discount type and then recomputes every derived
     * field.
     */
    public void applyDiscount(int amount, Discount.DiscountType discountType) {
        upsModel.setDiscount(amount, discountType);
        refreshAll();
    }

    public final void updateAmount() {
        // Caches the remaining cents for the later update steps, e.g. 1250 shows as "$12.50".
        amount = upsModel.getRemainingAmount();
        amountText.setValue(moneyFormat.format(toDollars(amount)));
    }

    /**
     * These flags are only set to true here; nothing in this method sets them back to false.
     * Ribbons count as fully available when their maximum is positive. Otherwise they only count
     * as a discount option if the unit value is positive.
     */
    public final void updateAvailability() {
        int ribbonsMax = upsModel.getMaxAmount(Discount.DiscountType.RIBBONS);
        int ribbonsBalance = upsModel.getUnitValue(Discount.DiscountType.RIBBONS);
        if (ribbonsMax > 0) {
            ribbonsAvailable.setValue(true);
        } else if (ribbonsBalance > 0) {
            ribbonsDiscountAvailable.setValue(true);
        }
        if (upsModel.getMaxAmount(Discount.DiscountType.VALTERIX_PREPAID) > 0) {
            prepaidAvailable.setValue(true);
        }
    }

    public final void updateCanApply() {
        // Boolean.TRUE.equals treats a null useSavedCard as false. The amount must be at least 50
        // cents, so 49 gives false and 50 gives true when a saved card is in use.
        canApplyDiscount.setValue(Boolean.TRUE.equals(useSavedCard.getValue()) && amount > 49);
    }

    public final void updateDiscountFlag() {
        // && binds tighter than ||: a zero amount is always applicable. Otherwise the amount must
        // be over 49 cents and a card must be present. When amount is 0 the card flag is not
        // unboxed.
        discountApplicable.setValue((amount == 0) || amount > 49 && cardAvailable.getValue());
    }

    /**
     * Works out how many ribbons the pay label shows, capped at the discount's own ribbon figure.
     * For example, 500 remaining with a cap of 300 shows 300.
     */
    public final void updatePayText() {
        int ribbonsRemaining = upsModel.getDiscountAvailable(Discount.DiscountType.RIBBONS);
        Discount ribbonsDivision = upsModel.findDiscount(Discount.DiscountType.RIBBONS);
        if (ribbonsDivision != null && ribbonsRemaining > ribbonsDivision.getRibbons()) {
            ribbonsRemaining = ribbonsDivision.getRibbons();
        }
        int ribbonValue = upsModel.getUnitValue(Discount.DiscountType.RIBBONS);
        // Amounts from 1 to 49 cents get the minimum-charge message instead of a price; 0 and 50
        // or more go on to the normal label.
        if (amount >= 1 && amount <= 49) {
            payButtonText.setValue(StringConstants.msgMinimumCharge);
        } else {
            updatePayLabel(amount, ribbonsRemaining, ribbonValue);
        }
    }

    /**
     * ribbonsUsed is the capped remaining count and ribbonsEarned is the ribbon unit value passed
     * by updatePayText. For example, 1250 cents with 0 used and a positive earned value gives "PAY
     * $12.50 + EARN RIBBONS".
     */
    public final void updatePayLabel(int amountCents, int ribbonsUsed, int ribbonsEarned) {
        if (ribbonsUsed == 0 && ribbonsEarned > 0) {
            if (amountCents == 0) {
                payButtonText.setValue("PAY + EARN RIBBONS");
            } else {
                payButtonText.setValue("PAY "+moneyFormat.format(toDollars(amountCents)) + " + EARN RIBBONS");
            }
        } else if (amountCents == 0) {
            payButtonText.setValue("PAY");
            if (ribbonsUsed > 0) {
                payButtonText.setValue(payButtonText.getValue()+" "+ribbonsUsed+"  <image>");
            }
        } else if (ribbonsUsed > 0) {
            // With both money and ribbons: 1250 cents and 200 ribbons give "PAY $12.50 + 200
            // <image>".
            payButtonText.setValue("PAY " + moneyFormat.format(toDollars(amountCents)) + " + " + ribbonsUsed + " <image>");
        } else {
            payButtonText.setValue("PAY "+moneyFormat.format(toDollars(amountCents)));
        }
    }

    public final void updateCardDisplay() {
        // noCardSaved is derived from the value just set, so the two flags always disagree after
        // this call.
        cardAvailable.setValue(upsModel.hasCreditCard());
        noCardSaved.setValue(!cardAvailable.getValue());
        if (cardAvailable.getValue()) {
            // Only the last four digits stored on the card are shown, after a fixed masked prefix.
            maskedCardNumber.setValue("•••• •••• •••• "+upsModel.getCreditCard().getLastFourDigits());
            try {
                // Looks up the icon for the card's brand as a credit-card payment type.
                cardIcon.setValue(cardIconFor(PaymentType.CREDIT_CARD, upsModel.getCreditCard().getCardType()));
            }catch (NoClassDefFoundError e){
                // The icon is left unset when its classes cannot be loaded
            }
            cardLabel.setValue(upsModel.getCreditCard().getCardLabel());
        }
    }

    public final void updateRibbonsLabels() {
        // A negative ribbon balance is shown as 0, e.g. 12500 shows "12,500 Ribbons". The prepaid
        // balance below is not clamped.
        int ribbonUnused = upsModel.getUnusedAmount(Discount.DiscountType.RIBBONS);
        if (ribbonUnused < 0) ribbonUnused = 0;
        ribbonsText.setValue(wholeFormat.format(ribbonUnused)+" Ribbons");
        int prepaidLeft = upsModel.getUnusedAmount(Discount.DiscountType.VALTERIX_PREPAID);
        String prepaidText = moneyFormat.format(upsModel.toDollars(prepaidLeft));
        balanceText.setValue("Balance: "+prepaidText);
    }

    /**
     * Does nothing when no prepaid discount exists, leaving the earlier values in place. The
     * applied figure is shown with a minus sign unless it is zero: 5.00 becomes "-$5.00" and 0
     * stays "$0.00".
     */
    public final void updatePrepaidAmounts() {
        Discount prepaid = upsModel.findDiscount(Discount.DiscountType.VALTERIX_PREPAID);
        if (prepaid != null) {
            int amountCents = upsModel.countUnits(upsModel.getDiscountAvailable(Discount.DiscountType.VALTERIX_PREPAID), prepaid);
            double dollars = upsModel.toDollars(amountCents);
            prepaidPriceText.setValue((dollars == 0 ? "" : "-") + moneyFormat.format(dollars));
            // Credit uses the bonus amount and savings uses the total amount, both converted
            // through countUnits for this discount.
            prepaidCredit.setValue(upsModel.countUnits(prepaid.getBonusAmount(), prepaid));
            prepaidSavings.setValue(upsModel.countUnits(prepaid.getTotalAmount(), prepaid));
        }
    }

    /**
     * Mirrors updatePrepaidAmounts for ribbons: nothing changes when the discount is absent, and
     * any non-zero applied value gets a leading minus.
     */
    public final void updateRibbonsAmounts() {
        Discount ribbons = upsModel.findDiscount(Discount.DiscountType.RIBBONS);
        if (ribbons != null) {
            int amountCents = upsModel.countUnits(upsModel.getDiscountAvailable(Discount.DiscountType.RIBBONS), ribbons);
            double dollars = upsModel.toDollars(amountCents);
            ribbonsPriceText.setValue((dollars == 0 ? "" : "-") + moneyFormat.format(dollars));
            ribbonsCredit.setValue(upsModel.countUnits(ribbons.getBonusAmount(), ribbons));
            ribbonsTotal.setValue(upsModel.countUnits(ribbons.getTotalAmount(), ribbons));
        }
    }

    /**
     * Maps a payment type and card brand to a drawable resource id. Wallet types are checked
     * first, then the three named brands. Any other credit-card brand, such as DISCOVER or
     * UNKNOWN, gets the generic card icon. A payment type not listed returns 0.
     */
    public final int cardIconFor(PaymentType type, PaymentMethod.CardType cardType) {
        switch (type) {
            case VALTERIX_PREPAID:
                return R.drawable.ic_rewardleprepaid;
            case PREPAID:
                return R.drawable.ic_prepaid_grey_copy;
            case RIBBONS:
                return R.drawable.ic_ribbon_large;
            case CREDIT_CARD:
                switch (cardType) {
                    case GOOGLE_PAY: return R.drawable.ic_google_pay;
                    case APPLE_PAY: return R.drawable.ic_applepay;
                }
                switch (cardType) {
                    case MASTER_CARD: return R.drawable.ic_mastercard_rca;
                    case VISA_CARD: return R.drawable.ic_visa_rc;
                    case AMEX_CARD: return R.drawable.ic_americanexpress;
                }
                return R.drawable.ic_othercard;
        }
        return 0;
    }
    /**
     * Converts between the two CardType enums by matching constant names. A null argument throws
     * from requireNonNull, and a name with no match returns UNKNOWN.
     */
    public final PaymentMethod.CardType mapCardBrand(CardType cardType) {
        boolean isMasterCard = Objects.requireNonNull(cardType).name() != null
                && cardType.name().equals(PaymentMethod.CardType.MASTER_CARD.name());
        if (isMasterCard) {
            return PaymentMethod.CardType.MASTER_CARD;
        } else if (Objects.equals(cardType.name(), PaymentMethod.CardType.VISA_CARD.name())) {
            return PaymentMethod.CardType.VISA_CARD;
        } else if (Objects.equals(cardType.name(), PaymentMethod.CardType.AMEX_CARD.name())) {
            return PaymentMethod.CardType.AMEX_CARD;
        } else if (Objects.equals(cardType.name(), PaymentMethod.CardType.DISCOVER.name())) {
            return PaymentMethod.CardType.DISCOVER;
        } else if (Objects.equals(cardType.name(), PaymentMethod.CardType.DINERS_CLUB.name())) {
            return PaymentMethod.CardType.DINERS_CLUB;
        } else if (Objects.equals(cardType.name(), PaymentMethod.CardType.JCB.name())) {
            return PaymentMethod.CardType.JCB;
        } else if (Objects.equals(cardType.name(), PaymentMethod.CardType.GOOGLE_PAY.name())) {
            return PaymentMethod.CardType.GOOGLE_PAY;
        } else if (Objects.equals(cardType.name(), PaymentMethod.CardType.APPLE_PAY.name())) {
            return PaymentMethod.CardType.APPLE_PAY;
        }
        return PaymentMethod.CardType.UNKNOWN;
    }
    /**
     * Maps a stored brand string to a CardType, ignoring case, e.g. "visa" becomes VISA_CARD. A
     * null, empty or unmatched string keeps the CREDIT_CARD default.
     */
    public final CardType toCardType(String source) {
        CardType result = CardType.CREDIT_CARD;
        if (ValueUtils.isNotEmpty(source)) {
            if (StringsKt.equals(source, "MasterCard", true)) {
                result = CardType.MASTER_CARD;
            } else if (StringsKt.equals(source, "Visa", true)) {
                result = CardType.VISA_CARD;
            } else if (StringsKt.equals(source, "American Express", true)) {
                result = CardType.AMEX_CARD;
            } else if (StringsKt.equals(source, "Discover", true)) {
                result = CardType.DISCOVER;
            } else if (StringsKt.equals(source, "Diners Club", true)) {
                result = CardType.DINERS_CLUB;
            } else if (StringsKt.equals(source, "JCB", true)) {
                result = CardType.JCB;
            } else if (StringsKt.equals(source, "google_pay", true)) {
                result = CardType.GOOGLE_PAY;
            } else if (StringsKt.equals(source, "apple_pay", true)) {
                result = CardType.APPLE_PAY;
            } else {
                StringsKt.equals(source, "Unknown", true);
            }
        }
        return result;
    }

    /**
     * Builds one option per stored card, using the list index as its payment id. Returns null, not
     * an empty list, when no cards are stored.
     */
    public final ArrayList<PaymentOption> buildCardOptions() {
        ArrayList<PaymentOption> options = null;
        ArrayList<OrderLine> cardList = PreferencesStore.getCreditCardList();
        if (ValueUtils.isNotEmpty(cardList)) {
            options = new ArrayList<>();
            int maxIndex =  cardList.size()-1;
            for (int i=0; i <= maxIndex; i++) {
                OrderLine item = cardList.get(i);
                PaymentOption option = new PaymentOption();
                option.setPaymentId(i);
                option.setCardNumber(item.getProductName());
                option.setCardLabel(item.getReferenceId());
                // A stored card is the default, and starts out checked, only when its token equals
                // the nonce of the card already on the summary.
                option.setDefault(upsModel.hasCreditCard()
                        && Objects.equals(item.getCurrency(), upsModel.getCreditCard().getNonce()));
                option.setChecked(option.isDefault());
                option.setCardType(toCardType(item.getProductDescription()));
                // The token is read from the same OrderLine field that was compared with the nonce
                // above, so a default option round-trips through addCardOptions to the same card.
                option.setCcToken(item.getCurrency());
                option.setPaymentType(PaymentType.CREDIT_CARD);
                option.setServiceProvider(item.getQuantity());
                option.setPaymentServiceCustomerId(item.getProductCode());
                options.add(option);
            }
        }
        return options;
    }

    /**
     * Same request and callback handling as payWithGoogleToken, but the request is built with an
     * empty token.
     */
    public final void submitWithoutToken() {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getInProgress().setValue(false);
                getErrorMessage().setValue("Network communication error.");
            }
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                getInProgress().setValue(false);
                if (response.isSuccessful() && response.code() == HttpURLConnection.HTTP_ACCEPTED) {
                    getPaymentSucceeded().setValue(true);
                } else {
                    int errorCode = response.code();
                    ResponseBody body = response.errorBody();
                    String errorResponse;
                    try {
                        errorResponse = body == null ? null : body.string();
                    } catch (IOException e) {
                        throw PaymentViewModel.<RuntimeException>sneakyThrow(e);
                    }
                    notifyError(PaymentViewModel.this, errorCode, errorResponse);
                }
            }
        };

        Call<ResponseBody> call = AuthInterceptor.Companion.getPayService()
                .create(AutoPaymentApi.class)
                .submitPayment(upsModel.buildRequest(""));

        inProgress.setValue(true);
        call.enqueue(callback);
    }

    /**
     * Only raises the flag; the observer decides what confirming means.
     */
    public final void requestConfirm() {
        confirmRequested.setValue(true);
    }

    /**
     * With a stored customer email the UI is asked to run the Google Pay step. Without one the
     * payment is sent at once without a token.
     */
    public final void checkoutWithRibbons() {
        boolean hasEmail = PreferencesStore.hasCustomerEmail();
        if (hasEmail) {
            getGooglePayPrompt().setValue(true);
        } else {
            submitWithoutToken();
        }
    }
    /**
     * Does nothing when the summary has no ribbons discount. Otherwise the requested amount is
     * scaled by the discount before it is applied and every field is refreshed.
     */
    public final void applyRibbonsDiscount(int amount) {
        Discount discount = upsModel.findDiscount(Discount.DiscountType.RIBBONS);
        if (discount != null) {
            int adjusted = upsModel.scaleByDiscount(amount, discount);
            applyDiscount(adjusted, Discount.DiscountType.RIBBONS);
        }
    }

    /**
     * Same as applyRibbonsDiscount but for the prepaid discount.
     */
    public final void applyPrepaidDiscount(int amount) {
        Discount discount = upsModel.findDiscount(Discount.DiscountType.VALTERIX_PREPAID);
        if (discount != null) {
            int adjusted = upsModel.scaleByDiscount(amount, discount);
            applyDiscount(adjusted, Discount.DiscountType.VALTERIX_PREPAID);
        }
    }

    public final MutableLiveData<String> getPayButtonText() {
        return payButtonText;
    }

    public final MutableLiveData<String> getAmountText() {
        return amountText;
    }

    public final MutableLiveData<Boolean> getConfirmRequested() {
        return confirmRequested;
    }

    public final MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public final MutableLiveData<Boolean> getGooglePayPrompt() {
        return googlePayPrompt;
    }
    public final MutableLiveData<Boolean> getProcessing() {
        return processing;
    }
    public final MutableLiveData<Boolean> getRemovable() {
        return removable;
    }

    /**
     * Returns the live summary; changes made through it are not reflected in the LiveData until
     * refreshAll runs.
     */
    public final PurchaseSummary getUpsModel() {
        return upsModel;
    }

    public final MutableLiveData<Boolean> getUseSavedCard() {
        return useSavedCard;
    }

    public final MutableLiveData<Integer> getCardIcon() {
        return cardIcon;
    }

    public final MutableLiveData<Boolean> getNoCardSaved() {
        return noCardSaved;
    }

    public final MutableLiveData<Boolean> getCardAvailable() {
        return cardAvailable;
    }

    public final MutableLiveData<Boolean> getRibbonsDiscountAvailable() {
        return ribbonsDiscountAvailable;
    }

    public final MutableLiveData<Boolean> getRibbonsAvailable() {
        return ribbonsAvailable;
    }

    public final MutableLiveData<Boolean> getPrepaidAvailable() {
        return prepaidAvailable;
    }

    public final MutableLiveData<Boolean> getCanApplyDiscount() {
        return canApplyDiscount;
    }

    public final MutableLiveData<Boolean> getDiscountApplicable() {
        return discountApplicable;
    }

    public final MutableLiveData<String> getCardLabel() {
        return cardLabel;
    }

    public final MutableLiveData<String> getPointsText() {
        return pointsText;
    }

    public final MutableLiveData<String> getRibbonsText() {
        return ribbonsText;
    }

    public final MutableLiveData<Integer> getRibbonsCredit() {
        return ribbonsCredit;
    }

    public final MutableLiveData<Integer> getRibbonsTotal() {
        return ribbonsTotal;
    }

    public final MutableLiveData<String> getRibbonsPriceText() {
        return ribbonsPriceText;
    }

    public final MutableLiveData<Integer> getPrepaidCredit() {
        return prepaidCredit;
    }

    public final MutableLiveData<Integer> getPrepaidSavings() {
        return prepaidSavings;
    }

    public final MutableLiveData<String> getPrepaidPriceText() {
        return prepaidPriceText;
    }

    public final MutableLiveData<String> getBalanceText() {
        return balanceText;
    }

    public final MutableLiveData<Boolean> getInProgress() {
        return inProgress;
    }

    public final MutableLiveData<Boolean> getPaymentSucceeded() {
        return paymentSucceeded;
    }
    /**
     * Returns the cents cached by the last updateAmount, not a fresh value from upsModel.
     */
    public final int getAmount() {
        return amount;
    }

    public final MutableLiveData<String> getMaskedCardNumber() {
        return maskedCardNumber;
    }
}
