/*
 * Holds a points panel's views as public final fields: two LinearLayouts, a separator, a
 * prepaid-credit RelativeLayout, and the label, text and value TextViews. PointsPanelBinding2
 * resolves them from its layout and passes them here before setting their fonts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractPointsPanelBinding extends ViewDataBinding {

    public final LinearLayout linearLayout;
    public final TextView pointsLabel;
    public final LinearLayout pointsPanel;
    public final View pointsSeparator;
    public final TextView pointsText;
    public final TextView pointsValue;
    public final RelativeLayout rlPrepaidCreditPanel;

    /**
     * PointsPanelBinding2 passes bindings[3], [2] and [1] for label, text and value. The last
     * three parameters must keep this order for each field to get its intended view.
     */
    public AbstractPointsPanelBinding(Object bindingComponent, View root, int localFieldCount,

                                         LinearLayout linearLayout, LinearLayout pointsPanel,
                                         View pointsSeparator, RelativeLayout rlPrepaidCreditPanel, TextView pointsLabel,
                                         TextView pointsText, TextView pointsValue) {
        super(bindingComponent, root, localFieldCount);
        this.linearLayout = linearLayout;
        this.pointsPanel = pointsPanel;
        this.pointsSeparator = pointsSeparator;
        this.rlPrepaidCreditPanel = rlPrepaidCreditPanel;
        this.pointsLabel = pointsLabel;
        this.pointsText = pointsText;
        this.pointsValue = pointsValue;
    }
}
