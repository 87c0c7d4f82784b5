/*
 * Retrofit service with one call that posts a TransactionRequest body to v1/sendreceipt and hands
 * back the raw response body.
 */
package app.payment.refund;

import app.giftcard.model.TransactionRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReceiptApi {

  @POST("v1/sendreceipt")
  public Call<ResponseBody> sendReceipt(@Body TransactionRequest request);

}
