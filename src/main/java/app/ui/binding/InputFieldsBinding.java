/*
 * Binds a text input layout and its edit field, and sets the Open Sans font on the edit field
 * during the first binding pass. Both views are found by their binding tags rather than by id, so
 * the id map is null. The mapped array holds the layout at slot 0 and the field at slot 1. The
 * constructor clears both tags, attaches the binding to the root and calls invalidateAll, and
 * executeBindings consumes the single dirty bit it sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.util.FontHelper;

public class InputFieldsBinding extends TextInputBinding {
    public static final ViewDataBinding.IncludedLayouts includes;

    public static final SparseIntArray viewIds;
    static {
        includes = null;
        viewIds = null;
        
    }
    
    public long dirtyFlags = -1;
    
    public InputFieldsBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 2, includes, viewIds));
    }
    
    public InputFieldsBinding(DataBindingComponent component, View view, Object[] res) {
        // The parent takes the edit field from slot 1 first, then the layout from slot 0.
        super(component, view, 0, (TextInputEditText) res[1],(TextInputLayout) res[0]);
        inputField.setTag(null);
        inputLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so the value is ignored and true is returned for every id.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and reset together under the lock, so a bit is never cleared
            // without being acted on.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, right after construction the flags are 1, 1 & 1 is non-zero, and the font
        // is applied. A second call with the flags at 0 does nothing.
        if ((dirtyFlags & 0x1L) != 0) {

            FontHelper.setFont(inputField, "font_opensans");

        }
        }
    
}
