/*
 * Binds a layout of two PercentRelativeLayout views that has no variables and no observed fields.
 * The short constructor finds the views and the long one hands them to the parent class, clears
 * their binding tags and calls invalidateAll. invalidateAll marks the binding dirty and asks for a
 * rebind. executeBindings then only clears the flag, because nothing on these views depends on
 * data.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valterix.valterix.R;

public class BoxLayoutBinding extends SplitLayoutBinding {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsById;
    public long dirtyFlags;

    public BoxLayoutBinding(DataBindingComponent lc, View root) {
        // mapBindings fills a two-slot array: slot 0 comes from the tagged root and slot 1 from
        // the view whose id viewsById maps to 1.
        this(lc, root, ViewDataBinding.mapBindings(lc, root, 2, includes, viewsById));
    }

    public BoxLayoutBinding(DataBindingComponent c, View root, Object[] allBindings) {
        super(c, root, 0,
                (PercentRelativeLayout) allBindings[1], (PercentRelativeLayout) allBindings[0]
        );
        // The -1 is replaced with 1 by invalidateAll at the end of the constructor.
        this.dirtyFlags = -1;
        this.rightPanel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        includes = null;
        viewsById = new SparseIntArray();
        // Only R.id.box is looked up by id; the root reaches slot 0 through its binding tag.
        viewsById.put(R.id.box, 1);
    }

}
