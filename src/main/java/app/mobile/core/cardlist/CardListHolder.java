/*
 * Empty type the presenter keeps as its state; holds no data.
 */
package app.mobile.core.cardlist;

public class CardListHolder {
}
