package app.payment.api;

import app.payment.api.model.PaymentRequest;

import k.ResponseBody;

import n.Call;
import n.a0.Body;
import n.a0.POST;

public interface AutoPaymentApi {

    /**
     * Sends the request as the body and returns the raw response body.
     */
    @POST("v1/autopayments")
    Call<ResponseBody> submitPayment(@Body PaymentRequest paymentRequest);
}
