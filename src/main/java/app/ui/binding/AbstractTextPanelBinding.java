/*
 * Exposes a panel with title, text and action TextViews inside a container. It also has a
 * TransactionCharges slot named mAccountViewModel that the constructor does not set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.payment.data.TransactionCharges;

public abstract class AbstractTextPanelBinding extends ViewDataBinding {

    /**
     * Mutable and not assigned here, so it is null until some caller stores a value.
     */
    public TransactionCharges mAccountViewModel;
    public final TextView panelAction;
    public final RelativeLayout panelContainer;
    public final TextView panelText;
    public final TextView panelTitle;
    /**
     * The TextViews come in as title, text, action. A different order compiles but swaps them.
     */
    public AbstractTextPanelBinding(Object bindingComponent, View root, int localFieldCount,

                                       RelativeLayout panelContainer, TextView panelTitle, TextView panelText,
                                       TextView panelAction) {
        super(bindingComponent, root, localFieldCount);
        this.panelContainer = panelContainer;
        this.panelTitle = panelTitle;
        this.panelText = panelText;
        this.panelAction = panelAction;
    }
}
