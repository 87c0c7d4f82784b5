/*
 * Holds final references to two PercentRelativeLayout panels. They share a type, so the
 * constructor's argument order alone decides which panel ends up in leftPanel and which in
 * rightPanel.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

public abstract class SplitLayoutBinding extends ViewDataBinding {
    public final PercentRelativeLayout leftPanel;
    public final PercentRelativeLayout rightPanel;
    
    public SplitLayoutBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final PercentRelativeLayout leftPanel,final PercentRelativeLayout rightPanel
    ) {
        super(bindingComponent, root, localFieldCount);
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
    }
}
