/*
 * Retrofit interface that posts a serialized PaymentRequest to v1/autopayments and returns the raw
 * response body.
 */
package app.payment.api;

import app.payment.api.model.PaymentRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AutoPaymentApi {

    @POST("v1/autopayments")
    Call<ResponseBody> submitPayment(@Body PaymentRequest paymentRequest);
}
