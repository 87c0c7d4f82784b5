package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import account.profile.SignUpViewModel
import account.profile.UserProfile
import account.profile.viewmodel.MobileViewModel
import app.birthdate.BirthDateViewModel
import app.cards.CardFeedFragment
import app.email.viewmodel.EmailViewModel
import app.signup.name.NameEntryViewModel
import app.signup.postcode.PostcodeSearchViewModel
import app.signup.postcodelookup.PostcodeLookupViewModel
import app.ui.binding.RewardYourselfBinding
import app.util.PreferencesStore
import com.valterix.valterix.R
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.newsignup.LoginSignUpActivityN
import mobile.verification.VerifyMobileViewModel
import com.app.core.signup.viewmodel.SignUpViewModel as NameViewModel

/**
 * The sign-in step of LoginSignUpActivityN, shown while account setup runs after sign-in: when setup
 * ends without a session it opens the sign-in providers again ([refreshForm]). For a new account it
 * then hosts the onboarding steps of the reward_yourself_screen ([showSteps]): email, mobile number,
 * SMS code, name, date of birth, Instagram name, home and work postcode, one form at a time; the
 * button submits the form's view model and its success moves on; after the last step the activity
 * goes on to the location step. It keeps the profile the steps fill in (name, birth date,
 * addresses, social handles) in [flow].
 */
class OnboardingFragment : CardFeedFragment() {
    var binding: RewardYourselfBinding? = null
        private set

    /** The step shown, an index into [forms]; -1 before the steps start. */
    private var step = -1
    private var forms: List<View> = emptyList()
    private var submits: List<() -> Unit> = emptyList()

    companion object accessors {
        /**
         * The profile being built by the onboarding screens; each screen writes its own fields.
         */
        @JvmStatic
        var flow: UserProfile? = UserProfile()

        /**
         * The ribbons balance the onboarding headers show.
         */
        @JvmStatic
        val codeLength: Int
            get() = PreferencesStore.getRibbonsCount()?.toIntOrNull() ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val b = RewardYourselfBinding.inflate(inflater, container, false)
        binding = b
        ValterixApplication.logScreenView(activity, "Sign In", OnboardingFragment::class.java.simpleName)
        val models = ViewModelProvider(this)
        val email = models.get(EmailViewModel::class.java)
        val mobile = models.get(MobileViewModel::class.java)
        val code = models.get(VerifyMobileViewModel::class.java)
        val name = models.get(NameViewModel::class.java)
        val birthDate = models.get(BirthDateViewModel::class.java)
        val instagram = models.get(NameEntryViewModel::class.java)
        val home = models.get(PostcodeSearchViewModel::class.java)
        val work = models.get(PostcodeLookupViewModel::class.java)
        b.setViewModel(instagram); b.setViewModel2(home); b.setViewModel3(work); b.setViewModel4(birthDate)
        b.setViewModel5(name); b.setViewModel6(email); b.setViewModel7(code); b.setViewModel8(mobile); b.setViewModel9(birthDate)
        b.executePendingBindings()
        forms = listOf(b.include2.root, b.include4.root, b.include9.root, b.include7.root, b.include1.root, b.include6.root, b.include3.root, b.include5.root)
        submits = listOf({ email.onSubmit() }, { mobile.submitMobile() }, { code.verifyCode() }, { name.attemptSignUp() },
            { birthDate.submit() }, { instagram.submit() }, { home.submit() }, { work.submit() })
        b.closeButton.setText(R.string.onboarding_next)
        b.closeButton.setOnClickListener { submits.getOrNull(step)?.invoke() }

        val owner = viewLifecycleOwner
        // The mobile step sends the code; the code step waits for it by SMS or typing.
        mobile.message.observe(owner) { number -> if (step == 1) mobile.sendOtp(number) }
        mobile.phoneSent.observe(owner) {
            if (it == true && step == 1) {
                code.setMobileNumber(mobile.mobileInput)
                code.setupPromptText(b.include9, activity)
                code.startTimer()
                code.startSmsListener(b.include9, activity)
            }
        }
        // Each step's success moves on (a resent code or an old value does not); its mistakes show as a message.
        listOf(email.requestSucceeded, mobile.phoneSent, code.loginSuccess, name.completion, birthDate.completion,
                instagram.completion, home.completion, work.completion).forEachIndexed { i, done ->
            done.observe(owner) { if (it == true && step == i) moveOn() }
        }
        for (model in listOf<SignUpViewModel>(email, mobile, code, name, birthDate, instagram, home, work)) {
            model.alertVisible.observe(owner) { if (it == true) showPair(model.title, model.message) }
        }
        mistake(instagram.error, R.string.onboarding_instagram_error)
        mistake(code.errorState, R.string.onboarding_code_error)
        mistake(name.emailErrorEvent, R.string.onboarding_first_name_error)
        mistake(name.passwordErrorEvent, R.string.onboarding_surname_error)
        code.timerText.observe(owner) { b.include9.tvPhoneFooter.text = getString(R.string.onboarding_resend_wait) + it }
        code.timerFinished.observe(owner) { if (it == true) b.include9.tvPhoneFooter.setText(R.string.onboarding_resend) }
        b.include9.tvPhoneFooter.setOnClickListener { if (code.timerFinished.value == true) { code.timerFinished.value = false; mobile.sendOtp(mobile.mobileInput); code.startTimer() } }
        code.wrongNumber.observe(owner) { if (it == true) { code.stopSmsListener(); step = 1; showStep() } }
        showStep()
        return b.root
    }

    private fun mistake(event: LiveData<Boolean>, message: Int) {
        event.observe(viewLifecycleOwner) { if (it == true) showSubtitle(getString(message)) }
    }

    /**
     * Starts the onboarding steps when account setup made a new account; false when it found an
     * existing one (nothing to do here).
     */
    fun showSteps(): Boolean {
        if (!PreferencesStore.isNewUser()) {
            return false
        }
        flow = UserProfile()
        step = 0
        showStep()
        return true
    }

    private fun moveOn() {
        step++
        if (step < forms.size) {
            showStep()
        } else {
            step = -1
            showStep()
            (activity as? LoginSignUpActivityN)?.checkLocationPermission()
        }
    }

    /** Shows the form of the current step alone, and the button while there is a step. */
    private fun showStep() {
        forms.forEachIndexed { i, form -> form.visibility = if (i == step) View.VISIBLE else View.GONE }
        binding?.closeButton?.visibility = if (step in forms.indices) View.VISIBLE else View.GONE
    }

    /**
     * Opens the sign-in providers again; with reset the profile entered so far is dropped.
     */
    fun refreshForm(reset: Boolean) {
        if (reset) {
            flow = UserProfile()
        }
        (activity as? LoginSignUpActivityN)?.launchFirebaseUi()
    }
}
