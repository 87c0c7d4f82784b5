/*
 * Splits the cost of a gift-card purchase among a ribbons discount, a prepaid discount and a card
 * charge, and turns that split into a PaymentRequest. The purchase cost is the list item's
 * capacity times its count. Construction runs distributeDiscounts, which caps both discounts'
 * bonus amounts against that total and keeps the card share at zero or at least 50. setDiscount
 * later changes one discount and re-limits the other's original amount. Discount amounts are in
 * each discount's own scale and pass through countUnits and scaleByDiscount, and the string
 * setters must run before buildRequest or writeToParcel.
 */
package app.checkout.giftcard

import android.os.Parcel
import android.os.Parcelable
import app.checkout.giftcard.Discount.DiscountType
import app.payment.api.model.CardPayment
import app.payment.api.model.CartItem
import app.payment.api.model.PaymentRequest
import app.payment.api.model.PaymentServiceToken
import app.payment.api.model.PrepaidPayment
import app.payment.api.model.RibbonsEarned
import app.payment.api.model.RibbonsPayment
import com.google.gson.GsonBuilder
import com.valterix.valterix.ValterixApplication
import java.math.BigDecimal
import java.util.UUID

/**
 * findDiscount returns only the first discount of each type, while getTotalUsed sums over every
 * entry in the array.
 */
