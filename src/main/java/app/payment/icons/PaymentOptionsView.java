/*
 * Callbacks the presenter uses to draw, update and hide parts of the options screen.
 */
package app.payment.icons;

import app.payment.data.PaymentOption;

public interface PaymentOptionsView {

	void onBackRequested();

	void hideAddPanel();

	void updatePaymentOption(int position, PaymentOption option);

	void addPaymentOption(PaymentOption option, boolean showDivider);

	void showAddPanel();

}
