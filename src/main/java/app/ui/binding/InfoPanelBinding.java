/*
 * Abstract base that holds a panel RelativeLayout and four TextViews for a binding subclass. The
 * constructor hands the component, root and observed field count to ViewDataBinding, then stores
 * the views in the order given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InfoPanelBinding extends ViewDataBinding
{
    // layout
    @NonNull
    public final RelativeLayout panelLayout;

    // views
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;
    @NonNull
    public final TextView fourthText;

    /**
     * All four texts are TextViews, so a subclass that passes them out of order gets no error,
     * only text in the wrong field.
     */
    public InfoPanelBinding(Object bindingComponent, @NonNull View root, int localFieldCount
                                , @NonNull RelativeLayout panelLayout
                                , @NonNull TextView firstText
                                , @NonNull TextView secondText
                                , @NonNull TextView thirdText
                                , @NonNull TextView fourthText)
    {
        super(bindingComponent, root, localFieldCount);
        this.panelLayout = panelLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }
}
