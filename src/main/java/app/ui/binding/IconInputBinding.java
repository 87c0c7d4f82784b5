/*
 * Binds a layout that holds an icon and an included input layout, whose own binding is the
 * contentView child. The constructor registers that child with setContainedBinding. invalidateAll,
 * hasPendingBindings and executeBindings each forward to the child, so invalidating or running
 * this binding also invalidates or runs the child. This binding sets no values of its own:
 * executeBindings only clears its flags and then delegates to the child.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class IconInputBinding extends ToolbarIconBinding {
    /**
     * There are three slots: the root at 0, the included layout at 1 and the icon at 2.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(3);
    public static final SparseIntArray viewIds;
    public long dirtyBits;
    public final RelativeLayout rootLayout;

    static {
        // The include sits inside slot 0 (the root), and its binding object is stored in slot 1.
        includes.setIncludes(0, new String[]{"input_layout"}, new int[]{1}, new int[]{R.layout.input_layout});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.ivIcon, 2);
    }

    public IconInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewIds));
    }

    public IconInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed up is the count of observed local fields, and onFieldChange treats local
        // field 0 as the included TextInputBinding2.
        super(bindingComponent, root, 1, (ImageView) bindings[2], (TextInputBinding2) bindings[1]);
        this.dirtyBits = -1;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.contentView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyBits = 0;
        }
        ViewDataBinding.executeBindingsOn(this.contentView);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 2 is bit 1, the full rebind flag. Bit 0 is set separately by
            // onChangeInputLayout.
            this.dirtyBits = 2;
        }
        this.contentView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyBits != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even when this binding's own flags are
        // zero.
        if (this.contentView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeInputLayout((TextInputBinding2) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeInputLayout(TextInputBinding2 inputLayout, int fieldId) {
        // fieldId 0 is the data binding id for a change to all of the child's fields. Any other id
        // is reported as not handled.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyBits |= 1;
            }
            return true;
        }
        return false;
    }
}
