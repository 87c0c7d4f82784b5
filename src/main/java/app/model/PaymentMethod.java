/*
 * Three payment categories as plain constants, with OTHER covering anything else.
 */
package app.model;

public enum PaymentMethod {
    CREDIT_CARD,
    PREPAID,
    OTHER
}
