/*
 * Inflates its layout and logs a screen view, and once its view exists asks the hosting
 * LoginSignUpActivityN to launch Firebase UI, so the host must be that activity.
 */
package app.signup.firebaseui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.FirebaseUiScreenBinding
import com.valterix.valterix.ValterixApplication
import com.valterix.valterix.newsignup.LoginSignUpActivityN

class FirebaseUiFragment : Fragment() {
    private var binding: FirebaseUiScreenBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so each re-created view launches the flow again.
        super.onViewCreated(view, savedInstanceState)
        (activity as LoginSignUpActivityN).launchFirebaseUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FirebaseUiScreenBinding.inflate(inflater, container, false)
        ValterixApplication.logScreenView(
            activity,
            "Firebase UI",
            FirebaseUiFragment::class.java.simpleName
        )
        return binding?.root
    }
}
