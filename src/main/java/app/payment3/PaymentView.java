/*
 * View contract adding showCards, which receives the card list to display.
 */
package app.payment3;

import app.base.NativeActionListener;
import app.giftcard.model.OrderLine;

import java.util.ArrayList;

public interface PaymentView extends NativeActionListener {
	void showCards(ArrayList<OrderLine> cards);
}
