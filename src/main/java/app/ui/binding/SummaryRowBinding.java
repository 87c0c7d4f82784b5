/*
 * Abstract base holding a summary row's LinearLayout and three TextViews for a binding subclass.
 * The constructor passes the component, root and observed field count to ViewDataBinding before
 * storing the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SummaryRowBinding extends ViewDataBinding
{
    @NonNull
    public final LinearLayout container;

    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView footerText;

    /**
     * The parameter named labelText is stored in valueText, so the second TextView argument
     * becomes the value view.
     */
    public SummaryRowBinding(Object bindingComponent, @NonNull View root, int localFieldCount,
                                  @NonNull LinearLayout container
                                , @NonNull TextView titleText
                                , @NonNull TextView labelText
                                , @NonNull TextView footerText)
    {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.titleText = titleText;
        this.valueText = labelText;
        this.footerText = footerText;
    }
}
