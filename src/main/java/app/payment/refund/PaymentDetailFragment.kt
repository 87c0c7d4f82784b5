/*
 * Shows the receipt of one payment and switches its labels when the payment was refunded. The
 * fragment is the ReceiptView of a ReceiptPresenter built in onCreate from the fragment arguments.
 * The presenter pushes the dates, the dollar and cent amounts and other values into data-binding
 * fields through the view methods. onCreate also sets up the host activity's toolbar with an
 * email-receipt menu whose clicks reach presenter.emailReceipt. The presenter starts in onResume
 * and stops in onPause, and onViewCreated requests the details once the binding exists.
 */
package app.payment.refund

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import app.base.NativeActionHandler
import app.callbacks.MenuClickListener
import app.ui.binding.DetailScreenBinding
import app.util.UiUtils
import com.valterix.valterix.R
import com.valterix.valterix.activities.MainScreenActivity
import java.util.Locale

class PaymentDetailFragment : NativeActionHandler(), ReceiptView {
    companion object

    /**
     * Assigned in onCreate, before onViewCreated and the menu handler use it.
     */
    private lateinit var presenter: ReceiptPresenter
    /**
     * Assigned in onCreateView, so presenter callbacks must come after the view is inflated.
     */
    private lateinit var binding: DetailScreenBinding

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                                     savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.valterix_pay_payment_detail_screen, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.assetImage.setImageResource(R.drawable.ic_checkmark_success)
        // Requested only after inflation, because every view callback writes into binding fields.
        presenter.showDetails()
        binding.rlBtnContainer.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.valterixPaySuccessBgColor))
        binding.valueText10.setOnClickListener { activity?.onBackPressed() }
    }

    @SuppressLint("SetTextI18n")
    override fun onRefunded() {
        // Relabels the date and elapsed-time captions and swaps the success checkmark for the
        // refund icon.
        binding.valueText5.text = "Refund date"
        binding.valueText7.text = "Time since refund"
        binding.assetImage.setImageResource(R.drawable.refund_status)
        (activity as MainScreenActivity).setToolbarNavigation()
        // The headline becomes fixed refund text and replaces any "You paid" line that showDate
        // wrote earlier.
        binding.valueText4.setText("YOU WERE REFUNDED")

    }

    override fun showCreatedDate(paymentDateTime: String) {
        binding.valueText6.text = paymentDateTime
    }

    override fun showCounts(dollarValue: String, centValue: String) {
        binding.valueText2.text = dollarValue
        // An empty value becomes "0" and "5" becomes "05"; values of two or more digits are shown
        // unchanged.
        var cents = centValue
        // pad a single cent digit with a leading zero
        if (cents.length <= 1) {
            cents = "0" + cents
        }
        binding.valueText3.text = cents
    }

    override fun showValue(updateValue: String) {
        binding.valueText8.text = updateValue
    }

    @SuppressLint("SetTextI18n")
    override fun showDate(date: String?) {
        // A date of "Mar 3" gives "YOU PAID MAR 3", uppercased with the device's default locale.
        binding.valueText4.text = ("You paid " + date).uppercase(Locale.getDefault())
    }

    private val menuListener = MenuClickListener { item: MenuItem -> onMenuItemClick(item) }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        handleEmailReceipt(item.itemId)
        return true
    }

    fun handleEmailReceipt(itemId: Int) {
        // Other menu items are ignored, and nothing is sent while UiUtils reports the activity
        // unusable.
        if (itemId == R.id.item_email_receipt && !UiUtils.isActivityUnusable(activity)) {
            run { presenter.emailReceipt() }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ReceiptPresenter(this, ReceiptFormatter())
        presenter.restoreState(arguments)
        (activity as MainScreenActivity).resetToolbar()
        (activity as MainScreenActivity).updateTitle("")
        (activity as MainScreenActivity).setBackIconForState(0)
        (activity as MainScreenActivity).setMenuClickListener(menuListener)
        app.util.ToolbarMenuHelper().setupEmailReceiptMenu((activity as MainScreenActivity).toolbar, menuListener)
    }

    public override fun onPause() {
        super.onPause()
        presenter.stop()
    }

    public override fun onResume() {
        super.onResume()
        // Paired with stop in onPause, so the presenter is active only while the fragment is
        // resumed.
        presenter.start()
    }
}
