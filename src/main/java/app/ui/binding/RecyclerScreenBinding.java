/*
 * Holds one final RecyclerView reference, set after the binding component, root and observed-field
 * count are passed to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerScreenBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    
    public RecyclerScreenBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
