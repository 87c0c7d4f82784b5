/*
 * Shows one gift card and its purchase receipt, starting from screen arguments that name the card.
 * loadArguments fetches the card, and onResponse parses it and calls startUpsRequest, which prices
 * the card from its first store and polls pending transactions through the inner listener. That
 * listener stores the ribbon and prepaid balances, reads the ribbon count from preferences, and
 * then builds and shows the receipt. The receipt's cart items come from those stored balances, so
 * buildUpsModel and getCartItems give full results only after the polling completes. Errors and
 * server messages go to a non-cancelable alert whose OK button either opens a redirect screen or
 * goes back.
 */
package app.giftcard

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.checkout.giftcard.Discount
import app.checkout.giftcard.ListItem
import app.checkout.giftcard.PurchaseSummary
import app.core.NetworkUtil
import app.giftcard.model.GiftCardInfo
import app.giftcard.model.LoyaltyInfo
import app.giftcard.model.ScanInfo
import app.giftcard.model.TransactionBalance
import app.net.api.ApiClient
import app.net.api.ResponseListener
import app.parse.ErrorMessageParser
import app.payment.checkout.RibbonRates
import app.payment.icons.PaymentOptionFactory
import app.reward.model.PendingTransactionsPresenter
import app.reward.model.RewardFactory
import app.util.PreferencesStore
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.UUID

