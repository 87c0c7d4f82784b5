/*
 * Binds a postcode-search form: an email field, error, title, subtitle and footer texts, a
 * validate button, and a mutable view-model slot. The views are fixed at construction, while the
 * view model arrives later through setViewModel, which each concrete subclass must implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.signup.postcode.PostcodeSearchViewModel;

public abstract class AbstractFormBinding extends ViewDataBinding {

    /**
     * Unlike the view fields this one is not final, and the constructor never assigns it, so it
     * starts as null.
     */
    public PostcodeSearchViewModel mFormViewModel;
    public final LinearLayout buttonContainer;

    public final EditText emailValue;
    public final TextView errorText;
    public final LinearLayout formContainer;
    public final TextView footerText;
    public final ScrollView formScroll;
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView validateButton;
    public AbstractFormBinding(Object bindingComponent, View root, int localFieldCount,

                                  EditText emailValue, LinearLayout formContainer, LinearLayout buttonContainer,
                                  ScrollView formScroll, TextView titleText, TextView subtitleText, TextView errorText,
                                  TextView footerText, TextView validateButton) {
        super(bindingComponent, root, localFieldCount);
        this.emailValue = emailValue;
        this.formContainer = formContainer;
        this.buttonContainer = buttonContainer;
        this.formScroll = formScroll;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.errorText = errorText;
        this.footerText = footerText;
        this.validateButton = validateButton;
    }

    /**
     * Each layout-specific subclass decides how the supplied view model reaches its views.
     */
    public abstract void setViewModel(PostcodeSearchViewModel viewModel);
}
