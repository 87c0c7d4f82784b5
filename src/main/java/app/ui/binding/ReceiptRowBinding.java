/*
 * Abstract base holding a receipt row's LinearLayout and three TextViews for a binding subclass.
 * The constructor passes the component, root and observed field count to ViewDataBinding, then
 * stores the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ReceiptRowBinding extends ViewDataBinding
{
    // layout
    @NonNull
    public final LinearLayout container;

    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView footerText;

    /**
     * The three TextViews share a type, so they must arrive title, subtitle, footer, or text lands
     * in the wrong field.
     */
    public ReceiptRowBinding(Object bindingComponent, @NonNull View root, int localFieldCount,
                                @NonNull LinearLayout container
                                , @NonNull TextView titleText
                                , @NonNull TextView subtitleText
                                , @NonNull TextView footerText)
    {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }
}
