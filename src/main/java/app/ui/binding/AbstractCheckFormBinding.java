/*
 * Gives a terms-and-privacy form its views as public final fields: a scroll container, a checkbox,
 * several header rows and label texts. Nothing here reads or changes the views. A subclass finds
 * them in the inflated layout and passes them to the constructor, after which the references stay
 * fixed.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractCheckFormBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;
    public final RelativeLayout detailsContainer;
    public final View divider;
    public final ImageView divider2;
    public final ScrollView formContainer;
    public final TextView headerText;
    public final TextView labelSignupPrivacyPolicyAgree;
    public final TextView labelSignupTermsAgree;
    public final TextView labelSignupTermsAgree2;
    public final RelativeLayout llHeader;
    public final RelativeLayout llHeader2;
    public final RelativeLayout llHeader3;
    public final RelativeLayout llHeader4;
    public final CheckBox termsCheckbox;
    /**
     * The parameter order differs from the field declaration order, so a subclass must follow this
     * list, not the fields above. Four RelativeLayouts and four TextViews sit side by side here.
     * Passing llHeader3 where llHeader2 belongs, for instance, compiles and leaves those two
     * fields pointing at each other's view.
     */
    public AbstractCheckFormBinding(Object bindingComponent, View root, int localFieldCount,

                                       RelativeLayout detailsContainer, View divider, CheckBox termsCheckbox,
                                       ImageView divider2, TextView headerText, LinearLayout contentLayout,
                                       RelativeLayout llHeader, RelativeLayout llHeader2, RelativeLayout llHeader3,
                                       RelativeLayout llHeader4, ScrollView formContainer,
                                       TextView labelSignupPrivacyPolicyAgree,
                                       TextView labelSignupTermsAgree, TextView labelSignupTermsAgree2) {
        super(bindingComponent, root, localFieldCount);
        this.detailsContainer = detailsContainer;
        this.divider = divider;
        this.termsCheckbox = termsCheckbox;
        this.divider2 = divider2;
        this.headerText = headerText;
        this.contentLayout = contentLayout;
        this.llHeader = llHeader;
        this.llHeader2 = llHeader2;
        this.llHeader3 = llHeader3;
        this.llHeader4 = llHeader4;
        this.formContainer = formContainer;
        this.labelSignupPrivacyPolicyAgree = labelSignupPrivacyPolicyAgree;
        this.labelSignupTermsAgree = labelSignupTermsAgree;
        this.labelSignupTermsAgree2 = labelSignupTermsAgree2;
    }
}
