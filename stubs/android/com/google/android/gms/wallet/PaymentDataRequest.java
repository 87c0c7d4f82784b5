// Stand-in for Google Pay (com.google.android.gms:play-services-wallet is not served here): a payment sheet
// request in the Google Pay JSON request format.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }
}
