/*
 * Maps stored wallet entries and card-type strings onto the payment models used by the options
 * screen, and picks a drawable for each payment type. buildPaymentOptions and getSelectedCard both
 * read PreferencesStore.getCreditCardList() and copy OrderLine fields into new objects. Each
 * passes the entry's product description through parseCardType or parseWalletType respectively.
 * getCardIcon is static and is called by the options fragment for every row it draws. The class
 * keeps no instance state, so each call re-reads the stored list.
 */
package app.payment.icons;

import com.valterix.valterix.R;

import app.checkout.giftcard.PaymentMethod;
import app.giftcard.model.OrderLine;
import app.model.CardType;
import app.model.PaymentType;
import app.payment.data.PaymentOption;
import app.util.PreferencesStore;
import app.util.ValueUtils;

import java.util.ArrayList;

/**
 * Holds no fields; the presenter creates one instance and calls buildPaymentOptions on every
 * refresh.
 */
public class PaymentOptionFactory {

    public static int getCardIcon(PaymentType paymentType, CardType cardType) {
        // 0 is the result for any payment type not matched below, and the fragment then leaves the
        // row's icon as inflated. paymentType must be non-null because equals is called on it.
        int resourceId = 0;

        if (paymentType.equals(PaymentType.VALTERIX_PREPAID)) {
            resourceId = R.drawable.ic_rewardleprepaid;

        } else if(paymentType.equals(PaymentType.PREPAID)) {
            resourceId = R.drawable.ic_prepaid_grey_copy;

        } else if(paymentType.equals(PaymentType.RIBBONS)) {
            resourceId = R.drawable.ic_ribbon_large;
        } else if (paymentType.equals(PaymentType.CREDIT_CARD)) {
            // Within credit cards, a null card type or one not listed here (for example DISCOVER
            // or JCB) falls through to the generic card drawable.
            if (cardType != null && cardType.equals(CardType.MASTER_CARD)) {
                resourceId = R.drawable.ic_mastercard_rca;
            } else if (cardType != null && cardType.equals(CardType.GOOGLE_PAY)) {
                resourceId = R.drawable.ic_google_pay;
            } else if (cardType != null && cardType.equals(CardType.APPLE_PAY)) {
                resourceId = R.drawable.ic_applepay;
            } else if (cardType != null && cardType.equals(CardType.VISA_CARD)) {
                resourceId = R.drawable.ic_visa_rc;
            } else if (cardType != null && cardType.equals(CardType.AMEX_CARD)) {
                resourceId = R.drawable.ic_americanexpress;
            } else {
                resourceId = R.drawable.ic_othercard;
            }
        }

        return resourceId;
    }

    /**
     * Matches a brand string to CardType without regard to case. Null or empty input, an
     * unrecognised name and "Unknown" all yield CREDIT_CARD. For example, "visa" gives VISA_CARD
     * and "Maestro" gives CREDIT_CARD.
     */
    public final CardType parseCardType(String cardType) {
        CardType cardName = CardType.CREDIT_CARD;

        if (ValueUtils.isNotEmpty(cardType)) {

            if (cardType.equalsIgnoreCase("MasterCard")) {
                cardName = CardType.MASTER_CARD;

            } else if (cardType.equalsIgnoreCase("Visa")) {
                cardName = CardType.VISA_CARD;

            } else if (cardType.equalsIgnoreCase("American Express")) {
                cardName = CardType.AMEX_CARD;

            } else if (cardType.equalsIgnoreCase("Discover")) {
                cardName = CardType.DISCOVER;

            } else if (cardType.equalsIgnoreCase("Diners Club")) {
                cardName = CardType.DINERS_CLUB;

            } else if (cardType.equalsIgnoreCase("JCB")) {
                cardName = CardType.JCB;

            } else if (cardType.equalsIgnoreCase("google_pay")) {
                cardName = CardType.GOOGLE_PAY;

            } else if (cardType.equalsIgnoreCase("apple_pay")) {
                cardName = CardType.APPLE_PAY;

            } else if (cardType.equalsIgnoreCase("Unknown")) {
                cardName = CardType.CREDIT_CARD;

            }
        }
        return cardName;
    }

