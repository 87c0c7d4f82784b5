package app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import account.profile.UserProfile
import app.cards.CardFeedFragment
import app.ui.binding.FirebaseUiScreenBinding
import app.util.PreferencesStore
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.newsignup.LoginSignUpActivityN

/**
 * The sign-in step of LoginSignUpActivityN, shown while account setup runs after sign-in: when setup
 * ends without a session it opens the sign-in providers again ([refreshForm]). It keeps the profile
 * the onboarding screens fill in (name, birth date, addresses, social handles) in [flow].
 */
class OnboardingFragment : CardFeedFragment() {
    private var binding: FirebaseUiScreenBinding? = null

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
        binding = FirebaseUiScreenBinding.inflate(inflater, container, false)
        ValterixApplication.logScreenView(activity, "Sign In", OnboardingFragment::class.java.simpleName)
        return binding?.root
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
