/*
 * Holds final references to a detail panel's title, two columns, divider, top and bottom panels
 * and three labels. The constructor passes the binding component, root and observed-field count to
 * ViewDataBinding, then stores each view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DetailPanelBinding extends ViewDataBinding {
    public final TextView titleText;
    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;
    /**
     * Typed as a plain View, so any view class can be passed here.
     */
    public final View divider;
    public final RelativeLayout topPanel;
    public final RelativeLayout bottomPanel;
    /**
     * Together with titleText these are four TextView parameters, and the four layouts come in
     * same-typed pairs. Only argument position tells them apart.
     */
    public final TextView leftLabel;
    public final TextView centerLabel;
    public final TextView rightLabel;
    
    public DetailPanelBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final TextView titleText,final LinearLayout leftColumn,final LinearLayout rightColumn,final View divider,final RelativeLayout topPanel,final RelativeLayout bottomPanel,final TextView leftLabel,final TextView centerLabel,final TextView rightLabel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.divider = divider;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.leftLabel = leftLabel;
        this.centerLabel = centerLabel;
        this.rightLabel = rightLabel;
    }
}
