/*
 * Adds to OrderListView what EditPresenter needs from the edit screen: reading the three text
 * fields, showing dialogs and card sides, and closing after a save or delete.
 */
package app.loyalty.edit;

import android.app.Dialog;
import android.content.Context;

import app.cards.OrderListView;
import app.giftcard.model.LoyaltyCard;

/**
 * Contract definition for common EditFragment
 * view components.
 *
 */
public interface EditView extends OrderListView{

	String getBarcodeText();

	void closeScreen();

	Context getContext();

	String getNameText();

	void showCardDetail(LoyaltyCard cardInfo, boolean isFront);

	String getDescriptionText();

	void onSaveComplete();

	void hideProgress();

	void showDialog(Dialog dialog);
}
