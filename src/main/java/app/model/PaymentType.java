/*
 * Four payment source constants, as plain values without fields or behavior.
 */
package app.model;

public enum PaymentType {
    CREDIT_CARD,
    PREPAID,
    VALTERIX_PREPAID,
    RIBBONS
}
