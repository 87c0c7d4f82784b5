/*
 * Binds the add-new-payment button layout, exposing its single text view and offering static
 * inflate helpers that build the binding from R.layout.button_add_new_payment. The three-argument
 * inflate delegates to the four-argument one, which hands the layout id to
 * ViewDataBinding.inflateInternal and casts the result.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public abstract class ButtonAddNewPaymentBinding extends ViewDataBinding {
        public final TextView addNewPaymentText;
    public ButtonAddNewPaymentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView addNewPaymentText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addNewPaymentText = addNewPaymentText;
    }
    public static ButtonAddNewPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This overload passes a component obtained from androidx.databinding.DataBindingUtil.getDefaultComponent() to the four-argument version.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ButtonAddNewPaymentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast relies on inflateInternal returning the binding class mapped to
        // button_add_new_payment.
        return (ButtonAddNewPaymentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.button_add_new_payment, root, attachToRoot, bindingComponent);
    }
}
