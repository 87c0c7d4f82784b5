/*
 * Shows a mobile number entry screen whose state lives in MobileNumberViewModel, and returns the
 * verified full number to MainScreenActivity. onCreateView inflates the binding, obtains the view
 * model, shares it with the base class, and prefills the input from the fragment arguments. The
 * IME Go action calls submit. A mobileResult value triggers sendVerificationCode, and a true
 * phoneSent value calls returnToCaller with the number under KEY_MOBILE. The code assumes the host
 * activity is MainScreenActivity.
 */
package app.phone.entry

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.NativeActionHandler
import app.cards.CardFeedFragment
import app.parse.PhoneNormalizer
import app.ui.binding.MobileEntryScreenBinding
import app.util.UiUtils
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.activities.MainScreenActivity

class PhoneEntryFragment : NativeActionHandler(), TextView.OnEditorActionListener {

    private var viewModel: MobileNumberViewModel? = null
    private var binding: MobileEntryScreenBinding? = null
    /**
     * Holds the initial number from the arguments; it becomes "" when absent and is then
     * normalized.
     */
    private var phoneNumber: String? = null

    private fun focusInput() {
        binding?.phoneInput?.requestFocus()
    }

    private fun sendVerificationCode(phoneNumber: String?) {
        viewModel?.let {
            it.saving?.value = true
            // The number sent is "+", the selected country code, then the typed digits. For
            // example, code 61 and "412345678" give "+61412345678". saving is set before
            // the send starts.
            it.sendOtp("+" + binding?.countrySpinner?.selectedCountryInfo?.countryCode + phoneNumber)
        }
    }

    private fun onPhoneVerified(verified: Boolean?) {
        // A null or false value is ignored. The returned number is rebuilt from the current
        // country selection and viewModel.mobile.
        if (verified == true) {
            val bundle = Bundle()
            bundle.putString(MainScreenActivity.KEY_MOBILE, "+" + binding?.countrySpinner?.selectedCountryInfo?.countryCode + viewModel?.mobile)
            (activity as MainScreenActivity).returnToCaller(bundle)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        // The focus request is posted 100 ms later, so it runs after onCreateView has returned the
        // view.
        Handler().postDelayed({ focusInput() }, 100)
        binding?.phoneInput?.setOnEditorActionListener(this)
        (activity as MainScreenActivity).showKeyboard()

        binding?.titleText?.isEnabled = false
        binding?.flagImage?.setBackgroundResource(R.color.merchant_default_background_color)

        ValterixApplication.logScreenView(activity, "Profile Mobile Entry", PhoneEntryFragment::class.java.simpleName)
    }

    @SuppressLint("RestrictedApi")
    private fun observeViewModel() {
        // Both observers are bound to viewLifecycleOwner, so they stop delivering once the
        // fragment's view is destroyed.
        viewModel?.mobileResult?.observe(viewLifecycleOwner, Observer { mobile -> sendVerificationCode(mobile) })
        viewModel?.phoneSent?.observe(viewLifecycleOwner, Observer { isVerified -> onPhoneVerified(isVerified) })
    }

    private fun initCountryPicker() {
        val args = Bundle()
        args.putString("extra_country_code", "")
        binding?.countrySpinner?.init(args)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MobileEntryScreenBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the same instance survives configuration changes for as long
        // as the fragment exists.
        viewModel = ViewModelProvider(this).get(MobileNumberViewModel::class.java)
        // the base fragment works with the same view model
        (this as CardFeedFragment).viewModel = viewModel

        // This runs only after the view model is assigned to the base class's field.
        super.onCreateView(inflater, container, savedInstanceState)

        binding?.viewModel = viewModel

        if (arguments != null) {
            phoneNumber = arguments?.getString(MainScreenActivity.mobileKey)
        }

        if (phoneNumber == null) {
            phoneNumber = ""
        }

        setupViews()
        setupNavigation()

        // The number is normalized before it goes into the text field and the view model, so both
        // start with the same value.
        phoneNumber = PhoneNormalizer().normalizePhone(phoneNumber.orEmpty())
        binding?.phoneInput?.setText(phoneNumber)
        viewModel?.onMobileChanged(phoneNumber.orEmpty())
        // Puts the cursor after the last character, for example at 9 for a 9-digit number, or at 0
        // when the number is empty.
        binding?.phoneInput?.setSelection(phoneNumber?.length ?: 0)

        observeViewModel()
        initCountryPicker()

        return binding?.root
    }

    override fun onEditorAction(textView: TextView?, id: Int, keyEvent: KeyEvent?): Boolean {
        // Returning false for Go leaves the default handling in place, while returning true
        // consumes any other action.
        if (id == EditorInfo.IME_ACTION_GO) {
            viewModel?.submit()
            return false
        }
        return true
    }

    @SuppressLint("SetTextI18n")
    fun setupNavigation() {
        // The toolbar is touched only while UiUtils reports the activity as usable.
        if (!UiUtils.isActivityUnusable(activity)) {
            val hostActivity = activity as MainScreenActivity?
            hostActivity?.resetToolbar()
            hostActivity?.setToolbarBack()
            hostActivity?.updateTitle("Mobile")
        }
    }
}
