/*
 * Declares an empty model type with no fields or methods.
 */
package app.giftcard.model;

public class Basket {
}
