/*
 * Holds the left and right percent-based panels of a split layout as public final fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

public abstract class AbstractPercentPanelBinding extends ViewDataBinding {

    public final PercentRelativeLayout leftPanel;
    public final PercentRelativeLayout rightPanel;
    /**
     * Both arguments share a type, so passing them in the wrong order silently swaps left and
     * right.
     */
    public AbstractPercentPanelBinding(Object bindingComponent, View root, int localFieldCount,
                                          PercentRelativeLayout leftPanel, PercentRelativeLayout rightPanel) {
        super(bindingComponent, root, localFieldCount);
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }
}
