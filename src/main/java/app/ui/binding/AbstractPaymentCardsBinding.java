/*
 * Exposes a payment-cards screen: a card list view, a progress bar, and two nested bindings. One
 * binding covers the add-new-payment header and the other the toolbar, so callers reach those
 * parts through binding objects rather than raw views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.valterix.ui.PaymentCardsListView;

public abstract class AbstractPaymentCardsBinding extends ViewDataBinding {

    public final ButtonAddNewPaymentBinding headerBinding;
    public final PaymentCardsListView paymentCardsList;
    public final ProgressBar progress;
    public final SingleTextBinding4 toolbar;
    /**
     * Assigns by position. headerBinding and toolbar have distinct types, so swapping those two
     * fails to compile.
     */
    public AbstractPaymentCardsBinding(Object bindingComponent, View root, int localFieldCount,

                                          ButtonAddNewPaymentBinding headerBinding, PaymentCardsListView paymentCardsList,
                                          ProgressBar progress, SingleTextBinding4 toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.headerBinding = headerBinding;
        this.paymentCardsList = paymentCardsList;
        this.progress = progress;
        this.toolbar = toolbar;
    }
}
