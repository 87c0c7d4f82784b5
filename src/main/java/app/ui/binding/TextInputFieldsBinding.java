/*
 * Binds a Material text input layout and its edit text, both handed to the superclass, and sets
 * one font on the edit text during a binding pass. invalidateAll() sets flag 0x1 and requests a
 * rebind. executeBindings() swaps the flags to zero under synchronized(this) and applies the font
 * only if 0x1 was taken.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public class TextInputFieldsBinding extends TextInputBinding2 {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, both slots of the two-slot array come from the layout's bound views: slot 0
     * is the layout and slot 1 the edit text.
     */
    public static final android.util.SparseIntArray sViewsWithIds = null;

    public TextInputFieldsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public TextInputFieldsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[0]
            );
        // Both are superclass fields, so their tags are cleared only after super(...) has assigned
        // them.
        this.inputEdit.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 is the only flag, and invalidateAll() sets it during construction.
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.inputEdit, "font_opensans");
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports any id as handled; nothing here reads a variable.
        return true;
    }
}
