/*
 * Describes a saved payment card or wallet for checkout: masked digits, a nonce, a label, a type,
 * a priority, a display name and a verified flag, passed between Android components as a
 * Parcelable. The two-string constructor leaves cardLabel unset and sets the type to UNKNOWN, the
 * priority to 1 and the display name to empty. getCardLabel throws while the label is unset, and
 * writeToParcel calls it, so setCardLabel must run before such an object is parcelled. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package app.checkout.giftcard;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data class for available payment methods
 */
public final class PaymentMethod implements Parcelable {

    public static final Creator CREATOR = new Creator();

    /**
     * Defaults to false. It is parcelled as a single byte, 1 for true and 0 for false.
     */
    public boolean verified;

    public int priority;

    /**
     * Has no value after the two-string constructor. Read it through getCardLabel, which throws
     * until it is set.
     */
    public String cardLabel;

    public String lastFourDigits;

    public String nonce;

    public CardType cardType;

    public String displayName;

    public PaymentMethod(String lastFourDigits, String paymentMethodNonce) {
        Intrinsics.checkNotNullParameter(lastFourDigits, "lastFourDigits");
        Intrinsics.checkNotNullParameter(paymentMethodNonce, "paymentMethodNonce");
        this.lastFourDigits = lastFourDigits;
        this.nonce = paymentMethodNonce;
        cardType = CardType.UNKNOWN;
        priority = 1;
        displayName = "";
    }

    public PaymentMethod(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        lastFourDigits = parcel.readString();
        if (lastFourDigits == null) lastFourDigits = "";
        nonce = parcel.readString();
        if (nonce == null) nonce = "";
        String tcardLabel = parcel.readString();
        if (tcardLabel == null) tcardLabel = "";
        setCardLabel(tcardLabel);
        // Any nonzero byte reads back as true.
        verified = parcel.readByte() != 0;
        priority = parcel.readInt();
        displayName = parcel.readString();
        if (displayName == null) {
            displayName = "";
        }
        // The card type travels by enum name. A missing name becomes empty, and valueOf then
        // throws IllegalArgumentException, as it does for any name that is not in CardType.
        String cardName = parcel.readString();
        if (cardName == null) {
            cardName = "";
        }
        cardType = CardType.valueOf(cardName);
    }

    /**
     * Throws Kotlin's UninitializedPropertyAccessException when the label was never assigned.
     */
    public final String getCardLabel() {
        if (cardLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cardLabel");
        }
        return cardLabel;
    }

    public final CardType getCardType() {
        return cardType;
    }

    public final String getLastFourDigits() {
        return lastFourDigits;
    }

    public final String getNonce() {
        return nonce;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final int getPriority() {
        return priority;
    }

    public final void setCardLabel(String tcardLabel) {
        Intrinsics.checkNotNullParameter(tcardLabel, "<set-?>");
        cardLabel = tcardLabel;
    }

    public final void setCardType(CardType cardType) {
        Intrinsics.checkNotNullParameter(cardType, "<set-?>");
        this.cardType = cardType;
    }

    public final void setVerified(boolean value) {
        verified = value;
    }

    public final void setLastFourDigits(String lastFourDigits) {
        Intrinsics.checkNotNullParameter(lastFourDigits, "<set-?>");
        this.lastFourDigits = lastFourDigits;
    }

    public final void setNonce(String nonce) {
        Intrinsics.checkNotNullParameter(nonce, "<set-?>");
        this.nonce = nonce;
    }

    public final void setDisplayName(String displayName) {
        Intrinsics.checkNotNullParameter(displayName, "<set-?>");
        this.displayName = displayName;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(lastFourDigits);
        parcel.writeString(nonce);
        parcel.writeString(getCardLabel());
        parcel.writeByte(verified ? (byte) 1 : (byte) 0);
        parcel.writeInt(priority);
        parcel.writeString(displayName);
        // Written by name, so renaming or removing a constant breaks reading parcels written under
        // the old name.
        parcel.writeString(cardType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Creator implements Parcelable.Creator<PaymentMethod> {
        public Creator() {
        }

        @Override
        public PaymentMethod createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new PaymentMethod(parcel);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    }

    public enum CardType {
        MASTER_CARD,
        VISA_CARD,
        CREDIT_CARD,
        AMEX_CARD,
        DISCOVER,
        DINERS_CLUB,
        JCB,
        UNKNOWN,
        GOOGLE_PAY,
        APPLE_PAY;

        /**
         * Returns a new array of all ten constants in declaration order.
         */
        public static CardType[] allCardTypes() {
            return new CardType[] {
                    MASTER_CARD,
                    VISA_CARD,
                    CREDIT_CARD,
                    AMEX_CARD,
                    DISCOVER,
                    DINERS_CLUB,
                    JCB,
                    UNKNOWN,
                    GOOGLE_PAY,
                    APPLE_PAY
            };
        }
        CardType() {

        }
    }
}
