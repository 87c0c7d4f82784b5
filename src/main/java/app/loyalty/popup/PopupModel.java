/*
 * Adds no members of its own to ConnectionErrors; the popup presenter holds one as its model.
 */
package app.loyalty.popup;

import app.cards.ConnectionErrors;

public class PopupModel extends ConnectionErrors {
}
