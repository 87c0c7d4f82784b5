/*
 * Turns popup taps into listener calls: confirm opens the card form and then dismisses, while
 * cancel only dismisses.
 */
package app.loyalty.popup;

public class PopupPresenter {
    public PopupModel model;
    public PopupListener view;

    public PopupPresenter(PopupListener listener, PopupModel model) {
        view = listener;
        this.model = model;
    }

    public void onConfirm() {
        view.openCardForm();
        view.onDismissRequested();
    }

    public void onCancel() {
        view.onDismissRequested();
    }
}
