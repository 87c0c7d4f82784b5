/*
 * Sets up Google Pay with Stripe doing the card tokenization, and builds the JSON payment request
 * for a checkout. initializeGooglePay initializes Stripe and creates a production PaymentsClient,
 * which is kept in the companion object. It then asks Google Pay, without blocking, whether card
 * payment is possible, and passes the answer and the client to the OrderListView through
 * updateSelection. buildPaymentDataRequest turns the amounts and the establishment name into a
 * PaymentDataRequest in AUD, and it never reads the client. The client is lateinit, so
 * initializeGooglePay must run before the readiness check reads it.
 */
package app.payment

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.valterix.valterix.base.BaseActivity
import app.net.api.ApiClient
import app.cards.OrderListView
import common.Logger
import com.stripe.android.GooglePayConfig
import com.stripe.android.PaymentConfiguration
import java.text.DecimalFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePayHelper {

    companion object {
        /**
         * Assigned only in setUpPaymentsClient; reading it before that assignment throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var paymentsClient: PaymentsClient

        @JvmStatic
        fun initializeGooglePay(baseActivity: BaseActivity, orderListView: OrderListView) {
            setUpPaymentsClient(baseActivity, orderListView)
        }

        @JvmStatic
        fun buildPaymentDataRequest(
            itemPrice: Double,
            convenienceFee: Double,
            totalPrice: Double,
            establishmentName: String
        ): PaymentDataRequest {
            return createPaymentDataRequest(itemPrice, convenienceFee, totalPrice, establishmentName)
        }

        private fun setUpPaymentsClient(baseActivity: BaseActivity, orderListView: OrderListView) {
            // Stripe is configured with the same publishable key that later feeds the tokenization
            // specification in the request.
            PaymentConfiguration.init(baseActivity, ApiClient.stripePublishableKey)
            val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
            paymentsClient = Wallet.getPaymentsClient(baseActivity, walletOptions)
            // Runs last because the readiness check reads the client assigned on the line above.
            checkReadyToPay(orderListView)
        }

        private fun createPaymentDataRequest(
            itemPrice: Double,
            convenienceFee: Double,
            totalPrice: Double,
            establishmentName: String
        ): PaymentDataRequest {
            DecimalFormat("0.00").apply {
                Logger.log("~google_pay_itemPrice", format(itemPrice))
                Logger.log("~google_pay_convenienceFee", format(convenienceFee))
                Logger.log("~google_pay_totalPrice", format(totalPrice))
                Logger.log("~google_pay_establishmentName", establishmentName)
            }

            // Declared outside the try so that it is still in scope for the final fromJson call.
            val paymentDataRequestJson = JSONObject()
            try {
                val cardPaymentMethod = JSONObject().apply {
                    put("type", "CARD")
                    put(
                        "parameters", JSONObject().apply {
                            put(
                                "allowedAuthMethods",
                                JSONArray().apply {
                                    // Google Pay allows both card credentials stored on the
                                    // account (PAN_ONLY) and device tokens (CRYPTOGRAM_3DS).
                                    put("PAN_ONLY")
                                    put("CRYPTOGRAM_3DS")
                                }
                            )
                            put(
                                "allowedCardNetworks", JSONArray().apply {
                                    put("AMEX")
                                    put("DISCOVER")
                                    put("JCB")
                                    put("MASTERCARD")
                                    put("VISA")
                                }
                            )
                            put("billingAddressRequired", false)
                        }
                    )
                    // Stripe's GooglePayConfig supplies the gateway settings, so Google Pay
                    // returns a Stripe token for the card.
                    put("tokenizationSpecification", GooglePayConfig(ApiClient.stripePublishableKey).tokenizationSpecification)
                }

                val displayItems = JSONArray().apply {
                    put(JSONObject().apply {
                        put("label", "Subtotal")
                        put("type", "SUBTOTAL")
                        // "0.00" always gives two decimals, for example 12.5 becomes "12.50" and
                        // 3.456 becomes "3.46".
                        put("price", DecimalFormat("0.00").format(itemPrice))
                    })
                    // The fee line is added only for a positive fee, so a zero or negative fee
                    // leaves the subtotal as the only display item.
                    if (convenienceFee > 0) {
                        put(JSONObject().apply {
                            put("label", "Convenience Fee")
                            put("type", "TAX")
                            put("price", DecimalFormat("0.00").format(convenienceFee))
                        })
                    }
                }

                paymentDataRequestJson.apply {
                    put("apiVersion", 2)
                    put("apiVersionMinor", 0)
                    put("allowedPaymentMethods", JSONArray().put(cardPaymentMethod))
                    put("transactionInfo", JSONObject().apply {
                        // The total is formatted as given; it is not computed from, or checked
                        // against, the display items. For example, a subtotal of 20.00 and a fee
                        // of 1.50 show a correct sheet only if the caller passes 21.50.
                        put("totalPrice", DecimalFormat("0.00").format(totalPrice))
                        put("totalPriceLabel", "Total Amount")
                        // FINAL marks the amount as fixed in the Google Pay sheet rather than
                        // estimated.
                        put("totalPriceStatus", "FINAL")
                        put("currencyCode", "AUD")
                        put("countryCode", "AU")
                        put("checkoutOption", "DEFAULT")
                        put("displayItems", displayItems)
                    })
                    put("merchantInfo", JSONObject().apply {
                        put("merchantName", establishmentName)
                    })
                    put("emailRequired", false)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // The JSON built above is serialized and parsed by the Wallet library into the request
            // object.
            return PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
        }

        private fun checkReadyToPay(orderListView: OrderListView) {
            // The readiness check uses the Wallet card constants and is separate from the
            // allowedPaymentMethods JSON used for the payment itself.
            val isReadyToPayRequest = IsReadyToPayRequest.newBuilder().apply {
                addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
            }.build()
            // The check completes asynchronously, and the result reaches the OrderListView only
            // from this listener.
            paymentsClient.isReadyToPay(isReadyToPayRequest).addOnCompleteListener {
                onReadyToPayResult(orderListView, it)
            }
        }

        private fun onReadyToPayResult(orderListView: OrderListView, completedTask: Task<Boolean>) {
            try {
                // getResult rethrows a failed task's error, and the catch below logs it without
                // updating the OrderListView.
                val result = completedTask.getResult(ApiException::class.java)
                orderListView.updateSelection(result, paymentsClient)
            } catch (exception: Throwable) {
                exception.printStackTrace()
            }
        }
    }
}