    /**
     * The loop never breaks, so when several entries have isTaxable true, the last one is
     * returned. The method returns null when the list is null or empty, or when no entry
     * qualifies. productName and currency go to the constructor, quantity to priority, productCode
     * to display name and referenceId to card label.
     */
    public PaymentMethod getSelectedCard() {
        ArrayList<OrderLine> walletRequest;
        walletRequest = PreferencesStore.getCreditCardList();
        PaymentMethod paymentMethod = null;
        if (ValueUtils.isNotEmpty(walletRequest)) {
            for (int i = 0; i < walletRequest.size(); i++) {
                OrderLine orderLine = walletRequest.get(i);
                if (orderLine.isTaxable()) {
                    paymentMethod = new PaymentMethod(orderLine.getProductName(), orderLine.getCurrency());
                    paymentMethod.setPriority(orderLine.getQuantity());
                    paymentMethod.setVerified(orderLine.isTaxable());
                    paymentMethod.setDisplayName(orderLine.getProductCode());
                    paymentMethod.setCardLabel(orderLine.getReferenceId());
                    paymentMethod.setCardType(parseWalletType(orderLine.getProductDescription()));
                }
            }

        }
        return paymentMethod;
    }

    /**
     * Accepts the same names as parseCardType but maps them into PaymentMethod.CardType,
     * defaulting to UNKNOWN. There is no emptiness check, so cardType must be non-null.
     */
    public final PaymentMethod.CardType parseWalletType(String cardType) {
        PaymentMethod.CardType cardName = PaymentMethod.CardType.UNKNOWN;

        if (cardType.equalsIgnoreCase("MasterCard")) {
            cardName = PaymentMethod.CardType.MASTER_CARD;
        } else if (cardType.equalsIgnoreCase("Visa")) {
            cardName = PaymentMethod.CardType.VISA_CARD;
        } else if (cardType.equalsIgnoreCase("American Express")) {
            cardName = PaymentMethod.CardType.AMEX_CARD;
        } else if (cardType.equalsIgnoreCase("Discover")) {
            cardName = PaymentMethod.CardType.DISCOVER;
        } else if (cardType.equalsIgnoreCase("Diners Club")) {
            cardName = PaymentMethod.CardType.DINERS_CLUB;
        } else if (cardType.equalsIgnoreCase("JCB")) {
            cardName = PaymentMethod.CardType.JCB;
        } else if (cardType.equalsIgnoreCase("google_pay")) {
            cardName = PaymentMethod.CardType.GOOGLE_PAY;
        } else if (cardType.equalsIgnoreCase("apple_pay")) {
            cardName = PaymentMethod.CardType.APPLE_PAY;
        }

        return cardName;
    }

    /**
     * Returns null rather than an empty list when the stored list is null or empty, so callers
     * must handle null.
     */
    public ArrayList<PaymentOption> buildPaymentOptions() {
        ArrayList<OrderLine> walletRequest;
        walletRequest = PreferencesStore.getCreditCardList();
        ArrayList<PaymentOption> paymentOptions = null;
        if (ValueUtils.isNotEmpty(walletRequest)) {
            paymentOptions = new ArrayList<>();
            for (int i = 0; i < walletRequest.size(); i++) {
                OrderLine orderLine = walletRequest.get(i);
                PaymentOption paymentOption = new PaymentOption();
                // paymentId starts as the position in the stored list; the presenter renumbers ids
                // after appending prepaid options.
                paymentOption.setPaymentId(i);
                paymentOption.setCardNumber(orderLine.getProductName());
                paymentOption.setCardLabel(orderLine.getReferenceId());
                // isTaxable drives both default and checked, so such an entry starts selected and
                // is a candidate for the presenter's selectInitialOption.
                paymentOption.setDefault(orderLine.isTaxable());
                paymentOption.setChecked(orderLine.isTaxable());
                paymentOption.setCardType(parseCardType(orderLine.getProductDescription()));
                // The OrderLine currency is carried as the card token and quantity as the service
                // provider. Every entry built here is typed CREDIT_CARD.
                paymentOption.setCcToken(orderLine.getCurrency());
                paymentOption.setPaymentType(PaymentType.CREDIT_CARD);
                paymentOption.setServiceProvider(orderLine.getQuantity());
                paymentOption.setPaymentServiceCustomerId(orderLine.getProductCode());
                paymentOptions.add(paymentOption);
            }
        }
        return paymentOptions;
    }
}
