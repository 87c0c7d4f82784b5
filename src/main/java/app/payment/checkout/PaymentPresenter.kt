/*
 * Drives a payment screen opened from a notification. The bundle's JSON gives a payment result; if
 * it has a business id, loading starts at once, and if not, the transaction is fetched first.
 * Loading shows the amount split into parts, gets business details from stored places or the
 * server, then the payment config and an optional panel, and then starts the payment with the
 * default card or a wallet token. Every server reply reaches onResponse, keyed by urlCode, and a
 * main-thread Handler repeats the pending-status request until it is canceled. onDestroy sets
 * flags so that later replies do nothing.
 */
package app.payment.checkout

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.giftcard.model.LoyaltySettings
import app.net.api.ApiClient
import app.net.api.ResponseListener
import app.parse.ErrorMessageParser
import app.payment.data.PaymentOption
import app.payment.icons.PaymentOptionFactory
import app.util.StringConstants
import app.util.PreferencesStore
import com.google.android.gms.wallet.PaymentsClient
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity
import common.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/**
 * Presenter of the Valterix Pay payment screen: loads the business details and payment
 * config, submits the payment (MakeAutoPayment) and polls the pending transaction status.
 */
class PaymentPresenter(
    private val view: RewardsView,
    private val service: MerchantParser
) : ResponseListener {
    /**
     * Source of amount, surcharge and both ids. It is set by setNotificationData or the 108 reply
     * and cleared in onDestroy. loadConfig dereferences it with !!, so it must be set before
     * initPayment runs.
     */
    private var merchantQrVo: PaymentResult? = null
    private var businessDetail: LoyaltySettings? = null
    private var gatewayConfig: RewardConfig? = null
    /**
     * Chosen once, when the presenter is built. A card added later is not seen until a new
     * presenter is created.
     */
    private var defaultCard: PaymentOption? = findDefaultCard()
    /**
     * Set true by paymentInit and reset by the 100 reply whatever its status.
     */
    private var isPaymentInProcess = false
    private var isDestroyedInstance = false
    /**
     * Adds up over every successful 100 reply; nothing shown here resets it.
     */
    var ribbonCount = 0
        private set
    /**
     * Set through setToken. While it is non-null, createPaymentJson sends it with serviceProvider
     * 1 instead of the default card, and a 2xx payment reply calls logGooglePay.
     */
    private var paymentToken: String? = null
    /**
     * Only cancelTimer and onDestroy set this, and nothing here clears it, so polling does not
     * resume after a cancel.
     */
    private var isCanceled = false
    private var isPaymentEnabled = false
    private var paymentsClient: PaymentsClient? = null
    private val errorHelper = ErrorMessageParser()
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    val paymentTransactionId: String?
        get() = merchantQrVo?.businessId
    val transactionId: String?
        get() = merchantQrVo?.transactionId
    /**
     * Same value as paymentTransactionId, but gives "" instead of null, so the JSON fields always
     * get a string.
     */
    private val pendingTransactionId: String
        get() {
            if (merchantQrVo == null) {
                return ""
            }
            val current = merchantQrVo!!
            val businessId = current.businessId
            return businessId ?: ""
        }
    val amount: Int
        get() {
            if (merchantQrVo == null) return 0
            val businessId = merchantQrVo!!.amount
            return businessId
        }
    val surcharge: Int
        get() = merchantQrVo?.surcharge ?: 0

    /**
     * Gives "" when the title is null, blank or the literal text "null" in any case. For example,
     * a title of "  " or "NULL" yields "".
     */
    val descriptor: String
        get() = if (businessDetail == null || businessDetail!!.title == null || businessDetail!!.title!!.trim().length <= 0 || businessDetail!!.title.equals("null", ignoreCase = true)) {
            ""
        } else {
            businessDetail!!.title ?: ""
        }
    val isPaymentInProgress: Boolean
        get() = isPaymentInProcess
    /**
     * 12-hour clock with milliseconds, used only in debug logs. For example, 14:05:09.123 becomes
     * "02:05:09 123".
     */
    private val timestamp: String
        @SuppressLint("SimpleDateFormat")
        get() {
            val dateFormat = SimpleDateFormat("hh:mm:ss SSS")
            val date = Date()
            return dateFormat.format(date)
        }

    val processingStatus: String
        @SuppressLint("DefaultLocale")
        get() = "PROCESSING"
    val approvedStatus: String
        @SuppressLint("DefaultLocale")
        get() = "APPROVED"
    /**
     * Adds a positive surcharge to the amount in cents, converts the sum to dollars and splits its
     * text at the dot. With amount 1250 and surcharge 50, centsToDollars(1300) returning 13.0
     * gives ["13", "0"].
     */
    private val amountParts: List<String>
        get() {
            var value = amount
            if ((merchantQrVo?.surcharge ?: 0) > 0) {
                value += merchantQrVo?.surcharge ?: 0
            }
            return service.centsToDollars(value).toString().split(".")
        }

    /**
     * Kept as a single instance so that removeCallbacks in cancelTimer and onDestroy can drop the
     * post that is still waiting.
     */
    private val pollRunnable = Runnable { getPendingStatus() }

    /**
     * Only the 103 reply calls this, so each status reply queues at most one next request, two
     * seconds later.
     */
    fun schedulePoll() {
        mHandler.postDelayed(pollRunnable, 2000L)
    }

    fun getPendingStatus() {
        ApiClient.getTerminalPendingStatus(paymentTransactionId, transactionId, this)
    }

    /**
     * Shows the amount and status first, then starts the business/config chain and the first
     * status request in parallel. loadConfig throws if merchantQrVo is null.
     */
    fun initPayment() {
        view.showSuggestions(amountParts)
        view.showMessage(processingStatus)
        loadConfig()
        getPendingStatus()
    }

    /**
     * With no default card and the wallet enabled, it shows the wallet sheet, and payment
     * continues when setToken is called. In every other case, including a disabled wallet with no
     * card, it submits at once.
     */
    fun paymentInit() {
        isPaymentInProcess = true
        view.setRibbonsVisible(false)
        if (defaultCard == null && isPaymentEnabled) {
            val client = paymentsClient
            if (client != null) {
                view.showBottomSheet(client)
            }
        } else {
            paymentProcess()
        }
    }

    fun setPaymentsClient(isPaymentEnabled: Boolean, paymentsClient: PaymentsClient) {
        this.isPaymentEnabled = isPaymentEnabled
        this.paymentsClient = paymentsClient
    }

    /**
     * A business already in the stored places uses its stored details and asks straight for the
     * config (101). Otherwise the summary request (84) is sent, and its reply sets businessDetail
     * and then asks for the config.
     */
    fun loadConfig() {
        Logger.debug("PendingTransactions", "API Calls started  $timestamp")
        Logger.debug("PendingTransactions", "Payment config API call  $timestamp")
        val myPlacesJson = PreferencesStore.getBusinessesJson()
        if (service.isBusinessInMyPlaces(myPlacesJson, merchantQrVo!!.businessId)) {
            ApiClient.getValterixPayConfig(merchantQrVo?.businessId, this)
            businessDetail = service.findMyPlace(PreferencesStore.getBusinessesJson(), merchantQrVo!!.businessId)
            view.showMessage(processingStatus)
        } else {
            Logger.debug("PendingTransactions", "Business Detail API call  $timestamp")
            ApiClient.getBusinessSummary(merchantQrVo!!.businessId, this)
        }
    }

    fun paymentProcess() {
        val paymentJson = createPaymentJson()
        Logger.debug("PendingTransactions", "Make Payment API call  $timestamp")
        ApiClient.postAutoPayments(paymentJson, this)
    }

    /**
     * Each call makes a new PaymentTransactionId, so each submission is a separate transaction.
     * With amount 1000 and surcharge 150 there are two cart items, priced 1000 and 150, and both
     * TotalAmount and the card Amount are 1150.
     */
    fun createPaymentJson(): JSONObject {
        val paymentJson = JSONObject()
        paymentJson.put("PaymentTransactionId", UUID.randomUUID().toString())
        if (merchantQrVo?.transactionId != null) paymentJson.put("TransactionId", merchantQrVo?.transactionId)
        paymentJson.put("Source", "ValterixPay")
        paymentJson.put("SourceId", pendingTransactionId)
        // Joins first name and surname with a space. A missing surname leaves a trailing space,
        // such as "Ann ", and a missing first name gives only the surname.
        val name = (if (ValterixApplication.userSession?.firstName != null) ValterixApplication.userSession?.firstName + " " else "") + if (ValterixApplication.userSession?.surName != null) ValterixApplication.userSession?.surName else ""
        paymentJson.put("UserName", name)
        paymentJson.put("UserEmail", ValterixApplication.userSession?.email)
        val cartItems = JSONArray()
        val cartItem = JSONObject()
        cartItem.put("Descriptor", descriptor)
        cartItem.put("SourceId", pendingTransactionId)
        cartItem.put("Quantity", 1)
        cartItem.put("Price", amount)
        cartItem.put("Source", "ValterixPay")
        cartItems.put(cartItem)
        var total = amount
        if (merchantQrVo?.surcharge != null && (merchantQrVo?.surcharge ?: 0) > 0) {
            val additionalItem = JSONObject()
            additionalItem.put("Descriptor", "Surcharge")
            additionalItem.put("SourceId", pendingTransactionId)
            additionalItem.put("Quantity", 1)
            additionalItem.put("Price", merchantQrVo?.surcharge ?: 0)
            additionalItem.put("Source", "ValterixPay")
            cartItems.put(additionalItem)
            total += merchantQrVo?.surcharge ?: 0
        }
        paymentJson.put("TotalAmount", total)
        paymentJson.put("CartItems", cartItems)
        val serviceToken = JSONObject()
        // A wallet token takes priority. Without one, the default card's token, provider and
        // customer id are sent, and these are null when there is no default card.
        if (paymentToken != null) {
            serviceToken.put("token", paymentToken)
            serviceToken.put("serviceProvider", 1)
        } else {
            serviceToken.put("token", defaultCard?.ccToken)
            serviceToken.put("serviceProvider", defaultCard?.serviceProvider)
            serviceToken.put("customerid", defaultCard?.paymentServiceCustomerId)
        }
        val creditCardItem = JSONObject()
        creditCardItem.put("Amount", total)
        creditCardItem.put("PaymentServiceToken", serviceToken)
        val paymentMethods = JSONObject()
        paymentMethods.put("CreditCard", creditCardItem)
        paymentJson.put("PaymentMethods", paymentMethods)
        return paymentJson
    }

    /**
     * The flag matters as well as removeCallbacks: a 103 reply already on its way would otherwise
     * queue a new poll.
     */
    fun cancelTimer() {
        isCanceled = true
        mHandler.removeCallbacks(pollRunnable)
    }

    /**
     * Reached from the config and panel replies. The guard stops a payment from starting after
     * onDestroy.
     */
    fun onRestart() {
        if (isDestroyedInstance) return
        paymentInit()
    }

    /**
     * Adds RibbonsCount from each RibbonsEarned entry, plus ThresholdRewardRibbons. For example,
     * entries of 2 and 3 with a threshold of 1 add 6. A null or empty response adds nothing, and
     * bad JSON throws out through onResponse.
     */
    @Throws(JSONException::class)
    fun getRibbons(response: String?) {
        if (response != null && response.isNotEmpty()) {
            val jsonObject = JSONObject(response)
            if (!jsonObject.isNull("RibbonsEarned")) {
                val jsonRewardArr = jsonObject.optJSONArray("RibbonsEarned")
                if (jsonRewardArr != null && jsonRewardArr.length() > 0) {
                    for (i in 0 until jsonRewardArr.length()) {
                        val obj = jsonRewardArr.optJSONObject(i)
                        ribbonCount += obj.optInt("RibbonsCount")
                    }
                }
            }
            if (!jsonObject.isNull("ThresholdRewardRibbons")) ribbonCount += jsonObject.optInt("ThresholdRewardRibbons")
        }
    }

    /**
     * A missing "info" key parses "", which throws a JSONException that is caught and printed.
     * Without a usable business id, the paymentTypeIdKey field is fetched as a transaction, and
     * the flow continues in the 108 reply.
     */
    fun setNotificationData(bundle: Bundle?) {
        if (bundle == null) return
        try {
            val jsonObject = JSONObject(bundle.getString("info", ""))
            merchantQrVo = service.parsePaymentResult(jsonObject)
            if (!(merchantQrVo == null || merchantQrVo!!.businessId == null || merchantQrVo!!.businessId.length <= 0)) {
                initPayment()
            } else {
                val notificationParam = jsonObject.optString(StringConstants.paymentTypeIdKey)
                ticketDetails(notificationParam)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun ticketDetails(notificationParam: String) {
        ApiClient.getValterixPayTransaction(notificationParam, this)
    }

    /**
     * If several options are marked default, the last one in the list wins; with no list or no
     * default, it returns null.
     */
    fun findDefaultCard(): PaymentOption? {
        val list = PaymentOptionFactory().buildPaymentOptions()
        var foundCard: PaymentOption? = null
        if (list != null) {
            for (vo in list) {
                if (vo.isDefault) foundCard = vo
            }
        }
        return foundCard
    }

    /**
     * Replies that arrive after onDestroy are dropped, so nothing touches the view or the cleared
     * state.
     */
    override fun onResponse(s: String?, urlCode: Int, statusCode: Int) {
        if (isDestroyedInstance) return
        when (urlCode) {
            // GetRPayTransaction
            108 -> {
                if (statusCode == 200) {
                    merchantQrVo = service.parsePaymentResultText(s)
                    initPayment()
                } else {
                    val eventValue = JSONObject()
                    eventValue.put("ApiName", "GetRPayTransaction")
                    view.showPaymentResult(eventValue)
                    showError(statusCode, s)
                }
            }
            // Terminal pending status: keep polling until the transaction is completed
            103 -> {
                // A 200 reply that reports the business offline stops the polling. Any other
                // reply, including errors, queues the next poll unless it has been canceled.
                if (statusCode == 200 && service.isBusinessOffline(s)) {
                    view.showError()
                } else if (!isCanceled) {
                    schedulePoll()
                }
            }
            // GetBusinessDetailsByBusinessId
            84 -> {
                Logger.debug("PendingTransactions", "Business Detail API Response  $timestamp")
                if (statusCode == 200) {
                    // The config request is sent before the details are parsed; its reply comes
                    // back later through onResponse.
                    ApiClient.getValterixPayConfig(merchantQrVo?.businessId, this)
                    businessDetail = service.parseBusinessDetails(s)
                    view.showMessage(processingStatus)
                } else {
                    val eventValue = JSONObject()
                    eventValue.put("ApiName", "GetBusinessDetailsByBusinessId")
                    view.showPaymentResult(eventValue)
                    showError(statusCode, s)
                }
            }
            // Optional marketing panel
            91 -> {
                // The payment starts whatever the panel reply was; the incentives text is applied
                // only on 2xx when a config exists.
                onRestart()
                if (s != null && statusCode.toString().startsWith("2")) {
                    gatewayConfig?.setIncentivesText(s)
                }
            }
            // GetValterixPayConfig
            101 -> {
                Logger.debug("PendingTransactions", "Payment Config API Response  $timestamp")
                // A 200 reply continues the chain. Another 2xx code, such as 204, shows the
                // merchant-not-accepting toast, and a non-2xx code shows the parsed error.
                if (statusCode.toString().startsWith("2")) {
                    if (statusCode == 200) {
                        gatewayConfig = service.parseRewardConfig(s)
                        // Both config limits are set to the payment amount in cents, without the
                        // surcharge.
                        gatewayConfig?.rewardCountLimit = amount
                        gatewayConfig?.rewardThreshold = amount
                        val panelId = gatewayConfig?.marketingPanelId
                        if (panelId != null && !panelId.isEmpty()) {
                            ApiClient.getDalroRia(panelId, this)
                        } else {
                            onRestart()
                        }
                    } else {
                        val eventValue = JSONObject()
                        eventValue.put("ApiName", "GetValterixPayConfig")
                        view.showPaymentResult(eventValue)
                        view.hideLoader()
                        view.showToast("Sorry, this merchant is not accepting payments at the moment.")
                    }
                } else {
                    val eventValue = JSONObject()
                    eventValue.put("ApiName", "GetValterixPayConfig")
                    view.showPaymentResult(eventValue)
                    showError(statusCode, s)
                }
            }
            // MakeAutoPayment
            100 -> {
                // Reset before the status is checked, so a failed payment can be started again.
                isPaymentInProcess = false
                Logger.debug("PendingTransactions", "Make Payment API Response  $timestamp")
                Logger.debug("PendingTransactions", "API Calls END $timestamp")
                if (statusCode.toString().startsWith("2")) {
                    // Casts the context to MainScreenActivity, so the view must be hosted there
                    // whenever a wallet token was used.
                    if (paymentToken != null && view.getContext() != null) (view.getContext() as MainScreenActivity).logGooglePay()
                    getRibbons(s)
                    view.refreshRewards()
                } else {
                    val eventValue = JSONObject()
                    eventValue.put("ApiName", "MakeAutoPayment")
                    view.showPaymentResult(eventValue)
                    showError(statusCode, s)
                }
            }
        }
    }

    /**
     * Falls back to a fixed network message when the parser returns "".
     */
    private fun showError(code: Int, s: String?) {
        var error = errorHelper.getStatusErrorMessageFallback(code, s)
        if ("" == error) error = "Network communication error."
        view.showToast(error)
    }

    /**
     * Submits at once; a null token makes the request use the default card.
     */
    fun setToken(token: String?) {
        paymentToken = token
        paymentProcess()
    }

    /**
     * Sets both flags before clearing state, so later replies, restarts and polls stop, and
     * removes the queued poll.
     */
    fun onDestroy() {
        isDestroyedInstance = true
        isCanceled = true
        mHandler.removeCallbacks(pollRunnable)
        gatewayConfig = null
        merchantQrVo = null
        businessDetail = null
    }

    companion object

}
