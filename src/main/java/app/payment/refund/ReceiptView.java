/*
 * Callbacks through which ReceiptPresenter pushes the amount parts, the elapsed-time label, the
 * business name, the formatted creation date and the refunded state to the screen.
 */
package app.payment.refund;

import app.base.NativeActionListener;

public interface ReceiptView extends NativeActionListener {

  void showCounts(String pointsText, String dollarsText);

  void showValue(String value);

  void showDate(String corpName);

  void showCreatedDate(String dateStatusCreated);

  void onRefunded();

}
