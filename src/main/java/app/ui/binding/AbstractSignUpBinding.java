/*
 * Exposes a sign-up screen's three buttons, a back button and a terms view as public final fields.
 * SignUpBinding2 fills them from its layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.newsignup.firebaseui.FirebaseBackButton;
import com.valterix.valterix.newsignup.firebaseui.FirebaseTermsAndCondition;

public abstract class AbstractSignUpBinding extends ViewDataBinding {

    public final Button btnEmail;
    public final Button btnFacebook;
    public final Button btnGoogle;
    public final FirebaseBackButton ivSignUpBack;
    public final FirebaseTermsAndCondition termsAndConditions;

    /**
     * SignUpBinding2 passes bindings[3], [5] and [4] for btnEmail, btnGoogle and btnFacebook. All
     * three are Buttons, so reordering these parameters would compile and attach each field to
     * another button.
     */
    public AbstractSignUpBinding(Object bindingComponent, View root, int localFieldCount,

                                    Button btnEmail, Button btnGoogle, FirebaseBackButton ivSignUpBack,
                                    Button btnFacebook, FirebaseTermsAndCondition termsAndConditions) {
        super(bindingComponent, root, localFieldCount);
        this.btnEmail = btnEmail;
        this.btnGoogle = btnGoogle;
        this.ivSignUpBack = ivSignUpBack;
        this.btnFacebook = btnFacebook;
        this.termsAndConditions = termsAndConditions;
    }
}