class PurchaseSummary(
  private val upsItem: ListItem,
  private val upsDiscount: Array<Discount>
): Parcelable {
  private val centValue = BigDecimal("0.01")
  /**
   * Reading any of these lateinit strings before its setter runs throws
   * UninitializedPropertyAccessException; buildRequest and writeToParcel read
   * pendingTransactionId, brandDescriptor, source and sourceId without checking.
   */
  private lateinit var pendingTransactionId: String
  private lateinit var brandDescriptor: String
  private lateinit var source: String
  private lateinit var sourceId: String
  /**
   * Optional: hasCreditCard, buildRequest and writeToParcel test isInitialized before reading it.
   */
  private lateinit var creditCard: PaymentMethod
  private lateinit var ribbonsEarnedConfig: String

  init {
    // Runs for both constructors, so discounts restored from a parcel are redistributed against
    // the total again.
    distributeDiscounts()
  }

  fun toDollars(amount: Int): Double {
    return BigDecimal(amount.toString()).multiply(centValue).toDouble()
  }

  /**
   * Converts a unit count back into the discount's own amount; the inverse of countUnits apart
   * from the remainder that division drops.
   */
  fun scaleByDiscount(amount: Int, discountInstance: Discount): Int {
    return amount * discountInstance.getAmountPerUnit()
  }

  /**
   * Integer division drops the remainder: at 10 per unit, 2005 gives 200. Returns 0 when the
   * amount is not positive or the discount's own total amount is not positive.
   */
  fun countUnits(amount: Int, discountInstance: Discount): Int {
    if (amount > 0 && discountInstance.getTotalAmount() > 0) {
      return (amount / discountInstance.getAmountPerUnit())
    }
    return 0
  }

  /**
   * The card's share: summary total minus the units of every discount's bonus amount.
   */
  fun getRemainingAmount(): Int {
    return getTotalAmount() - getTotalUsed()
  }

  fun getBrandDescriptor(): String {
    return brandDescriptor
  }

  fun getCreditCard(): PaymentMethod {
    return this.creditCard
  }

  /**
   * Linear scan returning the first discount of the given type, or null when none matches.
   */
  fun findDiscount(discountType: DiscountType): Discount? {
    var discountInstance: Discount? = null
    for (i in 0 until this.upsDiscount.size) {
      if (this.upsDiscount[i].getDiscountType() == discountType) {
        discountInstance = this.upsDiscount[i]
        break
      }
    }
    return discountInstance
  }

  /**
   * The summary total in units: capacity 500 with count 2 gives 1000.
   */
  fun getTotalAmount(): Int {
    return this.upsItem.getCapacity() * this.upsItem.getCount()
  }

  fun getAppliedAmount(discountType: DiscountType): Int {
    val discountInstance = findDiscount(discountType)
    return discountInstance?.getOriginalAmount() ?: 0
  }

  fun getUnitValue(discountType: DiscountType): Int {
    val discountInstance = findDiscount(discountType)
    return discountInstance?.getUsedAmount() ?: 0
  }

  fun getMaxAmount(discountType: DiscountType): Int {
    val discountInstance = findDiscount(discountType)
    return discountInstance?.getTotalAmount() ?: 0
  }

  /**
   * Clamps the requested amount to the discount's original amount, then, for ribbons or prepaid,
   * limits the other of the two by what the total leaves.
   */
  fun setDiscount(amount: Int, discountType: DiscountType) {
    val discountInstance = findDiscount(discountType)
    // With no discount of this type the applied amount reads 0, so any positive amount lands here
    // and the safe call does nothing.
    if (getAppliedAmount(discountType) < amount) {
      discountInstance?.setBonusAmount(
        discountInstance.getOriginalAmount()
      )
    } else if (discountInstance != null) {
      discountInstance.setBonusAmount(amount)
      // Example: total 1000 and a ribbons bonus of 2000 at 10 per unit leave 800 units. With
      // prepaid at 1 per unit and a prepaid total of 1200, the prepaid original amount becomes
      // 800.
      if (discountType == DiscountType.RIBBONS) {
        val prepaidDiscountInstance = findDiscount(
          DiscountType.VALTERIX_PREPAID
        )
        if (prepaidDiscountInstance != null) {
          val baseAmount = getTotalAmount()
          val discountedAmount =
            if (discountInstance.getBonusAmount() > 0) {
              baseAmount - (
                discountInstance.getBonusAmount() /
                discountInstance.getAmountPerUnit()
              )
            } else baseAmount
          val maxPrepaidAmount = prepaidDiscountInstance.getAmountPerUnit() *
            discountedAmount
          // Only the other discount's original amount changes here; its bonus amount is left as it
          // was.
          if (prepaidDiscountInstance.getTotalAmount() <= maxPrepaidAmount) {
            prepaidDiscountInstance.setOriginalAmount(
              prepaidDiscountInstance.getTotalAmount()
            )
          } else {
            prepaidDiscountInstance.setOriginalAmount(maxPrepaidAmount)
          }
        }
      } else if (discountType == DiscountType.VALTERIX_PREPAID) {
        // Mirror of the ribbons branch with the roles swapped: the prepaid bonus limits the
        // ribbons original amount.
        val prepaidDiscountInstance = findDiscount(DiscountType.RIBBONS)
        if (prepaidDiscountInstance != null) {
          val baseAmount = getTotalAmount()
          val discountedAmount =
            if (discountInstance.getBonusAmount() > 0) {
              baseAmount - (
                discountInstance.getBonusAmount() /
                discountInstance.getAmountPerUnit()
              )
            } else baseAmount
          val maxPrepaidAmount = prepaidDiscountInstance.getAmountPerUnit() *
            discountedAmount
          if (prepaidDiscountInstance.getTotalAmount() <= maxPrepaidAmount) {
            prepaidDiscountInstance.setOriginalAmount(
              prepaidDiscountInstance.getTotalAmount()
            )
          } else {
            prepaidDiscountInstance.setOriginalAmount(maxPrepaidAmount)
          }
        }
      }
    }
  }

  fun getSource(): String {
    return source
  }

  fun getSourceId(): String {
    return sourceId
  }

  fun setPendingTransactionId(pendingTransactionId: String) {
    this.pendingTransactionId = pendingTransactionId
  }
  
  fun setRibbonsEarnedConfig(ribbonsEarnedConfig: String) {
    this.ribbonsEarnedConfig = ribbonsEarnedConfig
  }

  fun setSource(source: String) {
    this.source = source
  }

  fun setSourceId(sourceId: String) {
    this.sourceId = sourceId
  }

  /**
   * Sums units rather than raw amounts, so discounts with different amounts per unit can be added
   * together.
   */
  fun getTotalUsed(): Int {
    var total = 0
    for (discount in this.upsDiscount) {
      val amount = countUnits(discount.getBonusAmount(), discount)
      total += amount
    }
    return total
  }

  fun getUpsItem(): ListItem {
    return this.upsItem
  }

  fun getDiscountAvailable(discountType: DiscountType): Int {
    val discountInstance = findDiscount(discountType)
    return discountInstance?.getBonusAmount() ?: 0
  }

  fun setBrandDescriptor(brandDescriptor: String) {
    this.brandDescriptor = brandDescriptor
  }

  fun setCreditCard(paymentMethod: PaymentMethod) {
    this.creditCard = paymentMethod
  }

  fun hasCreditCard(): Boolean {
    // Lets callers test the optional card without triggering UninitializedPropertyAccessException.
    return this::creditCard.isInitialized
  }

  /**
   * Works in units over four slots: ribbons, prepaid, a third slot that starts at zero, and the
   * card remainder. Only the first two are written back, as bonus amounts.
   */
  fun distributeDiscounts() {
    val ribbons = findDiscount(DiscountType.RIBBONS)
    val ribbonsUnits =
      if (ribbons != null) countUnits(ribbons.getBonusAmount(), ribbons) else 0
    val valterixPrepaid = findDiscount(DiscountType.VALTERIX_PREPAID)
    val valterixPrepaidUnits =
      if (valterixPrepaid != null) countUnits(valterixPrepaid.getBonusAmount(), valterixPrepaid) else 0
    val paymentMethodsUnits = arrayOf(
      ribbonsUnits, valterixPrepaidUnits, 0, 0
    )
    // Adjust discounts
    if (getTotalAmount() - paymentMethodsUnits[0] <
      paymentMethodsUnits[1]
    ) {
      // Prepaid is cut to what ribbons leave, floored at zero so a ribbons share above the total
      // cannot make it negative.
      paymentMethodsUnits[1] = (getTotalAmount() - paymentMethodsUnits[0]).coerceAtLeast(0)
    }
    if (getTotalAmount() - (paymentMethodsUnits[0] + paymentMethodsUnits[1]) <
      paymentMethodsUnits[2]
    ) {
      paymentMethodsUnits[2] = (getTotalAmount() - paymentMethodsUnits[0] -
        paymentMethodsUnits[1]).coerceAtLeast(0)
    }
    // Cap each of the first three methods by what is still left to pay
    var remaining = getTotalAmount()
    // Gives each slot in turn at most what is left, so a ribbons share above the total is cut to
    // the total and later slots get zero.
    for (i in 0..2) {
      if (remaining - paymentMethodsUnits[i] >= 0) {
        remaining -= paymentMethodsUnits[i]
      } else {
        paymentMethodsUnits[i] = remaining
        remaining = 0
      }
    }
    // The card covers whatever the three discount slots do not.
    paymentMethodsUnits[paymentMethodsUnits.size - 1] = getTotalAmount() -
      paymentMethodsUnits[0] - paymentMethodsUnits[1] -
      paymentMethodsUnits[2]
    // A card share between 1 and 49 is raised to 50 by taking units back from the slots, last slot
    // first.
    if (paymentMethodsUnits[paymentMethodsUnits.size - 1]
      != 0 && paymentMethodsUnits[paymentMethodsUnits.size - 1] < 50
    ) {
      // Example: total 1000, ribbons 600 and prepaid 380 leave 20, so a buffer of 30 comes off
      // prepaid, giving 350 and a card share of 50. With prepaid 20 and ribbons 960, prepaid drops
      // to 0 and ribbons to 950.
      var buffer = 50 - paymentMethodsUnits[paymentMethodsUnits.size - 1]
      var i = 2
      do {
        if (paymentMethodsUnits[i] > 0) {
          // Once the buffer reaches zero, later passes subtract nothing.
          if (paymentMethodsUnits[i] > buffer) {
            paymentMethodsUnits[i] = paymentMethodsUnits[i] - buffer
            buffer = 0
          } else {
            buffer -= paymentMethodsUnits[i]
            paymentMethodsUnits[i] = 0
          }
        }
        i--
      } while (i >= 0)
      paymentMethodsUnits[paymentMethodsUnits.size - 1] = getTotalAmount() -
        paymentMethodsUnits[0] - paymentMethodsUnits[1] -
        paymentMethodsUnits[2]
    }
    if (ribbons != null) {
      // Scaling back rounds the bonus down to whole units: 2005 at 10 per unit becomes 2000.
      ribbons.setBonusAmount(scaleByDiscount(paymentMethodsUnits[0], ribbons))
    }
    if (valterixPrepaid != null) {
      valterixPrepaid.setBonusAmount(scaleByDiscount(paymentMethodsUnits[1], valterixPrepaid))
    }
  }

  /**
   * Ribbons give a raw difference between getRibbons and the bonus, prepaid a difference in units;
   * any other type, or no match, gives 0.
   */
  fun getUnusedAmount(discountType: DiscountType): Int {
    val discountInstance = findDiscount(discountType)
    if (discountInstance != null) {
      return when (discountType) {
        DiscountType.RIBBONS -> discountInstance.getRibbons() -
          discountInstance.getBonusAmount()
        DiscountType.VALTERIX_PREPAID -> countUnits(
          discountInstance.getRibbons(), discountInstance
        ) - countUnits(
          discountInstance.getBonusAmount(), discountInstance
        )
        else -> 0
      }
    }
    return 0
  }

  fun getPendingTransactionId(): String {
    return this.pendingTransactionId
  }

  fun getRibbonsEarnedConfig(): String {
    return this.ribbonsEarnedConfig
  }

  /**
   * Each call creates new payment and transaction ids, so two calls give two distinct requests.
   */
  fun buildRequest(androidPayStripeToken: String): PaymentRequest {
    val paymentRequest = PaymentRequest()
    paymentRequest.setPendingTransactionId(getPendingTransactionId())
    paymentRequest.setPaymentTransactionId(UUID.randomUUID().toString())
    paymentRequest.setTransactionId(UUID.randomUUID().toString())
    paymentRequest.setTotalAmount(getTotalAmount())
    paymentRequest.setSource(getSource())
    paymentRequest.setSourceId(getSourceId())
    // A missing email becomes an empty string; the name is first name, a space, then surname.
    paymentRequest.setUserEmail(ValterixApplication.userSession.getEmail() ?: "")
    paymentRequest.setUserName(ValterixApplication.userSession.getFirstName() + " " +
      ValterixApplication.userSession.getSurName()
    )
    // One cart item covers the whole purchase, priced at the capacity with quantity equal to the
    // count.
    val cartItems: Array<CartItem?> = arrayOfNulls(1)
    val cartItem: CartItem = CartItem()
    cartItem.setDescriptor(getBrandDescriptor())
    cartItem.setPrice(this.upsItem.getCapacity())
    cartItem.setQuantity(this.upsItem.getCount())
    cartItem.setSource("GiftCard")
    cartItem.setSourceId(getSourceId())
    cartItems[0] = cartItem
    paymentRequest.setCartItems(cartItems)
    // Card Payment
    val remainingAmount = getRemainingAmount()
    // The card is charged only for units the discounts leave uncovered.
    if (remainingAmount > 0) {
      val paymentToken = PaymentServiceToken()
      // A non-empty token passed in takes precedence over the stored card; if neither exists, the
      // card payment is still attached with an empty token.
      if (androidPayStripeToken.length > 0) {
        paymentToken.setServiceProvider(1)
        paymentToken.setToken(androidPayStripeToken)
      } else if (this::creditCard.isInitialized) {
        paymentToken.setServiceProvider(getCreditCard().getPriority())
        paymentToken.setToken(getCreditCard().getNonce())
        paymentToken.setCustomerId(getCreditCard().getDisplayName())
      }
      val cardPayment = CardPayment()
      cardPayment.setAmount(remainingAmount)
      cardPayment.setPaymentServiceToken(paymentToken)
      paymentRequest.getPaymentMethods().setCreditCard(cardPayment)
    }
    // Valterix Prepaid Payment
    val valterixPrepaid = findDiscount(DiscountType.VALTERIX_PREPAID)
    if (valterixPrepaid != null &&
      valterixPrepaid.getBonusAmount() > 0
    ) {
      val prepaidPayment = PrepaidPayment()
      prepaidPayment.setType("Free")
      // The prepaid amount is sent in units, not in the discount's own amount.
      prepaidPayment.setAmount(
        countUnits(valterixPrepaid.getBonusAmount(), valterixPrepaid)
      )
      paymentRequest.getPaymentMethods().setPrepaid(prepaidPayment)
    }
    // Ribbons Payment
    val ribbons = findDiscount(DiscountType.RIBBONS)
    if (ribbons != null) {
      if (ribbons.getBonusAmount() > 0) {
        val ribbonsPayment = RibbonsPayment()
        when {
          // The ribbons count is the bonus amount capped at getRibbons, while the amount is sent
          // in units.
          ribbons.getBonusAmount() <= ribbons.getRibbons() -> ribbonsPayment.setRibbonsCount(
            ribbons.getBonusAmount()
          )
          else -> ribbonsPayment.setRibbonsCount(ribbons.getRibbons())
        }
        ribbonsPayment.setAmount(
          countUnits(ribbons.getBonusAmount(), ribbons)
        )
        paymentRequest.getPaymentMethods().setRibbons(ribbonsPayment)
      } else if (ribbons.getUsedAmount() > 0 && this::ribbonsEarnedConfig.isInitialized) {
        val gson = GsonBuilder().create()
        val ribbonsEarned =
          gson.fromJson<Array<RibbonsEarned>>(
            getRibbonsEarnedConfig(), Array<RibbonsEarned>::class.java
          )
        // Gson returns null for empty input, which is what the parcel constructor stores when the
        // config was unset.
        if (ribbonsEarned != null) {
          paymentRequest.setRibbonsEarned(ribbonsEarned.toList<RibbonsEarned>().toTypedArray<RibbonsEarned>())
        }
      }
    }

    return paymentRequest
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Write order must match the Parcel constructor: item, discounts, card or null, pending id,
   * brand descriptor, source id, source, ribbons config. Throws if any of the four required
   * strings is unset.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(this.upsItem, flags)
    parcel.writeTypedArray(this.upsDiscount, flags)
    if (this::creditCard.isInitialized) {
      parcel.writeParcelable(getCreditCard(), flags)
    } else {
      parcel.writeParcelable(null, flags)
    }
    parcel.writeString(getPendingTransactionId())
    parcel.writeString(getBrandDescriptor())
    parcel.writeString(getSourceId())
    parcel.writeString(getSource())
    // Written last, as null when unset; the reader turns a null into an empty string.
    if (this::ribbonsEarnedConfig.isInitialized) {
      parcel.writeString(getRibbonsEarnedConfig())
    } else {
      parcel.writeString(null)
    }
  }

  class Creator: Parcelable.Creator<PurchaseSummary> {
    override fun createFromParcel(parcel: Parcel): PurchaseSummary {
      return PurchaseSummary(parcel)
    }

    override fun newArray(size: Int): Array<PurchaseSummary?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField val CREATOR: Creator = Creator()
  }

  /**
   * Delegating to the primary constructor runs init, so distributeDiscounts runs on the restored
   * discounts before the remaining fields are read.
   */
  constructor(parcel: Parcel) : this(
    parcel.readParcelable<ListItem>(ListItem::class.java.classLoader)!!,
    parcel.createTypedArray(Discount.CREATOR)!!
  ) {
    try {
      // A null card fails the !! check and the exception is caught, leaving creditCard
      // uninitialized so hasCreditCard returns false.
      setCreditCard(parcel.readParcelable<PaymentMethod>(PaymentMethod::class.java.classLoader)!!)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    // The four required strings must be present; a null here throws NullPointerException.
    setPendingTransactionId(parcel.readString()!!)
    setBrandDescriptor(parcel.readString()!!)
    setSourceId(parcel.readString()!!)
    setSource(parcel.readString()!!)
    try {
      setRibbonsEarnedConfig(parcel.readString() ?: "")
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    }
  }
}
