/*
 * Holds one final Toolbar reference, stored after the binding component, root and observed-field
 * count are passed to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    
    public ToolbarBinding(final Object bindingComponent, final View root, 
        final int localFieldCount, final Toolbar toolbar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
    }
}
