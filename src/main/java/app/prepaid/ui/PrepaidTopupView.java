/*
 * Calls the top-up presenter makes on its screen to show amounts, payment methods, errors and
 * submit state.
 */
package app.prepaid.ui;

import android.app.Activity;

import app.base.NativeActionListener;
import app.giftcard.model.CreditAmount;
import app.payment.data.PaymentOption;

import java.util.ArrayList;

import org.json.JSONArray;

public interface PrepaidTopupView extends NativeActionListener {
  void setAmount(double amount);

  void setEstablishmentName(String establishmentName);

  void setHeaderText(String headerText);

  /**
   * Redeclared from NativeActionListener. The presenter uses it for connection and network errors.
   */
  @Override
  void showPair(String title, String message);

  void showSelectedMethod(PaymentOption selectedMethod);

  void showMethodList(ArrayList<PaymentOption> methods);

  void showDalroRia();

  void showPaymentError(String dalroRiaId, String errorMessageKey);

  void clearOptions();

  void showEmptyOptions();

  void setOptions(ArrayList<CreditAmount> options);

  void setSelectedAmount(double amount);

  void setEmptyState(boolean show);

  void setSubmitEnabled(boolean enable);

  void setPrepaidContent(String content);

  void showOptions(JSONArray options);

  /**
   * May return null. The presenter then drops the response.
   */
  Activity getActivity();
}
