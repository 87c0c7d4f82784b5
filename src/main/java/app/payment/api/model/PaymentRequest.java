/*
 * Top-level JSON body sent through AutoPaymentApi, combining cart lines, payment methods,
 * transaction ids, a total and user details under Gson key names. Most fields start non-null, with
 * empty strings, an empty cart array or a fresh PaymentMethods, and their setters reject null.
 * pendingTransactionId and ribbonsEarned are the exceptions; under Gson's default settings they
 * are left out of the JSON while null. Payment methods have no setter, so callers fill the
 * instance returned by getPaymentMethods.
 */
package app.payment.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentRequest {

    @SerializedName("CartItems")
    private CartItem[] cartItems = new CartItem[0];

    @SerializedName("PaymentMethods")
    private PaymentMethods paymentMethods = new PaymentMethods();

    @SerializedName("PaymentTransactionId")
    private String paymentTransactionId = "";

    @SerializedName("PendingTransactionId")
    private String pendingTransactionId;

    @SerializedName("RibbonsEarned")
    private RibbonsEarned[] ribbonsEarned;

    @SerializedName("Source")
    private String source = "";

    @SerializedName("SourceId")
    private String sourceId = "";

    @SerializedName("TotalAmount")
    private int totalAmount;

    @SerializedName("TransactionId")
    private String transactionId = "";

    @SerializedName("UserEmail")
    private String userEmail = "";

    @SerializedName("UserName")
    private String userName = "";

    /**
     * Returns the field itself, so setting card, prepaid or ribbons payments on the result changes
     * what this request sends.
     */
    public final PaymentMethods getPaymentMethods() {
        return paymentMethods;
    }

    public final void setCartItems(CartItem[] cartItems) {
        Intrinsics.checkNotNullParameter(cartItems, "<set-?>");
        this.cartItems = cartItems;
    }

    public final void setPaymentTransactionId(String paymentTransactionId) {
        Intrinsics.checkNotNullParameter(paymentTransactionId, "<set-?>");
        this.paymentTransactionId = paymentTransactionId;
    }

    public final void setPendingTransactionId(String pendingTransactionId) {
        this.pendingTransactionId = pendingTransactionId;
    }

    public final void setRibbonsEarned(RibbonsEarned[] ribbonsEarned) {
        this.ribbonsEarned = ribbonsEarned;
    }

    public final void setSource(String source) {
        Intrinsics.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }

    public final void setSourceId(String sourceId) {
        Intrinsics.checkNotNullParameter(sourceId, "<set-?>");
        this.sourceId = sourceId;
    }

    public final void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public final void setTransactionId(String transactionId) {
        Intrinsics.checkNotNullParameter(transactionId, "<set-?>");
        this.transactionId = transactionId;
    }

    public final void setUserEmail(String userEmail) {
        Intrinsics.checkNotNullParameter(userEmail, "<set-?>");
        this.userEmail = userEmail;
    }

    public final void setUserName(String userName) {
        Intrinsics.checkNotNullParameter(userName, "<set-?>");
        this.userName = userName;
    }
}
