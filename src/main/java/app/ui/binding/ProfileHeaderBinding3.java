/*
 * Abstract base that holds a header's icon, two LinearLayout containers, an action RelativeLayout
 * and title and subtitle texts for a binding subclass. The constructor hands the component, root
 * and observed field count to ViewDataBinding and stores the views; there is no binding logic
 * here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileHeaderBinding3 extends ViewDataBinding
{

    // layout
    @NonNull
    public final RelativeLayout actionLayout;
    @NonNull
    public final LinearLayout startContainer;
    @NonNull
    public final LinearLayout endContainer;

    // views
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * startContainer and endContainer are both LinearLayouts, and titleText and subtitleText are
     * both TextViews. A subclass must keep each pair in this order, since a swap is not caught at
     * compile or run time.
     */
    public ProfileHeaderBinding3(Object bindingComponent, @NonNull View root, int localFieldCount
                                , @NonNull ImageView iconImage
                                , @NonNull LinearLayout startContainer
                                , @NonNull LinearLayout endContainer
                                , @NonNull RelativeLayout actionLayout
                                , @NonNull TextView titleText
                                , @NonNull TextView subtitleText)
    {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.startContainer = startContainer;
        this.endContainer = endContainer;
        this.actionLayout = actionLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
