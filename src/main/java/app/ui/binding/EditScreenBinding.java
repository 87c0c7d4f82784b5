/*
 * Exposes the views of a single-input form screen, namely the EditText, its button row and form
 * layout inside a ScrollView, and title, subtitle, hint, footer and error text views, as final
 * fields along with a PostcodeLookupViewModel slot. The constructor stores the views a subclass
 * supplies after handing the binding component, root and field count to ViewDataBinding.
 * setViewModel is abstract so the subclass controls how a new view model reaches the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.signup.postcodelookup.PostcodeLookupViewModel;

public abstract class EditScreenBinding extends ViewDataBinding {
        public final EditText inputField;
            public final LinearLayout buttonRow;
            public final LinearLayout formLayout;
            public final ScrollView scrollView;
            public final TextView titleText;
            public final TextView subtitleText;
            public final TextView hintText;
            public final TextView footerText;
            public final TextView errorText;
    public PostcodeLookupViewModel viewModel;
    public EditScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText inputField
            , LinearLayout buttonRow
            , LinearLayout formLayout
            , ScrollView scrollView
            , TextView titleText
            , TextView subtitleText
            , TextView hintText
            , TextView footerText
            , TextView errorText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputField = inputField;
            this.buttonRow = buttonRow;
            this.formLayout = formLayout;
            this.scrollView = scrollView;
            this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.hintText = hintText;
            this.footerText = footerText;
            this.errorText = errorText;
    }
    /**
     * Implementations take the PostcodeLookupViewModel for this screen and decide how it is
     * observed.
     */
    public abstract void setViewModel(PostcodeLookupViewModel viewModel);
}
