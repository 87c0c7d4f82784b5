// Stand-in for Google Pay (com.google.android.gms:play-services-wallet is not served here). Google Pay cannot
// be reached, so isReadyToPay answers false and loadPaymentData fails with a NETWORK_ERROR ApiException,
// unless a test's own call to setReadyToPay / setPaymentDataJson says otherwise.
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private static volatile boolean readyToPay;
    private static volatile String paymentDataJson;

    PaymentsClient() {
    }

    /** For tests: what isReadyToPay answers from now on (false until set). */
    public static void setReadyToPay(boolean ready) {
        readyToPay = ready;
    }

    /** For tests: the Google Pay JSON loadPaymentData returns from now on; null makes it fail again. */
    public static void setPaymentDataJson(String json) {
        paymentDataJson = json;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(readyToPay);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String json = paymentDataJson;
        if (json == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, "Google Pay cannot be reached")));
        }
        return Tasks.forResult(new PaymentData(json));
    }
}
