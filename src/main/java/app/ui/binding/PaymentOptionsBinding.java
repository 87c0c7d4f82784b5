/*
 * Abstract binding for the payment options layout. It holds a container, an empty-state text and a
 * nested ButtonAddNewPaymentBinding, and offers static inflate methods. inflate uses the default
 * component from DataBindingUtil and defers to inflateWithComponent. That in turn has
 * ViewDataBinding.inflateInternal inflate R.layout.fragment_payment_options and return the binding
 * for it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import androidx.databinding.DataBindingUtil;

public abstract class PaymentOptionsBinding extends ViewDataBinding
{
    // layout
    @NonNull
    public final LinearLayout optionsContainer;

    // views
    @NonNull
    public final TextView emptyText;
    /**
     * Holds another binding object rather than a view, so its own fields give access to the views
     * inside it.
     */
    @NonNull
    public final ButtonAddNewPaymentBinding paymentView;

    /**
     * The nested binding comes first, then the container, then the empty text.
     */
    public PaymentOptionsBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ButtonAddNewPaymentBinding paymentView, @NonNull LinearLayout optionsContainer, @NonNull TextView emptyText)
    {
        super(bindingComponent, root, localFieldCount);
        this.paymentView = paymentView;
        this.optionsContainer = optionsContainer;
        this.emptyText = emptyText;
    }

    /**
     * Uses the component returned by DataBindingUtil.getDefaultComponent() as the default.
     */
    public static PaymentOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot)
    {
        // getDefaultComponent returns the component last set with
        // DataBindingUtil.setDefaultComponent, or null if none was set.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PaymentOptionsBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component)
    {
        // Inflates the layout into root, attaching it only when attachToRoot is true, and returns
        // the binding the layout maps to. The result is typed as PaymentOptionsBinding, which
        // holds only if that layout's binding is this class or a subclass.
        return inflateInternal(inflater, R.layout.fragment_payment_options, root, attachToRoot, component);
    }
}
