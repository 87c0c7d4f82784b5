/*
 * Callbacks the popup presenter uses to close the dialog or open the card form.
 */
package app.loyalty.popup;

public interface PopupListener {
    void onDismissRequested();
    void openCardForm();
}
