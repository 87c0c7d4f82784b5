/*
 * Exposes a selector made of an outer CardView, an inner RelativeLayout and three text fields. It
 * also has a payment view-model slot tied to the abstract setViewModel that concrete subclasses
 * implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.cart.viewmodel.PaymentViewModel;

public abstract class AbstractSelectorBinding extends ViewDataBinding {

    public final CardView rlSelectorContainer;

    public final RelativeLayout rlSelectorContainer2;

    public final TextView tvTextField;

    public final TextView tvTextFieldBottom;
    public final TextView tvTextFieldTop;
    /**
     * Not final and not set by the constructor, so it is null until assigned.
     */
    public PaymentViewModel mSelectorViewModel;
    /**
     * The three TextViews are taken as middle, bottom, top, and subclass calls must keep that
     * order.
     */
    public AbstractSelectorBinding(Object bindingComponent, View root, int localFieldCount,

                                      CardView rlSelectorContainer, RelativeLayout rlSelectorContainer2, TextView tvTextField,
                                      TextView tvTextFieldBottom, TextView tvTextFieldTop) {
        super(bindingComponent, root, localFieldCount);
        this.rlSelectorContainer = rlSelectorContainer;
        this.rlSelectorContainer2 = rlSelectorContainer2;
        this.tvTextField = tvTextField;
        this.tvTextFieldBottom = tvTextFieldBottom;
        this.tvTextFieldTop = tvTextFieldTop;
    }

    public abstract void setViewModel(PaymentViewModel viewModel);
}