class GiftCardPresenter(private val view: GiftCardView, private val service: GiftCardBrandParser) :
    ResponseListener {
    /**
     * Set only by the listener, from balances of type 0; it drives the ribbons cart item and the
     * earned-ribbons message.
     */
    private var ribbonSummary: ScanInfo? = null
    /**
     * Set only by the listener, from balances of type 1; it drives the prepaid cart item.
     */
    private var prepaidSummary: LoyaltyInfo? = null
    private var ribbonCount: Long = 0
    private var giftCard: GiftCardInfo? = null
    /**
     * A new random UUID on each startUpsRequest; it is passed to the reward collection and becomes
     * the receipt's pending transaction id.
     */
    private var requestId: String? = null

    private var upsRequest: PendingTransactionsPresenter? = null
    private var allowMultipleQty: Boolean = false
    private var giftCardId: String = ""

    /**
     * Groups whole numbers in threes with no decimals, so 1234567 formats as "1,234,567".
     */
    private val priceFormat = DecimalFormat("###,###,###,###")
    private val errorMessages = ErrorMessageParser()
    private val upsRequestBuilder = RewardFactory()

    private var giftCardLoaded = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private var loading = false
    private var requestSent = false
    private var paymentPending = false
    private var dialogShown = false

    /**
     * Does nothing when arguments is null, and it is the only shown path that starts the card
     * request.
     */
    fun loadArguments(arguments: Bundle?) {
        try {
            if (arguments != null) {
                giftCardId = arguments.getString("gcId", "")
                allowMultipleQty = arguments.getBoolean("ALLOW_MULTIPLE_QTY")
                requestGiftCard(giftCardId)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    
    /**
     * Responses come back through onResponse because this presenter is passed as the listener.
     */
    private fun requestGiftCard(giftCardId: String) {
        if (NetworkUtil.isNetworkAvailable()) {
            ApiClient.getGiftCard(giftCardId, this)
        } else {
            // Status 0 with no body leaves the error text to the parser's fallback, or to
            // handleError's default text.
            handleError(0, null)
        }

    }

    fun showMessage(message: String) {
        showAlert(null, message, null)
    }

    /**
     * With no context, nothing is shown. Because the dialog cannot be cancelled, pressing OK is
     * the only way to dismiss it, and this always runs openScreenOrBack.
     */
    fun showAlert(title: String?, message: String?, screenData: String?) {
        val context = view.getContext()
        if (context != null) {
            val alert = AlertDialog.Builder(context)
            if (title != null) {
                alert.setTitle(title)
            }
            alert.setMessage(message)
                .setPositiveButton("OK") { dialogInterface, i -> openScreenOrBack(screenData) }
                .setCancelable(false)

            view.showDialog(alert)
        }
    }

    
    /**
     * Needs giftCard to be set already, because the price and the title both come from it. A null
     * card gives an empty title and default rates.
     */
    fun startUpsRequest() {
        val price = buildProductPrice()
        requestId = UUID.randomUUID().toString()
        val title = giftCard?.cardName ?: ""
        val list = upsRequestBuilder.collectRewards(
            requestId!!,
            title,
            price,
            "GiftCard"
        )
        // The listener passed here receives every balance and completion callback for this
        // request.
        upsRequest = PendingTransactionsPresenter(mainHandler, listener, list)
        upsRequest?.checkPending()
    }

    private val listener = object: PendingTransactionsPresenter.Callback {
        private val rewardFactory = RewardFactory()

        override fun onTransactionBalance(upsBalance: TransactionBalance) {
            when {
                // Balance types other than 0 and 1 are ignored.
                upsBalance.type == 0 -> ribbonSummary = rewardFactory.toPrepaidBalance(upsBalance)
                upsBalance.type == 1 -> prepaidSummary = rewardFactory.toRewardBalance(upsBalance)
            }
        }

        override fun onShowDialog(title: String, info: String) {
            view.showLoading2()
            showMessage(info)
        }

        override fun onComplete() {
            // Every non-digit is removed before parsing, so "1,250 ribbons" becomes 1250.
            val parsed = PreferencesStore.getRibbonsCount().replace("\\D".toRegex(), "")
            ribbonCount = java.lang.Long.valueOf(parsed)
            showUpsModel()
        }

        override fun onError(message: String) {
            view.showLoading2()
            showMessage(message)
        }
    }

    /**
     * Adds at most two items: ribbons first, when the ribbon balance has a nonzero min or max, and
     * prepaid second, when shouldAddPrepaidItem allows it.
     */
    fun getCartItems(): Array<Discount> {
        val items = ArrayList<Discount>()
        if (ribbonSummary != null && (ribbonSummary!!.minAmount > 0 || ribbonSummary!!.maxAmount > 0)) {
            val ribbons = Discount()
            ribbons.ribbons = ribbonCount.toInt()
            ribbons.totalAmount = ribbonSummary?.maxAmount ?: 0
            ribbons.usedAmount = ribbonSummary?.minAmount ?: 0
            ribbons.count = ribbonSummary?.amount ?: 0
            ribbons.originalAmount = ribbonSummary?.maxAmount ?: 0
            ribbons.bonusAmount = 0
            ribbons.discountType = Discount.DiscountType.RIBBONS
            if (allowMultipleQty) {
                val maxAmount = ribbonSummary?.maxAmount ?: 0
                // Round the total up to a whole number of units; a zero unit size is ignored
                try {
                    // For example, with a max of 250 and 100 per unit, mod is 50. The total and
                    // original become 300 and the count goes up by one, while an exact multiple
                    // stays as it is.
                    val mod = maxAmount % ribbons.amountPerUnit
                    if (mod > 0) {
                        ribbons.totalAmount = ribbons.totalAmount + (ribbons.amountPerUnit - mod)
                        ribbons.originalAmount = ribbons.totalAmount
                        ribbons.count = ribbons.count + 1
                    }
                } catch (e: ArithmeticException) {
                }
            }
            items.add(ribbons)
        }
        // Needs giftCard to be loaded, because shouldAddPrepaidItem dereferences it.
        if (prepaidSummary != null && shouldAddPrepaidItem(prepaidSummary!!.pendingPoints)) {
            val prepaid = Discount()
            val data = service
            // The ribbons value is the service's rate result for the stored gift card balance
            // together with the points and pending points.
            prepaid.ribbons = data
                .multiplyByRate(PreferencesStore.getValterixGCBalance().toInt(),
                    prepaidSummary?.points ?: 0,
                    prepaidSummary?.pendingPoints ?: 0
                )
            prepaid.totalAmount = prepaidSummary?.pendingPoints ?: 0
            prepaid.count = prepaidSummary?.points ?: 0
            prepaid.originalAmount = prepaidSummary?.pendingPoints ?: 0
            prepaid.bonusAmount = prepaidSummary?.pendingPoints ?: 0
            prepaid.discountType = Discount.DiscountType.VALTERIX_PREPAID
            items.add(prepaid)
        }

        return items.toTypedArray()
    }

    /**
     * When there are no stores, the rates keep the default values that RibbonRates() gives them.
     */
    private fun buildProductPrice(): RibbonRates {
        val rates = RibbonRates().apply {
            val store = giftCard?.stores?.get(0)
            if (store != null) {
                // Scaling the decimal text by 100 and calling toInt truncates toward zero: 12.345 becomes 1234.
                rewardThreshold = BigDecimal(store.longitude.toString()).multiply(BigDecimal("100")).toInt()
                rewardCountLimit = BigDecimal(store.latitude.toString()).multiply(BigDecimal("100")).toInt()
                freeRibbonsPercentage = store.walkingTimeMinutes
                paidRibbonsPercentage = store.distanceMiles - store.ratingScore
                freeRibbonsDiscount = store.drivingTimeMinutes
                valterixRibbonsDiscount = store.boundsNorth
                valterixPrepaidDiscount = store.boundsSouth
                valterixSpendDiscount = store.boundsEast
            }
        }
        return rates
    }

    fun getImageUrl(): String? {
        return giftCard?.cardBalance
    }

    fun buildUpsModel(): PurchaseSummary {
        val store = giftCard?.stores?.get(0)
        // Unlike the toInt truncation in buildProductPrice, intValueExact throws
        // ArithmeticException when the scaled value keeps a fraction or does not fit in an Int.
        // For example, 12.345 scales to 1234.5 and throws.
        val upsItem = ListItem(giftCard!!.stores!![0].storeName,
            BigDecimal((store?.longitude ?: 0.0).toString())
                .multiply(BigDecimal("100")).intValueExact(),
            giftCard!!.cardBalance
        )

        val purchase = PurchaseSummary(upsItem, getCartItems())
        // If startUpsRequest has not run, requestId is null and the id becomes the text "null".
        purchase.setPendingTransactionId(requestId.toString())
        purchase.setBrandDescriptor(giftCard?.pin.toString())
        purchase.setSource("UPS")
        purchase.setSourceId(giftCard?.barcode.toString())
        // The earned-ribbons message is attached only when the ribbon minimum is positive.
        if ((ribbonSummary?.minAmount ?: 0) > 0) {
            purchase.setRibbonsEarnedConfig(ribbonSummary?.message ?: "")
        }

        if (PaymentOptionFactory().selectedCard != null) {
            purchase.setCreditCard(PaymentOptionFactory().selectedCard)
        }
        return purchase
    }

    private fun handleError(statusCode: Int, response: String?) {
        var title =
            errorMessages.getStatusErrorMessageFallback(statusCode, response)
        // An empty parsed message falls back to this fixed text.
        if ("" == title) title = "Network communication error."
        // Calls showLoading2 before showing the message, in the same order as the listener's error
        // paths.
        view.showLoading2()
        showMessage(title)
    }

   private fun shouldAddPrepaidItem(prepaidPoints: Int): Boolean {
        // True only when there are pending points, a positive stored balance, and a gift card that
        // is not active.
        return prepaidPoints > 0 && PreferencesStore.getValterixGCBalance() > 0L && !giftCard!!.isActive
    }

    override fun onResponse(dao: String?, requestCode: Int, statusCode: Int) {
        // Only request 93 is handled. A parse failure on 200 starts no request and is reported
        // through handleError.
        if (requestCode == 93) {
            when (statusCode) {
                204 -> {
                    val title = service.parseTitle(dao)
                    // A 204 response carries a title, a message and an optional redirect, and all
                    // three are read from the same body.
                    showAlert(title, service.parseErrorMessage(dao), service.parseScreenRedirect(dao))
                }
                200 -> try {
                    giftCard = service.parseGiftCard(dao, giftCardId)
                    giftCardLoaded = true
                    // The receipt flow starts only after a parse succeeds; an exception from
                    // parsing or from startUpsRequest is reported as an error with status 200.
                    startUpsRequest()
                } catch (ignore: Exception) {
                    handleError(statusCode, dao)
                }
                else -> handleError(statusCode, dao)
            }
        }
    }

    fun showUpsText(upsModel: PurchaseSummary) {
        val earned = upsModel.findDiscount(Discount.DiscountType.RIBBONS)
        // Counts units for the RIBBONS item's bonus amount, and is 0 when there is no such item.
        val used = if (earned != null) {
            upsModel.countUnits(earned.bonusAmount, earned)
        } else {
            0
        }
        // When the first store's city is null, no message is built and the toast gets null.
        var message = giftCard!!.stores!![0].city

        if (message != null) {
            message = service.buildSuccessMessage(message,
                used,
                if (used == 0) ribbonSummary?.minAmount ?: 0 else 0,
                ribbonSummary,
                priceFormat,
                DecimalFormat("$###,###,###,##0.00"),
                giftCard!!.stores!![0],
                (BigDecimal((giftCard?.stores?.get(0)?.longitude ?: 0.0).toString()).multiply(BigDecimal("100"))).toInt(),
                upsModel.getUpsItem().count
            )
        }

        view.showToast(message)
    }

    fun showUpsModel() {
        view.showReceipt(buildUpsModel(), allowMultipleQty)
    }

    /**
     * A null, malformed or blank redirect, or the text "null", leads to going back. A valid
     * ScreenName opens that screen with its ScreenData, and a missing ScreenData is read as an
     * empty string.
     */
    private fun openScreenOrBack(screenData: String?) {
        var showMessage = false
        try {
            if (screenData != null) {
                val root = JSONObject(screenData)
                val screenName = root.optString("ScreenName")
                if (screenName != null && !screenName.isBlank() && !screenName.equals(
                        "null",
                        ignoreCase = true
                    )
                ) {
                    val data = root.optString("ScreenData")
                    view.showMessage(screenName, data)
                    showMessage = true
                }
            }
        } catch (e: Exception) {
        }

        if (!showMessage) view.onBackPressed()
    }

}
