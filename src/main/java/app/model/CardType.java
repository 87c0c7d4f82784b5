/*
 * Lists card brands and wallet payments as plain constants with no fields.
 */
package app.model;

public enum CardType {
    MASTER_CARD,
    VISA_CARD,
    CREDIT_CARD,
    AMEX_CARD,
    DISCOVER,
    DINERS_CLUB,
    JCB,//Japan Credit Bureau
    GOOGLE_PAY,
    APPLE_PAY
}
