/*
 * Keeps final references to a panel's layouts, four TextViews, a divider View and actionButton.
 * actionButton is itself a binding (InfoPanelBinding) rather than a view, so its views are reached
 * through that object. Everything is set once in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PanelBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final LinearLayout contentLayout;
    public final RelativeLayout footerLayout;
    public final InfoPanelBinding actionButton;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final View divider;

    /**
     * rootLayout and footerLayout are both RelativeLayouts, and textOne to textFour are all
     * TextViews, so only argument position keeps them apart.
     */
    public PanelBinding(Object component, View rootView, int intSet,
                           RelativeLayout rootLayout, LinearLayout contentLayout,
                           RelativeLayout footerLayout, InfoPanelBinding actionButton,
                           TextView textOne, TextView textTwo, TextView textThree, TextView textFour, View divider) {
        super(component, rootView, intSet);
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.actionButton = actionButton;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.divider = divider;
    }
}
