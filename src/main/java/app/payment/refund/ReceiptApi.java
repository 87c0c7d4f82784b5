package app.payment.refund;

import app.giftcard.model.TransactionRequest;

import k.g0;

import n.d_2;
import n.a0.a_2;
import n.a0.o_2;

/**
 * Endpoint at v1/sendreceipt; instances come from the client in AuthInterceptor.
 */
public interface ReceiptApi {

  @o_2("v1/sendreceipt")
  public d_2<g0> sendReceipt(@a_2 TransactionRequest request);

}
